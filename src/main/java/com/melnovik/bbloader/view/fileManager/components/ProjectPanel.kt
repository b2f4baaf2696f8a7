/*
 * Builds a column with a title, a song count label, a drum set count label and a close button. The
 * labels are filled once when the panel is built and again after every project edit, through a
 * listener added to beatBuddyProject.onEditListeners.
 */
package com.melnovik.bbloader.view.fileManager.components

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.helpers.ImageLoader
import com.melnovik.bbloader.view.helpers.ImageLoader.Companion.toImage
import javafx.scene.control.Label
import javafx.scene.image.ImageView
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.add
import tornadofx.addClass
import tornadofx.button
import tornadofx.label

/**
 * The project's summary beside the tabs: its song and drum set counts, kept current on every edit,
 * and the button closing the project.
 */
class ProjectPanel(val beatBuddyProject: BeatBuddyProject, onClose: () -> Unit) : VBox(20.0) {
    val songCount = Label("", ImageView(ImageLoader.ImagePath.SongIcon.toImage()))
    val drumsetCount = Label("", ImageView(ImageLoader.ImagePath.DrumIcon.toImage()))

    /**
     * Songs are counted across all collections, while the drum set count is the size of the
     * drumsets file list.
     */
    fun refresh() {
        songCount.text = "${beatBuddyProject.collections.countSongs()} Songs"
        drumsetCount.text = "${beatBuddyProject.drumsets.fileList.size} Drum Sets"
    }

    init {
        label("PROJECT") { addClass(SingularStyleSheet.fileListTitle) }
        add(songCount)
        add(drumsetCount)
        // Closing is left entirely to the onClose callback from the owner.
        button("Close Project") { action { onClose() } }
        // Called once here so the labels are not blank before the first edit.
        refresh()
        beatBuddyProject.onEditListeners.add { refresh() }
    }
}
