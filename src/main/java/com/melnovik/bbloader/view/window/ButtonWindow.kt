package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.event.ActionEvent
import javafx.geometry.Pos
import javafx.scene.control.Button
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.imageview
import tornadofx.insets
import tornadofx.label
import tornadofx.stackpane
import tornadofx.vbox

/**
 * A dialog with a header, a text and a row of buttons; any of the buttons also closes it.
 */
class ButtonWindow(text: String, buttons: Array<Button>, headerTxt: String) : SSWindow(headerTxt) {

    init {
        root.addClass(SingularStyleSheet.modalContent)
        root.prefWidth = 500.0
        root.hbox {
            alignment = Pos.CENTER_LEFT
            addClass(SingularStyleSheet.modalHeader)
            addClass(SingularStyleSheet.modalInfoHeader)
            stackpane {
                addClass(SingularStyleSheet.modalIcon)
                addClass(SingularStyleSheet.modalInfoIconBackground)
                imageview(ImageLoader.getImage(ImageLoader.ImagePath.ModalCustom))
                imageview(ImageLoader.getImage(ImageLoader.ImagePath.InfoButton))
            }
            label(headerTxt) {
                padding = insets(10, 0)
                addClass(SingularStyleSheet.modalTitle)
            }
        }
        root.vbox {
            padding = insets(20)
            spacing = 20.0
            label(text) {
                isWrapText = true
                addClass(SingularStyleSheet.ssDialogText)
            }
            hbox {
                alignment = Pos.CENTER_RIGHT
                spacing = 10.0
                buttons.forEach {
                    // Runs before the button's own action, which may open the next dialog.
                    it.addEventHandler(ActionEvent.ACTION) { close() }
                    addChildIfPossible(it)
                }
            }
        }
    }
}
