/*
 * Represents a collection folder whose child folders are song folders, each exposed as a
 * SongsDirectory once it passes the folder type check. Lookups and listings build SongsDirectory
 * objects on demand, while addEmptyDirectory creates a new child folder, records its display name
 * in the shared configuration and marks it as recent. countSongs adds up configuration counts
 * across this folder and its valid child folders.
 */
package com.melnovik.bbloader.model.directory

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.data.ConfiguredName
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import java.io.File

class CollectionsDirectory(path: String, beatBuddyProject: BeatBuddyProject? = null) : ConfiguredDirectory<SongsDirectory>(path, FileType.FOLDER, beatBuddyProject) {

    constructor (file: File, beatBuddyProject: BeatBuddyProject?): this(file.path, beatBuddyProject)


    override fun getFile (fileName: String): SongsDirectory? {
        val foundFile = resolve(fileName)
        return if (fileType.isFileOfType(foundFile)) SongsDirectory(foundFile.path) else null
    }

    override fun getFileList(): List<SongsDirectory> {
        // A null listing means the folder could not be read, so the method throws rather than
        // returning an empty list.
        listFiles()?.let {
            return it.filterNotNull().filter{file-> fileType.isFileOfType(file)}.map{SongsDirectory(it.path)}
        }?: throw  Exception("Could not get the list of files from Collections Directory")
    }

    fun addEmptyDirectory (displayName: String): ConfiguredName {
        // Runs before anything is created on disk, so a read-only collection is left untouched.
        checkIfReadOnly()
        val generatedName = generateNextName(File(""))
        val newDir = SongsDirectory(
            path + File.separatorChar + generatedName,
            beatBuddyProject
        ) //Full path of the new song folder inside this collection
        // Creation failure throws before the configuration is touched, so the configuration only
        // gains entries for folders that exist.
        if (!newDir.initialize())
            throw  Exception ("Could not create empty directory")
        val newFileDisplayName = ConfiguredName(generatedName, displayName)
        configFile.add(newFileDisplayName)
        //Once the object is created, add it to the list of new files.
        IconedList.recentEntryList.add( newFileDisplayName.fileName)
        return newFileDisplayName
    }

    fun countSongs(): Int {
        var count = 0
        // A null listing skips the loop, leaving only this folder's own configuration count.
        listFiles()?.forEach{
            if (it.isDirectory){
                val songsDirectory =  SongsDirectory(it.path, beatBuddyProject)
                if (songsDirectory.isFileStructureValid())
                    // Only directories with a valid structure count; each adds its configuration
                    // count minus one, e.g. valid folders with counts 3 and 5 plus an own count of
                    // 2 give 2 + 4 + 2 = 8.
                    count+= songsDirectory.getConfigurationCount()-1
            }
        }
        count += getConfigurationCount()
        return count
    }
}
