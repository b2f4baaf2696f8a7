/*
 * A playlist's row in the playlist list. Its menu offers rename, which works on the project's
 * playlist directory, and remove. Opening the row builds a PlaylistEntryList. Dropping a dragged
 * song appends that song's identifier. Every change calls refreshParent, which rebuilds the parent
 * list.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.playlist

import com.melnovik.bbloader.BeatBuddyLoaderApp
import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableActionMenu
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RemoveConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RenameConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.song.DescribableSong
import javafx.scene.input.DragEvent

/**
 * A playlist's row: rename and remove; a song dropped on it is added at its end. Opening it lists
 * its entries.
 */
class PlaylistItem(
    val describablePlaylist: DescribablePlaylist,
    val playlistList: PlaylistList,
    isOpen: Boolean,
    override val refreshParent: () -> Any
) : IconedListItem(describablePlaylist, false, playlistList) {
    override val actions: ArrayList<DescribableAction> = arrayListOf(
        DescribableActionMenu(listOf(
            RenameConfFileAction(describablePlaylist.playlist, editableLabel, playlistList.beatBuddyProject.playlists),
            RemoveConfFileAction(describablePlaylist.playlist) { refreshParent() }
        ))
    )

    /**
     * Called on each opening, so the entries reflect the playlist as it is then. refreshParent is
     * passed on, so removing an entry rebuilds the whole playlist list.
     */
    override var contentGenerator: (() -> IconedList)? = {
        PlaylistEntryList(describablePlaylist.playlist, playlistList.beatBuddyProject, refreshParent)
    }

    override fun acceptDrop(de: DragEvent) =
        BeatBuddyLoaderApp.virtualClipboard.containsKey(DragContent.SONG_FILE.dataFormat)

    /**
     * The clipboard holds a pair of song and source folder, and only the song is used, so a song
     * from any folder can be added. Any other value does nothing.
     */
    override val dragDrop: () -> Unit = {
        ((BeatBuddyLoaderApp.virtualClipboard[DragContent.SONG_FILE.dataFormat] as? Pair<*, *>)?.first as? DescribableSong)?.let {
            describablePlaylist.playlist.addSong(it.identifier)
            refreshParent()
        }
    }

    init {
        // Marks the row as openable. When isOpen is set, the contents are opened again after a
        // rebuild, before the actions are added.
        hasSubContents.value = true
        if (isOpen) toggleContents(true)
        addActions()
    }
}
