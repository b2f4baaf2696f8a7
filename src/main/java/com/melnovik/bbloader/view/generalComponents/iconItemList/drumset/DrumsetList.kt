/*
 * Lists a directory's drumsets as icon items, ordered by the directory's config file. Each build
 * rereads the config and wraps every file. An item's change callback marks the project edited,
 * rebuilds the list, then notifies the caller.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.drumset

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.directory.DrumsetsDirectory
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import tornadofx.runLater

class DrumsetList(
    private val drumsetDirectory: DrumsetsDirectory,
    val beatBuddyProject: BeatBuddyProject,
    onDrumsetChange: () -> Unit = {}
) : IconedList(onDrumsetChange) {

    override val itemNoun: String = "drumset collection"

    init {
        reloadVisibleItems()
    }

    override fun generateItem(item: DescribableItem, itemIndex: Int): IconedListItem? {
        return if (item is DescribableDrumset) {
            DrumsetItem(item, drumsetDirectory, this) {
                // Deferred to the JavaFX thread so these three steps run there, in this order.
                runLater {
                    beatBuddyProject.onEdit()
                    reloadVisibleItems()
                    onComponentChange()
                }
            }
        } else {
            null
        }
    }

    override fun generateDescriptionList(): List<DescribableItem> {
        drumsetDirectory.configFile.updateRam()
        val configs = drumsetDirectory.configFile.configurations
        // Files are listed in the order of their entries in the config file
        return drumsetDirectory.fileList.sortedBy {
            // A file with no matching configuration gets index -1 and sorts first. sortedBy is
            // stable, so tied files keep their fileList order.
            configs.indexOf(drumsetDirectory.getConfiguration(it.name))
        }.map { DescribableDrumset(it) }
    }
}
