/*
 * Applies AboutInfoStyle as the label's inline style, replacing rather than appending to existing
 * style.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.control.Label
import tornadofx.style

object AboutInfoTitleLabel : (Label) -> Unit{
    override fun invoke(label: Label){
        label.style(false) {
            AboutInfoStyle(this)
        }
    }
}
