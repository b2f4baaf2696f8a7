/*
 * Applies the about-text inline style to a label, replacing its existing inline style rather than
 * appending to it.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.control.Label
import tornadofx.style

object AboutInfoTextLabel : (Label) -> Unit {
    override fun invoke(label: Label){
        label.style(false) {
            AboutInfoTextStyle(this)
        }
    }
}
