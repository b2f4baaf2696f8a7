package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.layout.StackPane

/**
 * Top of the main menu's border pane; it stays empty.
 */
object MainMenuTopBuilder : (StackPane) -> Unit {
    override fun invoke(stackPane: StackPane) {
    }
}
