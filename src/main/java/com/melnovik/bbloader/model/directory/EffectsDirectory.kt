/*
 * Lists and looks up effect files in an effects folder, wrapping matches as EffectFile objects.
 * Its merge copies every effect from another effects directory into this one, keeping the source's
 * display names.
 */
package com.melnovik.bbloader.model.directory

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.EffectFile
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.utils.Processable
import java.io.File

class EffectsDirectory(path: String, beatBuddyProject: BeatBuddyProject? = null) : ConfiguredDirectory<EffectFile>(path, FileType.EFFECT, beatBuddyProject, false) {
    constructor(file: File, beatBuddyProject: BeatBuddyProject?): this(file.path, beatBuddyProject)
    override fun getFile(fileName: String): EffectFile? {
        val foundFile = resolve(fileName)
        return if (fileType.isFileOfType(foundFile)) EffectFile(foundFile) else null
    }

    /**
     * Each source file goes through overwriteFile, so a same-named file here is replaced rather
     * than skipped.
     */
    override fun merge(from: ConfiguredDirectory<EffectFile>, processable: Processable?) {
        from.getFileList().forEach{
                effectFile ->
            val fileName = effectFile.name
            val realName = from.getConfiguration(fileName)?.displayName
            // A source file with no configuration entry is given the display name "Unknown".
            overwriteFile(effectFile, realName?:"Unknown", processable )
        }
    }
    override fun getFileList(): List<EffectFile> {
        listFiles()?.let {
            return it.filterNotNull().filter{file-> fileType.isFileOfType(file)}.map{ EffectFile(it.path)}
        }?: throw  Exception("Could not get the list of files from Effects")
    }
}
