/*
 * Attaches a click action that initializes the given project synchronously on the UI thread, then
 * passes that same project to onDone.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import javafx.scene.control.Button
import tornadofx.action

class AskInitializeNewProjectButtonAction(private val project: BeatBuddyProject , private val onDone: (BeatBuddyProject) -> Unit) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action {
            project.initialize()
            onDone(project)
        }
    }
}
