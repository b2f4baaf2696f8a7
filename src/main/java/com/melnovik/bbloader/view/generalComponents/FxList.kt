/*
 * Builds a VBox with one row per string, each row holding a bullet image and a wrapping label. The
 * fxList extension lets builder code create a list and attach it to the current parent in one
 * call.
 */
package com.melnovik.bbloader.view.generalComponents

import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.addChildIfPossible
import tornadofx.hbox
import tornadofx.imageview
import tornadofx.label

/**
 * A bullet list: one line of wrapped text per item, each behind a bullet image.
 */
class FxList(items: Array<String>) : VBox() {

    init {
        spacing = 8.0
        items.forEach {
            hbox {
                alignment = Pos.CENTER_LEFT
                spacing = 8.0
                imageview(ImageLoader.getImage(ImageLoader.ImagePath.ListBullet))
                label(it) { isWrapText = true }
            }
        }
    }

    companion object {
        /**
         * addChildIfPossible attaches the new list to the receiver, and the list is returned
         * either way.
         */
        fun EventTarget.fxList(items: Array<String>): FxList = FxList(items).also { addChildIfPossible(it) }
    }
}
