/*
 * Keeps a playlist as a one-column CSV file; songs re-reads the file on each access and every edit
 * rewrites the whole file through writeSongs.
 */
package com.melnovik.bbloader.model.beatBuddy

import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.files.CSVFile
import com.melnovik.bbloader.model.files.FileType

import java.io.File

/**
 * A playlist: one song identifier (folder/file, see BbsFile.pathFromCollection) per row.
 */
class PlaylistFile(path: String) : CSVFile(path), ConfiguredFile {
    override val file: File = this
    override val fileType = FileType.PLAYLIST

    val songs: List<String>
        get() = if (exists()) readFromFile().mapNotNull { it.firstOrNull() } else listOf()

    fun addSong(identifier: String) = writeSongs(songs + identifier)

    /**
     * An index out of range removes nothing but still rewrites the file.
     */
    fun removeSong(index: Int) = writeSongs(songs.filterIndexed { i, _ -> i != index })

    fun replaceSong(from: String, to: String) {
        // No write when from is absent; otherwise every matching row is replaced.
        if (songs.contains(from)) writeSongs(songs.map { if (it == from) to else it })
    }

    private fun writeSongs(identifiers: List<String>) = updateFile(identifiers.map { listOf(it) })
}
