package com.melnovik.bbloader.view.generalComponents.iconItemList.song

import com.melnovik.bbloader.BeatBuddyLoaderApp
import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableActionMenu
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.ExportConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RemoveConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RenameConfFileAction
import javafx.scene.input.DragEvent

/**
 * A song's row: rename, export and remove; dropping another song of the same folder on it
 * reorders. A song of another folder is left to the folder's row, which moves it.
 */
class SongItem(val song: DescribableSong, val songList: SongList, override val refreshParent: () -> Any) :
    IconedListItem(song, true, songList) {
    /** The song and the folder it comes from, as FolderItem expects them */
    override val sentInfo: Any
        get() = Pair(song, songList.folder)

    override val actions: ArrayList<DescribableAction> = arrayListOf(
        DescribableActionMenu(listOf(
            RenameConfFileAction(song, editableLabel, songList.songsDirectory),
            ExportConfFileAction(song, songList.beatBuddyProject, refreshParent),
            RemoveConfFileAction(song) { refreshParent() }
        ))
    )

    private val draggedSong: DescribableSong?
        get() = (BeatBuddyLoaderApp.virtualClipboard[DragContent.SONG_FILE.dataFormat] as? Pair<*, *>)
            ?.takeIf { (it.second as? DescribableFolder)?.path == songList.folder.path }?.first as? DescribableSong

    override fun acceptDrop(de: DragEvent) = draggedSong != null

    override val dragDrop: () -> Unit = {
        val from = draggedSong?.configuration
        val to = song.configuration
        if (from != null && to != null) {
            songList.songsDirectory.moveFileConfig(from, to)
            refreshParent()
        }
    }

    init {
        addActions()
    }
}
