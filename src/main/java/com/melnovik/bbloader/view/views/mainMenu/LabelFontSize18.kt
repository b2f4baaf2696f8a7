/*
 * Gives a label an inline style with an 18 pixel font size.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.control.Label
import tornadofx.px
import tornadofx.style

object LabelFontSize18: (Label) -> Unit {
    override fun invoke(label: Label) {
        label.style { fontSize = 18.px }
    }
}
