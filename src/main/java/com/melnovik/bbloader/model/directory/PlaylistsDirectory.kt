/*
 * Manages a folder of playlist files named by slot number from 1 to maxPlaylists, with a
 * configuration file that maps each file name to a display name. fixConfigurations brings the
 * folder and configurations into line with each other in a fixed order of steps and ends by
 * reloading. getFileList initializes an invalid folder, then returns the playlist-type files other
 * than CONFIG in numeric order. addNewPlaylist creates a file in the lowest free slot and inserts
 * a matching configuration at that slot's position.
 */
package com.melnovik.bbloader.model.directory

import com.melnovik.bbloader.BeatBuddyLoaderApp
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.PlaylistFile
import com.melnovik.bbloader.model.data.ConfiguredName
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import java.io.File

class PlaylistsDirectory : ConfiguredDirectory<PlaylistFile> {
    companion object {
        /**
         * Upper bound of the slot range 1..maxPlaylists, used by eraseExcessFiles and
         * addNewPlaylist.
         */
        const val maxPlaylists: Int = 17

        fun makePlaylistName(playlistNumber: Int): String {
            return "Playlist $playlistNumber"
        }
    }

    /**
     * The steps run in sequence: duplicate and orphan configurations are removed before
     * unconfigured files get new entries, so each remaining file ends up with exactly one
     * configuration before sorting.
     */
    fun fixConfigurations() {
        // delete files whose names are not a playlist number in range
        eraseExcessFiles()
        // Delete duplicate configurations
        eraseDuplicateConfigs()

        // delete all configurations that are not associated to files
        eraseOrphanConfigs()

        // add configurations to orphan files
        configureOrphanFiles()

        // sort configurations by file number
        sortConfigurations()

        reload()
    }

    private fun eraseExcessFiles() {
        val excess = this.fileList.filter {
            try {
                val fileNo = it.nameWithoutExtension.toInt()
                fileNo !in 1..maxPlaylists
            } catch (e: NumberFormatException) {
                // A name with no numeric part, such as "abc.csv", counts as excess and is deleted.
                true
            }
        }
        excess.forEach { it.delete() }
    }

    private fun eraseDuplicateConfigs() {
        // Every copy of a repeated file name is removed, not all but one. For example, two entries
        // for "3.csv" both go, and configureOrphanFiles then adds back a single "Playlist 3".
        configFile.configurations.removeIf { a ->
            configFile.configurations.count { b ->
                a.fileName == b.fileName
            } > 1
        }
        configFile.updateConfigurations()
    }

    private fun eraseOrphanConfigs() {
        // Each file name is resolved against this directory, and an entry is dropped when no
        // regular file exists there.
        configFile.configurations.removeIf { !resolve(it.fileName).isFile }
        configFile.updateConfigurations()
    }

    // Orphan files are named by their number, e.g. "3.csv" gets "Playlist 3"
    private fun configureOrphanFiles() {
        fileList.filter { getConfiguration(it.name) == null }.forEach {
            configFile.add(ConfiguredName(it.name, makePlaylistName(it.nameWithoutExtension.toInt())))
        }
    }

    private fun sortConfigurations() {
        val configurations = configFile.configurations
        if (configurations.size > 1) {
            // Sorts on the text before the first dot, compared as a number, so "2.csv" comes
            // before "10.csv". A name that does not parse counts as -1 and sorts first.
            configurations.sortWith { fileA, fileB ->
                val fileNumberString1 = fileA.fileName.split('.')[0]
                val intOfFile1 = try {
                    fileNumberString1.toInt()
                } catch (e: NumberFormatException) {
                    println(e.message)
                    -1
                }

                val fileNumberString2 = fileB.fileName.split('.')[0]
                val intOfFile2 = try {
                    fileNumberString2.toInt()
                } catch (e: NumberFormatException) {
                    println(e.message)
                    -1
                }
                compareValues(intOfFile1, intOfFile2)
            }
        }
        // The sorted order is written back, then the in-memory copy is refreshed.
        configFile.updateConfigurations()
        configFile.updateRam()
    }

    override fun getFile(fileName: String): PlaylistFile? {
        val foundFile = this.resolve(fileName)
        // Returns null when the resolved file is not of the playlist type.
        return if (fileType.isFileOfType(foundFile)) {
            PlaylistFile(foundFile.path)
        } else {
            null
        }
    }
    override fun getFileList(): List<PlaylistFile> {
        // An invalid folder is initialized before listing, so the listing runs against a valid
        // structure.
        if (!this.isFileStructureValid()) {
            BeatBuddyLoaderApp.logger.info("Playlists folder was invalid while getting file list, initializing...")
            this.initialize()
        }
        // A null listing becomes an exception rather than an empty list.
        val fileList = listFiles()
            ?: throw Exception("Could not get the list of files from Playlists")

        // CONFIG is excluded without regard to case, so the configuration file is never listed as
        // a playlist. Files are ordered numerically, as in sortConfigurations.
        return fileList
            .filterNotNull()
            .filter { fileType.isFileOfType(it) &&
                    !it.nameWithoutExtension.equals("CONFIG", true)
            }
            .sortedWith { fileA, fileB ->
                val intOfFile1 = try {
                    fileA.nameWithoutExtension.toInt()
                } catch (e: NumberFormatException) {
                    println(e.message)
                    -1
                }

                val intOfFile2 = try {
                    fileB.nameWithoutExtension.toInt()
                } catch (e: NumberFormatException) {
                    println(e.message)
                    -1
                }
                compareValues(intOfFile1, intOfFile2)
            }
            .map { PlaylistFile(it.path) }
    }
    fun addNewPlaylist(): PlaylistFile? {
        if (!this.isFileStructureValid()) {
            this.initialize()
        }
        var firstAddableIndex = 0
        var file: File? = null
        // Slots are checked from 1 upward, and the first missing file is created. For example, if
        // 1.csv, 2.csv and 4.csv exist, 3.csv is created and firstAddableIndex becomes 3.
        for (i in 1..maxPlaylists) {
            val filename = "$i.csv"

            file = this.toPath().resolve(filename).toFile()
            if (!file.exists()) {
                file.createNewFile()
                firstAddableIndex = i
                break
            }
        }
        // firstAddableIndex stays 0 when every playlist slot is taken
        return if (file != null && firstAddableIndex != 0) {
            // The configuration goes in at index slot minus one, e.g. slot 3 is inserted at index
            // 2, named "Playlist 3" by makePlaylistName.
            configFile.add(ConfiguredName(file.name, makePlaylistName(firstAddableIndex)), firstAddableIndex - 1)
                .also { onEdit() }
            // The new file name is recorded as a recent entry for the list view.
            IconedList.recentEntryList.add(file.name)
            PlaylistFile(file.path)
        } else {
            null
        }
    }

    constructor(path: String, beatBuddyProject: BeatBuddyProject)
            : super(path, FileType.PLAYLIST, beatBuddyProject, false)

    constructor(file: File, beatBuddyProject: BeatBuddyProject)
            : this(file.path, beatBuddyProject)
}
