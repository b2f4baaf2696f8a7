/*
 * Turns on text wrapping so a long label breaks across lines.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.control.Label

object WrapTextLabelAlt: (Label) -> Unit {
    override fun invoke(label: Label) {
        label.isWrapText = true
    }
}
