/*
 * Shows the project's song folders in a FolderList and adds folders in two ways: an empty folder
 * named in a dialog, or the songs of an imported .pbf archive. Both paths change the project's
 * collections and call beatBuddyProject.onEdit so its edit listeners run, then rebuild the visible
 * rows. The folder list is also given the playlists tab's list. Its rows are rebuilt every time
 * the tab is attached to a parent.
 */
package com.melnovik.bbloader.view.fileManager.components

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.directory.SongsDirectory
import com.melnovik.bbloader.model.external.PbfFolder
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.utils.unZipToTemp
import com.melnovik.bbloader.view.fileManager.FileManagerTab
import com.melnovik.bbloader.view.fileManager.InfoWindowContent
import com.melnovik.bbloader.view.fileManager.TabAction
import com.melnovik.bbloader.view.generalComponents.FxList.Companion.fxList
import com.melnovik.bbloader.view.generalComponents.iconItemList.song.FolderList
import com.melnovik.bbloader.view.window.CheckboxWindow
import javafx.scene.control.TextField
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.FX
import tornadofx.chooseFile
import tornadofx.onChange
import tornadofx.scrollpane
import tornadofx.vgrow
import java.io.File

/**
 * The Folders tab: the project's song folders, new empty folders and .pbf imports.
 */
class FoldersView(override val beatBuddyProject: BeatBuddyProject, playlistsView: PlaylistsView) : FileManagerTab("Folders") {
    override val buttonName = "Folders"
    override val windowTitle = "Folders"
    override val itemList = FolderList(beatBuddyProject.collections, beatBuddyProject, playlistsView.itemList)
    override val infoContent = InfoWindowContent("Folders", VBox(10.0).apply {
        fxList(arrayOf("Open a folder to see its songs", "Add songs to a folder with its + button",
            "Drag a song onto another folder to move it", "Import .pbf collections as new folders"))
    })

    /** Drum sets shown by the songs may have changed. */
    fun onDrumsetChange() = itemList.reloadVisibleItems()

    /** Adds an empty folder shown as [name]. */
    fun newFolder(name: String) {
        // The folder gets the typed name as given, including an empty one.
        beatBuddyProject.collections.addEmptyDirectory(name)
        // onEdit runs the project's edit listeners, such as ProjectPanel's refresh, and it comes
        // before the reload.
        beatBuddyProject.onEdit()
        itemList.reloadVisibleItems()
    }

    /** Adds the collection in the .pbf [file] as a new folder, its effects into the project. */
    fun importPbf(file: File) {
        // The archive is unpacked to a temporary location first, and PbfFolder reads from that
        // path.
        val pbf = PbfFolder(file.unZipToTemp().path)
        // addEmptyDirectory returns the new folder, and its fileName is what the next line
        // resolves against the collections to find where the songs go.
        val folder = beatBuddyProject.collections.addEmptyDirectory(pbf.generateCollectionName())
        SongsDirectory(beatBuddyProject.collections.resolve(folder.fileName).path).merge(pbf.songs)
        // Effects go into the project-wide effects, not into the new folder.
        beatBuddyProject.effects.merge(pbf.effects)
        // Listeners are notified only after both merges, so counts such as ProjectPanel's song
        // total include the imported songs.
        beatBuddyProject.onEdit()
        itemList.reloadVisibleItems()
    }

    init {
        addButton(TabAction("New Folder") {
            val name = TextField("New Folder")
            // name.text is read when Create is chosen, not when the dialog opens, so the text
            // typed by then is used.
            CheckboxWindow("New Folder", name, "Create") { newFolder(name.text) }.openSSDialog()
        })
        addButton(TabAction("Import") {
            // The dialog allows a single file. Cancelling gives an empty list, so firstOrNull
            // returns null and nothing is imported.
            chooseFile("Import a collection", arrayOf(FileType.SONG_COLLECTION.asFilter()), owner = FX.primaryStage)
                .firstOrNull()?.let { importPbf(it) }
        })
        scrollpane(fitToWidth = true) {
            vgrow = Priority.ALWAYS
            content = itemList
        }
        // Songs may have changed in the playlists tab meanwhile.
        parentProperty().onChange { if (it != null) itemList.reloadVisibleItems() }
    }
}
