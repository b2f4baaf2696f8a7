/*
 * Attaches a click action that opens a progress dialog, then runs a background task that erases
 * the project's files while reporting to the bar, and afterwards initializes it.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.window.ProgressBarWindow
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.finally
import tornadofx.runAsync

class AskInitializeNewProjectButtonHandler(private val menu: MainMenu, private val project: BeatBuddyProject , private val onDone: (BeatBuddyProject) -> Unit) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action {
            // The dialog is opened before the task starts so the bar exists when the task binds to
            // it.
            val pbWindow = ProgressBarWindow("Initializing Project...", "Removing Files")
            pbWindow.openSSDialog()
            menu.runAsync {
                // The window closes itself once this task ends.
                pbWindow.progressBar.setTask(this)
                project.eraseAll(pbWindow.progressBar)
                project.initialize()
            }.finally {
                onDone(project)
            }
        }
    }
}
