package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.event.ActionEvent
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.layout.VBox
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label

/**
 * An information dialog with a text and a row of buttons; any of the buttons also closes it.
 */
class ButtonWindow(text: String, buttons: Array<Button>, headerTxt: String) : InfoWindow(headerTxt, VBox().apply {
    spacing = 20.0
    label(text) {
        isWrapText = true
        addClass(SingularStyleSheet.ssDialogText)
    }
    hbox {
        alignment = Pos.CENTER_RIGHT
        spacing = 10.0
        buttons.forEach { addChildIfPossible(it) }
    }
}) {
    init {
        // Runs before the button's own action, which may open the next dialog.
        buttons.forEach { it.addEventHandler(ActionEvent.ACTION) { close() } }
    }
}
