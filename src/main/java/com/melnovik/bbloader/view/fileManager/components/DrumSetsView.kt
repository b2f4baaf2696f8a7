/*
 * Shows the project's drum sets in a scrolling DrumsetList and adds .drm files picked in a file
 * dialog. Each added file goes into the project's drumsets directory, and its file name is put in
 * the shared recent list. The rows are then rebuilt, and onDrumsetChange tells the owner that the
 * drum sets changed. The same callback is handed to the list itself, so rows report their own
 * changes through it.
 */
package com.melnovik.bbloader.view.fileManager.components

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.DrumsetFile
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.view.fileManager.FileManagerTab
import com.melnovik.bbloader.view.fileManager.InfoWindowContent
import com.melnovik.bbloader.view.fileManager.TabAction
import com.melnovik.bbloader.view.generalComponents.FxList.Companion.fxList
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.generalComponents.iconItemList.drumset.DrumsetList
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.FX
import tornadofx.FileChooserMode
import tornadofx.chooseFile
import tornadofx.scrollpane
import tornadofx.vgrow
import java.io.File

/**
 * The Drum Sets tab: the project's drum sets and adding .drm files.
 */
class DrumSetsView(override val beatBuddyProject: BeatBuddyProject, val onDrumsetChange: () -> Unit) : FileManagerTab("Drum Sets") {
    override val buttonName = "Drum Sets"
    override val windowTitle = "Drum Sets"
    /**
     * Built once over the project's drumsets directory and shown below as the scroll pane's
     * content.
     */
    override val itemList = DrumsetList(beatBuddyProject.drumsets, beatBuddyProject, onDrumsetChange)
    override val infoContent = InfoWindowContent("Drum Sets", VBox(10.0).apply {
        fxList(arrayOf("Add .drm drum set files", "Rename, export or remove them from their menu",
            "Drag a drum set to reorder"))
    })

    /** Adds the .drm [file], named by the name stored inside it. */
    fun addDrumset(file: File) {
        val drumset = DrumsetFile(file.path)
        // The file name returned by addFile goes into IconedList.recentEntryList before the reload
        // on the next line, so the rows rebuilt there can find it and show it as recent.
        IconedList.recentEntryList.add(beatBuddyProject.drumsets.addFile(drumset, drumset.innerName).fileName)
        itemList.reloadVisibleItems()
        onDrumsetChange()
    }

    init {
        addButton(TabAction("Add") {
            // Multi mode lets several files be picked, and cancelling yields an empty list. Each
            // file is added on its own, so the list reloads and onDrumsetChange runs once per
            // file.
            chooseFile("Add drum sets", arrayOf(FileType.DRUM_SET.asFilter()), mode = FileChooserMode.Multi,
                owner = FX.primaryStage).forEach { addDrumset(it) }
        })
        scrollpane(fitToWidth = true) {
            // Lets the scroll pane take the spare height of the tab.
            vgrow = Priority.ALWAYS
            content = itemList
        }
    }
}
