/*
 * Sets up a wrapping dialog-hint label with a 100-pixel preferred height, so a long hint flows
 * across several lines.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.scene.control.Label
import tornadofx.addClass

object AlertDriveUnwritableHintLabel : (Label) -> Unit {
    override fun invoke(label: Label){
        label.isWrapText = true
        label.addClass(SingularStyleSheet.ssDialogHint)
        label.prefHeight = 100.0
    }
}
