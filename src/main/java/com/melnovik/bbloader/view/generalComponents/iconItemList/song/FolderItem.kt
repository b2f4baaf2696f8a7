/*
 * FolderItem shows one song folder of a BeatBuddy project as an expandable list entry, with its
 * songs produced lazily as a SongList. Its Add action runs addSongPipeline into the folder's song
 * directory, and a menu offers rename, export and remove. Drops are resolved from
 * BeatBuddyLoaderApp.virtualClipboard, and the DragEvent is never read. A dropped song is moved
 * into this folder and playlist references are rewritten. A dropped folder has its configuration
 * moved relative to this folder through the project's collections. Each successful change ends
 * with refreshParent so the containing list rebuilds.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.song

import com.melnovik.bbloader.BeatBuddyLoaderApp
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.directory.CollectionsDirectory
import com.melnovik.bbloader.view.addSongPipeline
import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableActionMenu
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.ExportConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RemoveConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RenameConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.playlist.PlaylistList
import com.melnovik.bbloader.view.helpers.ImageLoader
import com.melnovik.bbloader.view.window.ButtonWindow
import javafx.geometry.Point2D
import javafx.scene.control.Button
import javafx.scene.input.DragEvent
import tornadofx.runLater

class FolderItem (val describableFolder: DescribableFolder,
                  val beatBuddyProject: BeatBuddyProject,
                  itemContainer: IconedList,
                  isSelfOpen: Boolean = false,
                  playlistList: PlaylistList,
                  override val refreshParent: () -> Any = {}
                  )
    : IconedListItem(describableFolder, false, itemContainer) {
    // Computed once at construction; it is the write target for both the Add action and song
    // moves.
    val songsDirectory = describableFolder.asSongDirectory()
    override val sentInfo: Any
        get() = describableFolder

    override val actions: ArrayList<DescribableAction> = arrayListOf(
        object: DescribableAction {
            override val icon = ImageLoader.ImagePath.CreateButton
            override val itemName = "Add"
            override val itemDescription = "Adds a new item to this folder"
            override val extraInformation = listOf<ExtraInformation>()
            override val identifier = "Add Action"
            // Fails with an exception before any pipeline work if the directory is not writable;
            // the callback receives the number of songs added.
            override val op: (Point2D) -> Unit = {
                if (!songsDirectory.canWrite()) throw Exception("Could not write to project")
                addSongPipeline(beatBuddyProject, songsDirectory) { addedSongs ->
                    FolderList.openFolderList.add(describableFolder.identifier)
                    refreshParent()
                    // A count of zero still refreshes, then queues a dialog through runLater onto
                    // the JavaFX application thread.
                    if (addedSongs == 0) runLater { ButtonWindow(
                        "No songs were added.\nOnly .sng or .bbs files or compressed files with .sng or .bbs are supported.",
                        arrayOf(Button("OK")),
                        "No song could be added").openSSDialog() }

                }
            }
        },
        DescribableActionMenu(
            listOf(
                RenameConfFileAction(describableFolder, editableLabel, beatBuddyProject.collections),
                ExportConfFileAction(describableFolder, beatBuddyProject, refreshParent),
                RemoveConfFileAction(describableFolder) { refreshParent() }
            )
        )
    )

    override val dataFormat
        get() = describableFolder.dataFormat

    // Each call builds a new SongList, passing this item as its owner.
    override var contentGenerator: (() -> IconedList)? = {
        SongList(describableFolder, beatBuddyProject, playlistList, this)
    }

    // The song format is checked first, so if both formats are on the clipboard only the song
    // branch runs.
    override val dragDrop = {
        if (BeatBuddyLoaderApp.virtualClipboard.containsKey(DragContent.SONG_FILE.dataFormat)) {
            @Suppress("UNCHECKED_CAST")
            val contents = BeatBuddyLoaderApp.virtualClipboard[DragContent.SONG_FILE.dataFormat] as? Pair<*, *>
            val sourceSong = contents?.first as? DescribableSong
            val sourceFolder = contents?.second as? DescribableFolder
            if (sourceSong != null && sourceFolder != null) {
                moveSongToSelf(sourceSong, sourceFolder)
            }
        } else if (BeatBuddyLoaderApp.virtualClipboard.containsKey(DragContent.CONFIGURED_DIRECTORY.dataFormat)) {
            val contents = BeatBuddyLoaderApp.virtualClipboard[DragContent.CONFIGURED_DIRECTORY.dataFormat] as? DescribableFolder
            if (contents != null) {
                moveCollectionToSelf(contents)
            }
        }
    }
    // Returns true when any clipboard key matches either format, whatever the event carries.
    override fun acceptDrop(de: DragEvent): Boolean {
        //Only accepts drops of a configured directory or a song file
        return (BeatBuddyLoaderApp.virtualClipboard.isNotEmpty() && BeatBuddyLoaderApp.virtualClipboard.any {
            listOf(DragContent.CONFIGURED_DIRECTORY.dataFormat, DragContent.SONG_FILE.dataFormat).contains(it.key)
        })
    }

    private fun moveSongToSelf(sourceSong: DescribableSong,
                               sourceFolder: DescribableFolder) {
        val sourceSongConfig = sourceSong.configuration
        // Dropping a song onto the folder it came from does nothing.
        if (songsDirectory.path != sourceFolder.path) {
            // A missing configuration passes a null display name to addFile.
            val targetSongConfig = songsDirectory.addFile(sourceSong, sourceSongConfig?.displayName)
            // The new identifier comes from the file name returned by addFile, which may differ
            // from the source song's name.
            val describableSong = DescribableSong(describableFolder.resolve(targetSongConfig.fileName).path)
            beatBuddyProject.moveSongsInPlaylists(sourceSong.identifier, describableSong.identifier)
            val sourceCD = CollectionsDirectory(sourceFolder.path, beatBuddyProject)
            // The source file is removed only after the copy exists and playlists point at the new
            // identifier.
            sourceCD.removeFile(sourceSong.name)
            FolderList.openFolderList.add(describableFolder.identifier)
            IconedList.recentEntryList.add(describableSong.identifier)
            refreshParent()
        }
    }

    private fun moveCollectionToSelf(sourceFolder: DescribableFolder) {
        val folderCollections = beatBuddyProject.collections
        val srcConf = sourceFolder.configuration
        val tgtConf = describableFolder.configuration
        // Both folders need a configuration; otherwise nothing is moved and no refresh happens.
        if (srcConf != null && tgtConf!=null) {
            folderCollections.moveFileConfig(srcConf, tgtConf)
            refreshParent()
        }
    }

    // This block runs after the property initializers above, so actions is already filled when
    // addActions is called.
    init {
        // Set before any contents exist, so the item is treated as expandable without building its
        // SongList first.
        hasSubContents.value = true
        if (isSelfOpen)
            this.toggleContents(true)
        addActions()
    }
}
