/*
 * Turns on wrapping so long label text breaks onto more lines.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.control.Label

object WrapTextLabel: (Label) -> Unit {
    override fun invoke(label: Label) {
        label.isWrapText = true
    }
}
