/*
 * Treats a BeatBuddy song file as a java.io.File whose fields are read straight from fixed byte
 * positions through InformationAddress, re-reading the file on every access instead of caching.
 * Per-part data comes from SongPart records, and readEffectFileNames collects the effect names
 * used across all parts. exportTo uses that list to build a temporary folder with EFFECTS and SONG
 * subfolders filled from the given project, zips it into a .sng file, deletes the temporary folder
 * and reveals the result. A non-null project is required for export.
 */
package com.melnovik.bbloader.model.beatBuddy.bbs

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.CollectionFolder
import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.directory.EffectsDirectory
import com.melnovik.bbloader.model.directory.SongsDirectory
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.files.InformationAddress
import com.melnovik.bbloader.model.utils.Processable
import com.melnovik.bbloader.model.utils.showInExplorer
import com.melnovik.bbloader.model.utils.zip

import java.io.File
import java.nio.file.Files

@Suppress("MemberVisibilityCanBePrivate")
open class BbsFile(path: String) : File(path), ConfiguredFile {
    override val file: File = this
    override val fileType = FileType.BBS
    /**
     * exportTo produces a zipped song package rather than a copy of this file.
     */
    override val exportType = FileType.SONG

    /**
     * Read afresh from the file at 0x0174, four bytes, each time the property is accessed.
     */
    val BPM: Int
        get() = BPM_POINTER_OFFSET.readInt(this)

    /**
     * Gives the parent folder name plus the file name, such as "COLL1/song.bbs" on a system using
     * '/' as the separator.
     */
    fun pathFromCollection(): String {
        return "${parentFile.name}${separatorChar}$name"
    }

    /**
     * parent!! throws if the path has no parent directory.
     */
    val parentCollection: CollectionFolder
        get() = CollectionFolder(parent!!)

    val collectionName: String?
        get() = parentCollection.getConfiguredName()

    fun defaultDrumsetFileName() = DEFAULT_DRUMSET_FILE_OFFSET.readAsString(this)
    fun defaultDrumsetName() = DEFAULT_DRUMSET_NAME_OFFSET.readAsString(this)
    /**
     * Walks all 34 part records, skipping empty names and repeats, so the list keeps the order in
     * which each name first appears.
     */
    fun readEffectFileNames(): List<String> {
        val effectFileNames = arrayListOf<String>()
        for (id in 0 until MAX_SONG_PARTS) {
            val effectName = SongPart(this, id).effectName
            if(effectName.isNotEmpty() && !effectFileNames.contains(effectName)) effectFileNames.add(effectName)
        }
        return effectFileNames.toList()
    }

    override fun exportTo(target: File, beatBuddyProject: BeatBuddyProject?, processable: Processable?): File {
        // Effects are resolved through the project, so there is nothing to export without one.
        if(beatBuddyProject==null) throw Exception("Need a project file to export a song")

        //Recreate directory structure in tmp
        val sngContentsDir = Files.createTempDirectory("bbloaderSNG").toFile()
        sngContentsDir.deleteOnExit()

        //Add all effects for the song
        val effectConfDir = EffectsDirectory(
                sngContentsDir.resolve("EFFECTS").path, beatBuddyProject)
        effectConfDir.initialize()
        // Names the project cannot resolve, or that resolve to something other than a regular
        // file, are dropped without error.
        val effects = readEffectFileNames()
                .mapNotNull { beatBuddyProject.effects.getFile(it) }
                .filter { it.isFile }
        effects.forEach {effectConfDir.overwriteFile(
                it, it.getConfiguredNameOrUnknown(), processable) }

        //Add the song
        val directory = SongsDirectory(
                sngContentsDir.resolve("SONG").path, beatBuddyProject)
        directory.mkdir()
        directory.addFile(this, getConfiguredNameOrUnknown(), processable)

        // A directory target gets a fixed file name inside it, while any other target is used as
        // the exact output path.
        val outputFile = if(target.isDirectory)
            target.resolve("exportedSong.sng")
        else target

        //Zip into target - folder or specific filename
        sngContentsDir.zip(outputFile, processable)
        // deleteOnExit cannot remove the filled folder, so the copies go here
        sngContentsDir.deleteRecursively()
        outputFile.showInExplorer()
        return outputFile
    }

    companion object {
        const val MAX_SONG_PARTS = 34

        val BPM_POINTER_OFFSET = InformationAddress(0x0174, 4)
        val DEFAULT_DRUMSET_FILE_OFFSET = InformationAddress(0x0180, 16)
        val DEFAULT_DRUMSET_NAME_OFFSET = InformationAddress(0x0098, 128)
        /**
         * Its size is one part record's length, and SongPart steps through the file by that
         * length.
         */
        val SONG_PART_OFFSET = InformationAddress(0x0190, SongPart.SONGPART.end)
    }
}
