/*
 * Sets up a wrapping dialog-text label with a 100-pixel preferred height, so a long message flows
 * across several lines.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.scene.control.Label
import tornadofx.addClass

object AlertDriveUnwritableTextLabel : (Label) -> Unit {
    override fun invoke(label: Label){
        label.isWrapText = true
        label.addClass(SingularStyleSheet.ssDialogText)
        label.prefHeight = 100.0
    }
}
