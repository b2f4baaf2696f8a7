/*
 * Builds the list of folder collections shown for a BeatBuddy project, ordered by where each
 * folder's configuration sits in the collections config, and turns each into a FolderItem.
 * Identifiers in a shared list mark folders that should come back open; each match is removed as
 * its item is built. An edit reported by an item marks the project edited, rebuilds this list and
 * reloads open playlist contents, all on the JavaFX thread.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.song

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.directory.CollectionsDirectory
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.playlist.PlaylistList
import tornadofx.runLater

class FolderList(
        val collectionsDirectory: CollectionsDirectory,
        val beatBuddyProject: BeatBuddyProject,
        val playlistList: PlaylistList
):IconedList() {
    override val itemNoun = "folder collection"

    companion object{
        /**
         * Shared by every FolderList; a folder reopens only on the next rebuild after its
         * identifier is added.
         */
        val openFolderList = arrayListOf<String>()
    }

    init {
        reloadVisibleItems()
    }

    override fun generateItem(item: DescribableItem, itemIndex: Int): IconedListItem? {
        // Other item types get no row.
        if(item !is DescribableFolder)
            return null
        val shouldOpen = openFolderList.contains(item.identifier)
        if(shouldOpen){
            openFolderList.remove(item.identifier)
        }
        return FolderItem(item, beatBuddyProject, this, shouldOpen, playlistList){
            // Deferred to the JavaFX application thread.
            runLater {
                beatBuddyProject.onEdit()
                reloadVisibleItems()
                // Open playlists show where a moved song now is.
                playlistList.contentsList.forEach { it.subContents?.reloadVisibleItems() }
            }

        }
    }

    override fun generateDescriptionList(): List<DescribableItem> {
        collectionsDirectory.configFile.updateRam()
        val configs = collectionsDirectory.configFile.configurations
        // sortedBy is stable, so configs [B, A] with files [A, B] gives B then A; a folder with no
        // matching configuration gets -1 from indexOf and sorts ahead.
        val files = collectionsDirectory.fileList.sortedBy {
            configs.indexOf(collectionsDirectory.getConfiguration(it.name))
        }
        return files.map{ DescribableFolder(it.path)}
    }

    override fun unHighlightRecent(){
        super.unHighlightRecent()
        // Nested sub-lists lose their highlight too, recursively.
        contentsList.forEach { item ->
            item.subContents?.let{
                it.unHighlightRecent()
            }
        }
    }
}
