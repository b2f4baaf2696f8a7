package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.layout.VBox
import tornadofx.InlineCss

/**
 * Initial inline style of the main menu's centre box; the stylesheet's mainMenu class gives its
 * look, so nothing is added here.
 */
class MainMenuStyleBuilder(private val vbox: VBox) : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
    }
}
