/*
 * Creates a top-centred VBox whose first child is the image. The imagedPanel builder adds the
 * panel to its parent before running op, so anything op adds comes after the image.
 */
package com.melnovik.bbloader.view.generalComponents

import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.addChildIfPossible
import tornadofx.imageview

/**
 * A panel with an image on top and the builder's content below it.
 */
class ImagedPanel(path: ImageLoader.ImagePath) : VBox() {

    init {
        alignment = Pos.TOP_CENTER
        imageview(ImageLoader.getImage(path))
    }

    companion object {
        fun EventTarget.imagedPanel(path: ImageLoader.ImagePath, op: ImagedPanel.() -> Unit = {}): ImagedPanel =
            ImagedPanel(path).also {
                addChildIfPossible(it)
                it.op()
            }
    }
}
