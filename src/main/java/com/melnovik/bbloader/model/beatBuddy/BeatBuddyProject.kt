package com.melnovik.bbloader.model.beatBuddy

import com.melnovik.bbloader.model.data.IRemovableDevice
import com.melnovik.bbloader.model.directory.CollectionsDirectory
import com.melnovik.bbloader.model.directory.DrumsetsDirectory
import com.melnovik.bbloader.model.directory.EffectsDirectory
import com.melnovik.bbloader.model.directory.PlaylistsDirectory
import com.melnovik.bbloader.model.utils.OSWrapper
import com.melnovik.bbloader.model.utils.Processable
import com.melnovik.bbloader.model.utils.formatString
import com.melnovik.bbloader.view.window.ProgressBarWindow

import java.io.File
import java.time.LocalDateTime

import javafx.concurrent.Task
import javafx.scene.Node
import javafx.stage.DirectoryChooser
import tornadofx.runAsync

/**
 * The root of a project (the SD card): one folder each for the song collections, drum sets,
 * effects and playlists. The folders are read anew on each access.
 */
class BeatBuddyProject(path: String) : File(path) {
    constructor(device: IRemovableDevice) : this(device.path)

    // Run on every edit of the project, e.g. to refresh what shows it
    val onEditListeners = mutableListOf<() -> Unit>()

    val collections: CollectionsDirectory
        get() = CollectionsDirectory(resolve(SONGS_FOLDER), this)
    val drumsets: DrumsetsDirectory
        get() = DrumsetsDirectory(resolve(DRUMSETS_FOLDER), this)
    val effects: EffectsDirectory
        get() = EffectsDirectory(resolve(EFFECTS_FOLDER), this)
    val playlists: PlaylistsDirectory
        get() = PlaylistsDirectory(resolve(PLAYLISTS_FOLDER), this)

    private val directories
        get() = listOf(collections, drumsets, effects, playlists)

    fun isInitialized() = directories.all { it.isFileStructureValid() }

    fun initialize() = directories.map { it.initialize() }.all { it }

    /**
     * Deletes everything in the project folder, reporting the share of entries done.
     */
    fun eraseAll(processable: Processable? = null) {
        val entries = listFiles() ?: return
        entries.forEachIndexed { i, entry ->
            if (processable?.isCanceled?.value == true) return
            processable?.progressStatus?.set("Deleting ${entry.name}")
            entry.deleteRecursively()
            processable?.progress?.set((i + 1).toDouble() / entries.size)
        }
    }

    // Copies every file of [source] into this project
    fun importProject(source: File, processable: Processable? = null) = OSWrapper.copyFolder(source, this, processable)

    fun applyFixes() = playlists.fixConfigurations()

    /**
     * Asks for a folder and copies the project into a new dated folder there, in the background
     * with a progress window. Null when no folder was chosen.
     */
    fun saveProjectAsFolder(owner: Node): Task<*>? {
        val folder = DirectoryChooser().apply { title = "Choose where to save a copy of the project" }
            .showDialog(owner.scene?.window) ?: return null
        val target = folder.resolve("Project backup ${LocalDateTime.now().formatString("yyyy-MM-dd HH-mm-ss")}")
        val window = ProgressBarWindow("Project Backup", "Copying the project")
        window.openSSDialog()
        return runAsync {
            window.progressBar.setTask(this)
            OSWrapper.copyFolder(this@BeatBuddyProject, target, window.progressBar)
        }
    }

    // Points the playlist entries of the song [from] at the song [to] (song identifiers)
    fun moveSongsInPlaylists(from: String, to: String) = playlists.fileList.forEach { it.replaceSong(from, to) }

    fun onEdit() = onEditListeners.forEach { it() }

    companion object {
        const val SONGS_FOLDER = "SONGS"
        const val DRUMSETS_FOLDER = "DRUMSETS"
        const val EFFECTS_FOLDER = "EFFECTS"
        const val PLAYLISTS_FOLDER = "PLAYLISTS"
    }
}
