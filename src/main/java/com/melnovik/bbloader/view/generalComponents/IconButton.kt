/*
 * Stacks one ImageView per image path in a StackPane and calls onClick on any mouse click. When
 * secondaryPaths is non-empty it replaces paths at each resetImages; an empty list falls back to
 * paths. The builder extensions create a button, attach it to the parent unless told not to, then
 * run the caller's setup.
 */
package com.melnovik.bbloader.view.generalComponents

import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.event.EventTarget
import javafx.scene.Cursor
import javafx.scene.image.ImageView
import javafx.scene.layout.StackPane
import tornadofx.addChildIfPossible

/**
 * A clickable icon made of the images of [paths], drawn one over the other. Secondary paths,
 * once set, replace them at the next [resetImages].
 */
class IconButton(private val paths: List<ImageLoader.ImagePath>) : StackPane() {

    private var secondaryPaths = listOf<ImageLoader.ImagePath>()

    var onClick: () -> Unit = {}

    init {
        cursor = Cursor.HAND
        // The handler reads onClick at click time, so a value assigned to onClick later still
        // takes effect.
        setOnMouseClicked { onClick() }
        resetImages()
    }

    /**
     * The JvmName avoids a JVM signature clash with the setter generated for the onClick property.
     */
    @JvmName("setOnClickOp")
    fun setOnClick(op: () -> Unit) {
        onClick = op
    }

    /**
     * Nothing is redrawn here; the new images appear only at the next resetImages.
     */
    fun setSecondaryPaths(paths: List<ImageLoader.ImagePath>) {
        secondaryPaths = paths
    }

    fun resetImages() {
        // setAll replaces all children, so the images from before are removed.
        children.setAll(secondaryPaths.ifEmpty { paths }.map { ImageView(ImageLoader.getImage(it)) })
    }

    companion object {
        fun EventTarget.iconButton(paths: List<ImageLoader.ImagePath>, addToParent: Boolean = true,
                                   op: IconButton.() -> Unit = {}): IconButton =
            IconButton(paths).also {
                // With addToParent false the caller places the button itself; op runs either way.
                if (addToParent) addChildIfPossible(it)
                it.op()
            }

        fun EventTarget.iconButton(path: ImageLoader.ImagePath, addToParent: Boolean = true) =
            iconButton(listOf(path), addToParent)

        fun iconButton(parent: EventTarget, path: ImageLoader.ImagePath) = parent.iconButton(path)
    }
}
