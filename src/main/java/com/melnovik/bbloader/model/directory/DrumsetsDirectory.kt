/*
 * Lists and looks up drum set files in a drum sets folder, wrapping each matching file as a
 * DrumsetFile.
 */
package com.melnovik.bbloader.model.directory

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.DrumsetFile
import com.melnovik.bbloader.model.files.FileType
import java.io.File

class DrumsetsDirectory (path: String, beatBuddyProject: BeatBuddyProject) : ConfiguredDirectory<DrumsetFile>(path, FileType.DRUM_SET, beatBuddyProject) {
    constructor(file: File, beatBuddyProject: BeatBuddyProject): this(file.path, beatBuddyProject)

    override fun getFile(fileName: String): DrumsetFile? {
        val foundFile = resolve(fileName)
        // A file must both exist and match the drum set type, otherwise the lookup returns null.
        return if (foundFile.exists() && fileType.isFileOfType(foundFile)) DrumsetFile(foundFile.path) else null
    }

    override fun getFileList(): List<DrumsetFile> {
        // An unreadable listing throws, while entries of other types are dropped silently.
        listFiles()?.let {
            return it.filterNotNull().filter{file-> fileType.isFileOfType(file)}.map{DrumsetFile(it.path)}
        }?: throw  Exception("Could not get the list of files from Drumsets")
    }
}
