/*
 * Gives a drum set row one More menu holding rename, export and remove actions. A drop is accepted
 * only when the virtual clipboard holds a DescribableDrumset under the drum set format. The
 * dragged set's configuration is then moved to this row's configuration through the directory, and
 * onChange is called.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.drumset

import com.melnovik.bbloader.BeatBuddyLoaderApp
import com.melnovik.bbloader.model.directory.DrumsetsDirectory
import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableActionMenu
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedListItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.ExportConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RemoveConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RenameConfFileAction
import javafx.scene.input.DragEvent

/**
 * A drum set's row: rename, export and remove; dropping another drum set on it reorders.
 */
class DrumsetItem(
    val drumset: DescribableDrumset,
    val directory: DrumsetsDirectory,
    list: DrumsetList,
    val onChange: () -> Unit
) : IconedListItem(drumset, false, list) {
    /**
     * Export and remove are given lambdas that call onChange, while rename works through this
     * row's editableLabel and the directory.
     */
    override val actions: ArrayList<DescribableAction> = arrayListOf(
        DescribableActionMenu(listOf(
            RenameConfFileAction(drumset, editableLabel, directory),
            ExportConfFileAction(drumset, list.beatBuddyProject) { onChange() },
            RemoveConfFileAction(drumset) { onChange() }
        ))
    )

    /**
     * The shared virtual clipboard is checked, not the event, so a drag that stored anything else,
     * or nothing, under the drum set format is refused.
     */
    override fun acceptDrop(de: DragEvent) =
        BeatBuddyLoaderApp.virtualClipboard[DragContent.DRUM_SET_FILE.dataFormat] is DescribableDrumset

    override val dragDrop: () -> Unit = {
        val from = (BeatBuddyLoaderApp.virtualClipboard[DragContent.DRUM_SET_FILE.dataFormat] as? DescribableDrumset)?.configuration
        val to = drumset.configuration
        if (from != null && to != null) {
            directory.moveFileConfig(from, to)
            onChange()
        }
    }

    init {
        // addActions reads actions, which is already set at this point because its initializer
        // comes earlier in the class.
        addActions()
    }
}
