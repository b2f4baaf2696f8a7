/*
 * Lays out the playlists list beside a folder list that acts as the song source, so songs can be
 * dragged from one to the other. playlistCount mirrors the number of playlists and is refreshed by
 * a listener on project edits. The New Playlist action is given a binding that holds while that
 * count is below PlaylistsDirectory.maxPlaylists. The song source is rebuilt every time the tab is
 * attached to a parent.
 */
package com.melnovik.bbloader.view.fileManager.components

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.directory.PlaylistsDirectory
import com.melnovik.bbloader.view.fileManager.FileManagerTab
import com.melnovik.bbloader.view.fileManager.InfoWindowContent
import com.melnovik.bbloader.view.fileManager.TabAction
import com.melnovik.bbloader.view.generalComponents.FxList.Companion.fxList
import com.melnovik.bbloader.view.generalComponents.iconItemList.playlist.PlaylistList
import com.melnovik.bbloader.view.generalComponents.iconItemList.song.FolderList
import javafx.beans.property.SimpleIntegerProperty
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.onChange
import tornadofx.scrollpane
import tornadofx.vgrow

/**
 * The Playlists tab: the playlists beside the song folders, whose songs are dragged onto them.
 */
class PlaylistsView(override val beatBuddyProject: BeatBuddyProject) : FileManagerTab("Playlists") {
    override val buttonName = "Playlists"
    override val windowTitle = "Playlists"
    override val itemList = PlaylistList(beatBuddyProject)
    override val infoContent = InfoWindowContent("Playlists", VBox(10.0).apply {
        fxList(arrayOf("Create up to ${PlaylistsDirectory.maxPlaylists} playlists",
            "Drag songs from the folders onto a playlist to add them", "Open a playlist to remove songs"))
    })

    /**
     * This is a FolderList of its own over the same collections, separate from the Folders tab's
     * list. It is given this tab's playlist list and is rebuilt on its own.
     */
    private val songSource = FolderList(beatBuddyProject.collections, beatBuddyProject, itemList)
    /**
     * It starts at the current number of playlists and changes only when the edit listener below
     * runs.
     */
    private val playlistCount = SimpleIntegerProperty(beatBuddyProject.playlists.fileList.size)

    /** Adds the playlist with the lowest free number. */
    fun newPlaylist() {
        beatBuddyProject.playlists.addNewPlaylist()
        itemList.reloadVisibleItems()
    }

    init {
        // The size is reread on every project edit, so the binding on the next line follows
        // additions and removals made by anything that calls onEdit.
        beatBuddyProject.onEditListeners.add { playlistCount.set(beatBuddyProject.playlists.fileList.size) }
        // lessThan gives a binding that is true while playlistCount < maxPlaylists. Once the count
        // reaches maxPlaylists it turns false.
        addButton(TabAction("New Playlist", playlistCount.lessThan(PlaylistsDirectory.maxPlaylists)) { newPlaylist() })
        hbox(20.0) {
            vgrow = Priority.ALWAYS
            scrollpane(fitToWidth = true) {
                // Both scroll panes grow horizontally, so the playlists and the songs share the
                // width.
                hgrow = Priority.ALWAYS
                content = itemList
            }
            scrollpane(fitToWidth = true) {
                hgrow = Priority.ALWAYS
                content = songSource
            }
        }
        // Songs may have changed in the folders tab meanwhile.
        parentProperty().onChange { if (it != null) songSource.reloadVisibleItems() }
    }
}
