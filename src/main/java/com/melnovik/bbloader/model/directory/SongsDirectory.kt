package com.melnovik.bbloader.model.directory

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.CollectionInformationFile
import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.utils.OSWrapper
import com.melnovik.bbloader.model.utils.Processable
import com.melnovik.bbloader.model.utils.showInExplorer
import com.melnovik.bbloader.model.utils.zip
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.song.DescribableSong

import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files

/**
 * Model representing a Folder expected to contain a folder structure listing zero or more songs
 */
class SongsDirectory(path: String, beatBuddyProject: BeatBuddyProject? = null) : ConfiguredDirectory<BbsFile>(path, FileType.IMPORTABLE_SONG, beatBuddyProject), ConfiguredFile {
    /**
     * Directory imports individual song files, but is exported as a whole song collection.
     */
    override val exportType = FileType.SONG_COLLECTION
    /**
     * The directory itself is the configured file, so its own configured name is used.
     */
    override val file: File = this

    constructor(file: File,beatBuddyProject: BeatBuddyProject?):this(file.path,beatBuddyProject)

    override fun getFile(fileName:String) :BbsFile?{
        val foundFile= resolve(fileName)
        // Returns null when the resolved entry is not of this directory's file type.
        return if(fileType.isFileOfType(foundFile)) BbsFile(foundFile.path) else null
    }

    // Register an updated song at RecentSongs list
    override fun onFileModified(modifiedFile: File){
        // Any modified file is recorded through its song identifier.
        IconedList.recentEntryList.add(DescribableSong(modifiedFile.path, beatBuddyProject).identifier)
    }

    /* Overrides of Directory default methods */

    /**
     * Get the list of bbsFiles contained in the folder. Overriden from parent class
     * Throws an Exception if it cannot open the folder
     */
    override fun getFileList():List<BbsFile>{
        // listFiles() gives null when the folder cannot be read; that case becomes the exception,
        // while an empty folder gives an empty list.
        return listFiles()?.filterNotNull()?.filter { fileType.isFileOfType(it) }
            ?.map{BbsFile(it.path)}?:throw Exception("Could not get the list of files from Folder")
    }

    /**
     * Return a zipped version of the collection at the [target] path. See [FileType.SONG_COLLECTION]
     * @param beatBuddyProject an optional project to get the collection default effects from
     * @param processable an optional Processable compliant object to track progress of the action
     */
    override fun exportTo(target: File, beatBuddyProject: BeatBuddyProject?, processable: Processable?): File {
        // Create temp PBF directories
        val pbfContentDir= Files.createTempDirectory("bbloaderPBF").toFile().apply { deleteOnExit() }
        // Collects each referenced effect name once, in the order first seen across the songs.
        val effectNames= mutableListOf<String>()

        // Copy song Files
        val songsDir= pbfContentDir.resolve("SONGS").apply { mkdir() }
        // Every entry is copied into SONGS, but effect names are read only from entries of BBS
        // type.
        val files= this.listFiles()?: throw Exception("Could not read the contents from the collection")
        for(file in files.filterNotNull()){
            OSWrapper.copyFromFile(file, FileOutputStream(songsDir.resolve(file.name)))
            // Check if any of the song references an effect that is not yet on the list
            if(FileType.BBS.isFileOfType(file)){
                val bbs= BbsFile(file.path)
                for(effectName in bbs.readEffectFileNames()) {
                    // Two songs sharing an effect add it once, so it is copied once below.
                    if(! effectNames.contains(effectName)) effectNames.add(effectName)
                }
            }
        }

        // Create Effects Directory block and add referenced effects
        val directory= EffectsDirectory(pbfContentDir.resolve("EFFECTS").path, beatBuddyProject).apply{initialize()}
        // Fill it with the found references (if hey exist at the project)
        beatBuddyProject?.let { project ->
            effectNames.mapNotNull { project.effects.getFile(it) }.filter{it.exists()}.forEach{
                // Names not found in the project, or whose file is missing on disk, are skipped.
                // Without a project, EFFECTS stays empty.
                directory.overwriteFile(it,it.getConfiguredNameOrUnknown())
            }
        }
        // Create the Parameters Directory block with the basic configuration file
        val infoDir = pbfContentDir.resolve("PARAMS").apply { mkdir() }
        val infoFile= CollectionInformationFile(infoDir.resolve("info.bcf").path)
        // The collection name stored here is what PbfFolder reads back when importing.
        infoFile.create(this.getConfiguredNameOrUnknown(true))

        // Create the target file name with its path
        val outputFile= if(target.isDirectory) target.resolve("exportedCollection.pbf") else target

        // Zip the temp folder into the target
        pbfContentDir.zip(outputFile, processable)
        // deleteOnExit cannot remove the filled folder, so the copies go here
        pbfContentDir.deleteRecursively()
        outputFile.showInExplorer()

        // This is the target itself when the target is not an existing directory.
        return outputFile
    }
}
