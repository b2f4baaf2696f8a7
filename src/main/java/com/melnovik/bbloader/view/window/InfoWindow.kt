/*
 * Builds a modal notification dialog as a 500px-wide column: a header row with a type-dependent
 * icon and the title, then the caller's content node in a padded area. The InfoWindowType picks
 * both the header style class and the icon images. Pressing Escape closes the window.
 */
package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.VBox
import javafx.scene.text.FontWeight
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.box
import tornadofx.hbox
import tornadofx.imageview
import tornadofx.insets
import tornadofx.keyboard
import tornadofx.label
import tornadofx.px
import tornadofx.stackpane
import tornadofx.style
import tornadofx.vbox

/**
 * A window that represents a modal dialog used to notify the user
 * of an event or to provide information.
 */
open class InfoWindow(title: String, content: Node, type: InfoWindowType = InfoWindowType.INFORMATION) : SSWindow(title) {

    /**
     * The whole layout is built once, when the window is constructed, from the constructor
     * arguments.
     */
    override val root = VBox().apply {
        keyboard {
            addEventHandler(KeyEvent.KEY_PRESSED) {
                // Any other key is ignored.
                if (it.code == KeyCode.ESCAPE) close()
            }
        }

        addClass(SingularStyleSheet.modalContent)

        style {
            prefWidth = 500.px
        }

        hbox {
            alignment = Pos.CENTER_LEFT
            addClass(SingularStyleSheet.modalHeader)

            // A new InfoWindowType value needs its own branch here to get a header class and an
            // icon.
            when (type) {
                InfoWindowType.INFORMATION -> {
                    addClass(SingularStyleSheet.modalInfoHeader)
                    stackpane {
                        addClass(SingularStyleSheet.modalIcon)
                        addClass(SingularStyleSheet.modalInfoIconBackground)
                        imageview(ImageLoader.getImage(ImageLoader.ImagePath.ModalCustom))
                        // Later StackPane children are drawn above earlier ones, so the InfoButton
                        // image is layered on top of the ModalCustom image.
                        imageview(ImageLoader.getImage(ImageLoader.ImagePath.InfoButton))
                    }
                }
                InfoWindowType.ALERT -> {
                    addClass(SingularStyleSheet.modalAlertHeader)
                    stackpane {
                        addClass(SingularStyleSheet.modalIcon)
                        addClass(SingularStyleSheet.modalAlertIconBackground)
                        imageview(ImageLoader.getImage(ImageLoader.ImagePath.ModalAlert))
                    }
                }
            }
            stackpane {
                alignment = Pos.CENTER
                label(title) {
                    style {
                        padding = box(0.px, 10.px)
                        fontWeight = FontWeight.BLACK
                    }
                    addClass(SingularStyleSheet.modalTitle)
                }
            }
        }
        vbox {
            padding = insets(20)
            // A JavaFX node has one parent, so a content node already shown elsewhere is moved
            // into this dialog.
            addChildIfPossible(content)
        }
    }
}
