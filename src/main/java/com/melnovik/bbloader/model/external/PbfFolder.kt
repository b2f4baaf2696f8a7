package com.melnovik.bbloader.model.external

import com.melnovik.bbloader.model.beatBuddy.CollectionInformationFile
import com.melnovik.bbloader.model.directory.EffectsDirectory
import com.melnovik.bbloader.model.directory.SongsDirectory

import java.io.File

/**
 * Model representing the basic directory structure and files of a
 * PedalBoard Collection.
 */
class PbfFolder(path: String):File(path) {
    /**
     * Both blocks are resolved relative to this folder and may not exist yet.
     */
    val songs= SongsDirectory(resolve("SONGS"),null)
    val effects = EffectsDirectory(resolve("EFFECTS"),null)

    private val infoFile = CollectionInformationFile(resolve("PARAMS/info.bcf").path)
    /**
     * [Returns] a Collection name based on the info file, or the folder name if no info file exists.
     * No input parameter is needed
     */
    fun generateCollectionName(): String {
        // For example, "My_Songs.pbf" without an info file gives "My Songs". Underscores are
        // replaced in either source.
        return (if(infoFile.exists())
                    infoFile.collectionName
                else
                    this.nameWithoutExtension).replace("_"," ")
    }

    /**
     * [Returns] trues if the folder contains all directories and files expected for a valid
     * pedalboard collection
     * Checks if both the songs and the effects directories have a valid structure
     */
    fun isFileStructureValid() =songs.isFileStructureValid()&&effects.isFileStructureValid()
}
