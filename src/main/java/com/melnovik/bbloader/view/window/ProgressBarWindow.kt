/*
 * Shows a titled progress dialog: a label and an SSProgressBar in a centered vbox, a growing
 * spacer, then a red Cancel button. The Cancel button calls the bar's doCancel, and when autoClose
 * is set the bar's finish callback closes this window.
 */
package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.generalComponents.SSProgressBar
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.button
import tornadofx.label
import tornadofx.region
import tornadofx.stackpane
import tornadofx.vbox
import tornadofx.vgrow

/**
 * A window with a progress bar dialog a title for the progress bar and cancel button
 */
class ProgressBarWindow(windowTitle: String, processTitle: String, autoClose: Boolean = true) : SSWindow(windowTitle) {

    override var closeOnUnfocus = false

    var autoClose = autoClose

    val progressBar = SSProgressBar().apply {
        // This reads the constructor parameter once, so changing the autoClose property later
        // neither adds nor removes the close handler.
        if (autoClose) {
            setOnFinish {
                this@ProgressBarWindow.close()
            }
        }
    }

    init {
        root.vbox {
            spacing = 10.0
            alignment = Pos.CENTER
            label(processTitle).apply {
                addClass(SingularStyleSheet.ssDialogText)
            }
            // The bar built above is added as is, so the progressBar field and the shown node are
            // one object.
            addChildIfPossible(progressBar)
        }

        root.region {
            // The spacer takes spare vertical space between the bar group and the Cancel button.
            vgrow = Priority.ALWAYS
        }

        root.stackpane {
            button("Cancel") {
                addClass(SingularStyleSheet.redDialogButton)
                action {
                    // This only cancels through the bar and never closes the window directly.
                    progressBar.doCancel()
                }
            }
        }
    }
}
