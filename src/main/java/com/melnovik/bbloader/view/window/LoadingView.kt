/*
 * A borderless loading overlay that shows a loading image above a text. It opens without blocking,
 * over the window holding a given node.
 */
package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.stage.StageStyle
import tornadofx.addClass
import tornadofx.imageview
import tornadofx.insets
import tornadofx.label

/**
 * A borderless window with the loading animation and a text, shown while something loads.
 */
class LoadingView(text: String) : SSWindow(text) {

    /**
     * Stays open when focus moves away, so the overlay remains until it is closed explicitly.
     */
    override var closeOnUnfocus = false

    init {
        root.alignment = Pos.CENTER
        root.padding = insets(20)
        root.imageview(ImageLoader.getImage(ImageLoader.ImagePath.Loading))
        root.label(text) { addClass(SingularStyleSheet.ssDialogText) }
    }

    fun openLoadingOverlay(owner: Node) {
        // A node that is not yet in a scene gives a null owner.
        openDialog(false, owner.scene?.window, StageStyle.UNDECORATED)
    }
}
