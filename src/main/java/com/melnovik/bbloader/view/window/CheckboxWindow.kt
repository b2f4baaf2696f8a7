package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.geometry.Pos
import javafx.scene.Node
import tornadofx.action
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.button
import tornadofx.checkbox
import tornadofx.hbox
import tornadofx.insets
import tornadofx.label

/**
 * A dialog with a title, the given content, an optional checkbox and OK / Cancel buttons.
 * [okAction] runs on OK when the checkbox is ticked (or when there is no checkbox).
 */
class CheckboxWindow(title: String,
                     nodeWrapper: Node,
                     okBtnText: String = "OK",
                     checkboxText: String? = null,
                     okAction: () -> Unit = {}) : SSWindow(title) {

    private var okPressed = false

    init {
        root.addClass(SingularStyleSheet.modalContent)
        root.padding = insets(20)
        root.spacing = 20.0
        root.prefWidth = 500.0
        root.label(title) { addClass(SingularStyleSheet.ssDialogTitle) }
        root.addChildIfPossible(nodeWrapper)
        val checkBox = checkboxText?.let { root.checkbox(it) { isWrapText = true } }
        root.hbox {
            alignment = Pos.CENTER_RIGHT
            spacing = 10.0
            button("Cancel") {
                action { close() }
            }
            button(okBtnText) {
                action {
                    okPressed = true
                    if (checkBox?.isSelected != false) okAction()
                    close()
                }
            }
        }
    }

    /**
     * Opens the dialog and waits until it closes; true when OK was pressed.
     */
    fun openSSDialogGetOK(): Boolean {
        openDialog(true)
        return okPressed
    }
}
