/*
 * Wraps an effect file path as a ConfiguredFile of type EFFECT whose file is itself.
 */
package com.melnovik.bbloader.model.beatBuddy

import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.files.FileType

import java.io.File

class EffectFile : File, ConfiguredFile {
    override val file: File = this
    override val fileType = FileType.EFFECT

    constructor(path: String) : super(path)
    /**
     * Only the path of the given file is taken.
     */
    constructor(file: File) : this(file.path)
}
