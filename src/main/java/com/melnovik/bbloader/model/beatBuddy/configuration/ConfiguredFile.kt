/*
 * Gives files a display name taken from the CONFIG CSV in their own directory, falling back to
 * "Unknown" plus the file type's noun. Export by default copies the raw bytes to a target file.
 */
package com.melnovik.bbloader.model.beatBuddy.configuration

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.data.ConfiguredName
import com.melnovik.bbloader.model.directory.ConfiguredDirectory
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.utils.OSWrapper
import com.melnovik.bbloader.model.utils.Processable

import java.io.File
import java.io.FileOutputStream

interface ConfiguredFile {
    val file: File
    val fileType: FileType
    val exportType:FileType
        get() = fileType

    // Looked up in the CONFIG.CSV next to the file
    val configuration: ConfiguredName?
        get() = file.resolveSibling(ConfiguredDirectory.CONFIG_FILE_NAME).let {
            // Each access builds a new ConfigurationsFile, so the CSV is read again on every call.
            // A missing CSV yields an empty list and therefore null.
            ConfigurationsFile(it.path).getByFileName(file.name)
        }

    fun getConfiguredName(sansNumber:Boolean=false): String? {
        return if(sansNumber) {
            configuration?.nameSansNumber
        } else {
            configuration?.displayName
        }
    }

    fun getConfiguredNameOrUnknown(sansNumber:Boolean=false): String {
        // For example, with no matching entry and a fileType noun of "song", this gives "Unknown
        // song".
        return getConfiguredName(sansNumber) ?: "Unknown ${fileType.noun}"
    }

    fun exportTo(target: File,
                 beatBuddyProject: BeatBuddyProject?,
                 processable: Processable?): File {
        // The default copy uses only processable; implementers may override this to use
        // beatBuddyProject or exportType.
        OSWrapper.copyFromFile(this.file,FileOutputStream(target),processable)
        return target
    }
}
