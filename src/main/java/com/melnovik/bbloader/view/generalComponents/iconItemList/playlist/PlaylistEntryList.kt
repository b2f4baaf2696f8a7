/*
 * Lists one playlist's entries inside the playlist's opened row. generateDescriptionList resolves
 * each stored song reference against the project's collections folder. generateItem gives each row
 * a remove button bound to that entry's position. Removing an entry edits the playlist, and then
 * onEntryRemoved lets the parent rebuild.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.playlist

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.PlaylistFile
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.song.DescribableSong
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Point2D

/**
 * The songs of a playlist, in playlist order, each with a button removing that entry.
 */
class PlaylistEntryList(
    val playlist: PlaylistFile,
    val beatBuddyProject: BeatBuddyProject,
    val onEntryRemoved: () -> Any
) : IconedList() {
    override val itemNoun = "playlist"

    init {
        // Rows are built while the list is being constructed, so the playlist and project must
        // already be usable.
        reloadVisibleItems()
    }

    /**
     * Each remove button captures itemIndex, the entry's position in playlist.songs. The list has
     * to be rebuilt after a removal so that later rows get their new positions.
     */
    override fun generateItem(item: DescribableItem, itemIndex: Int): IconedListItem =
        object : IconedListItem(item, true, this) {
            override val actions = arrayListOf<DescribableAction>(object : DescribableAction {
                override val icon = ImageLoader.ImagePath.ExitIcon
                override val itemName = "Remove"
                override val itemDescription = "Removes this song from the playlist"
                override val extraInformation = listOf<ExtraInformation>()
                override val identifier = "Remove Entry Action"
                override val op: (Point2D) -> Unit = {
                    playlist.removeSong(itemIndex)
                    onEntryRemoved()
                }
            })

            init {
                // addActions is called from the subclass's init, after actions has been set. While
                // the superclass constructor runs, the overriding property is still unset.
                addActions()
            }
        }

    override fun generateDescriptionList(): List<DescribableItem> =
        playlist.songs.map {
            // The entry may name a song that is gone, so its file is not read.
            val song = DescribableSong(beatBuddyProject.collections.resolve(it).path)
            // Only the name, collection and identifier are taken from the song. A song listed
            // twice gives two rows with the same identifier.
            object : DescribableItem {
                override val icon = ImageLoader.ImagePath.SongFile
                override val itemName = song.itemName
                override val itemDescription = song.collectionName ?: ""
                override val extraInformation = listOf<ExtraInformation>()
                override val identifier = song.identifier
            }
        }
}
