/*
 * Lists the project's playlist files as rows. A rebuild recreates every PlaylistItem, so
 * openPlaylists records which playlists were open across it. A change made through a row records
 * that playlist, and the next generateItem consumes the mark.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.playlist

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import tornadofx.runLater

/**
 * The project's playlists, by number.
 */
class PlaylistList(val beatBuddyProject: BeatBuddyProject) : IconedList() {
    override val itemNoun = "playlist collection"

    /** Playlists to show opened the next time the list is built */
    private val openPlaylists = arrayListOf<String>()

    init {
        reloadVisibleItems()
    }

    override fun generateItem(item: DescribableItem, itemIndex: Int): IconedListItem? =
        if (item is DescribablePlaylist) PlaylistItem(item, this, openPlaylists.remove(item.identifier)) {
            openPlaylists.add(item.identifier)
            // Runs on the FX thread after the current event handler has returned, then saves
            // through the project and rebuilds the rows.
            runLater {
                beatBuddyProject.onEdit()
                reloadVisibleItems()
            }
        } else null

    override fun generateDescriptionList(): List<DescribableItem> =
        beatBuddyProject.playlists.fileList.map { DescribablePlaylist(it) }

    override fun unHighlightRecent() {
        super.unHighlightRecent()
        // Open playlists hold their own entry lists, and these are un-highlighted too.
        contentsList.forEach { it.subContents?.unHighlightRecent() }
    }
}
