/*
 * Turns a label into a click target that opens an information dialog showing the menu's long
 * version string.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.window.InfoWindow
import com.melnovik.bbloader.view.window.InfoWindowType
import javafx.scene.control.Label
import javafx.scene.input.MouseEvent

class MainMenuVersionLabel( private val mainMenu: MainMenu):(Label)->Unit {

    override fun invoke(label: Label) {
        // addEventHandler keeps any handlers the label already has rather than replacing them.
        label.addEventHandler(MouseEvent.MOUSE_CLICKED) {
            if (it.clickCount == 1) {
                val infoWindow = InfoWindow("", Label("Version ${mainMenu.version.longVersionString}"),
                    InfoWindowType.INFORMATION)
                infoWindow.openSSDialog()
            }
        }

    }

}
