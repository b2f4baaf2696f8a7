/*
 * Wraps a playlist file as a list row, named by its configuration when one is set and otherwise by
 * its file name.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.playlist

import com.melnovik.bbloader.model.beatBuddy.PlaylistFile
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader

/**
 * A playlist file as a list row.
 */
class DescribablePlaylist(val playlist: PlaylistFile) : DescribableItem {
    override val icon = ImageLoader.ImagePath.PlaylistFile
    /**
     * These values are read once, when the row is built, so a later rename or added song shows
     * only once a new row is built.
     */
    override val itemName = playlist.getConfiguredName() ?: playlist.name
    override val itemDescription = "${playlist.songs.size} songs"
    override val extraInformation = listOf<ExtraInformation>()
    /** The file name, e.g. "3.csv" */
    override val identifier: String = playlist.name
}
