/*
 * Checks that the started application shows the main menu: the window title, the scene root, where
 * the menu sits, the splash and About images, and the labelled menu entries with the current
 * version.
 */
package com.melnovik.bbloader

import com.melnovik.bbloader.model.data.Version
import com.melnovik.bbloader.view.helpers.ImageLoader
import com.melnovik.bbloader.view.helpers.ImageLoader.ImagePath
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.image.ImageView
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import tornadofx.FX

class StartTest {
    /**
     * Flattens the node's subtree into a list, with the node first.
     */
    private fun Node.all(): List<Node> = listOf(this) + ((this as? Parent)?.childrenUnmodifiable?.flatMap { it.all() } ?: emptyList())

    @Test
    fun mainWindowShowsMainMenu() {
        FxTest.startApp()
        val stage = FX.primaryStage
        FxTest.fx {
            assertEquals("BeatBuddy Loader", stage.title)
            // The main view must be the scene root, and the main menu's root must be its direct
            // child.
            assertSame(Main.mainView, stage.scene.root)
            assertSame(Main.mainView, Main.mainMenu!!.root.parent)
        }
        val images = FxTest.fx { stage.scene.root.all().filterIsInstance<ImageView>().map { it.image } }
        assertTrue(ImageLoader.getImage(ImagePath.MainMenuSplash) in images, "splash")
        // Either About image passes, since the button may show its update variant.
        assertTrue(images.any { it == ImageLoader.getImage(ImagePath.AboutButton)
                || it == ImageLoader.getImage(ImagePath.AboutButtonUpdate) }, "About button")
        val version = (Main.props["version"] as Version).shortVersionString
        // findLabeled matches by substring, so each text may be part of a longer label.
        for (text in listOf("EDIT SD CARD", "DEFAULT CONTENT", "LOAD FULL PROJECT", "Version $version"))
            assertNotNull(FxTest.findLabeled(text), text)
    }
}
