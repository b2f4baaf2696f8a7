/*
 * Lists one song folder's files as SongItems, in the order given by the folder's configuration. A
 * change made in any row rebuilds the folder list and reloads the playlist list.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.song

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.playlist.PlaylistList

/**
 * The songs of one folder, in configuration order, shown below the folder's row.
 */
class SongList(
    val folder: DescribableFolder,
    val beatBuddyProject: BeatBuddyProject,
    val playlistList: PlaylistList,
    val folderItem: FolderItem
) : IconedList() {
    override val itemNoun = "folder"
    /**
     * Created once for each list and shared by all its rows, so rename and reorder work on the
     * same configuration object.
     */
    val songsDirectory = folder.asSongDirectory()

    init {
        reloadVisibleItems()
    }

    override fun generateItem(item: DescribableItem, itemIndex: Int): IconedListItem? =
        if (item is DescribableSong) SongItem(item, this) {
            // The folder list is rebuilt with this folder kept open; playlists show the change too.
            FolderList.openFolderList.add(folder.identifier)
            folderItem.refreshParent()
            playlistList.reloadVisibleItems()
        } else null

    override fun generateDescriptionList(): List<DescribableItem> {
        val configs = songsDirectory.configFile.configurations
        // Sorts by each file's position in the configuration list. A file whose configuration is
        // not in that list gets −1 and comes first. sortedBy is stable, so such files keep their
        // fileList order among themselves.
        return songsDirectory.fileList.sortedBy { configs.indexOf(songsDirectory.getConfiguration(it.name)) }
            .map { DescribableSong(it.path, beatBuddyProject) }
    }
}
