/*
 * Fills the main menu's about row with a centered splash image and an about icon button. A click
 * on the button goes to the owning MainMenu. After setup, it asks the owner to check for updates,
 * and a newer version swaps in the update image.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.generalComponents.IconButton.Companion.iconButton
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.layout.HBox
import tornadofx.imageview
import tornadofx.runLater

class AboutButtonRow(private val owner: MainMenu): (HBox) -> Unit {
    override fun invoke(newRow: HBox) {
        newRow.alignment = Pos.CENTER
        newRow.imageview(ImageLoader.getImage(ImageLoader.ImagePath.MainMenuSplash))

        val buttonView = newRow.iconButton(listOf(ImageLoader.ImagePath.AboutButton)) {
            cursor = Cursor.HAND
        }
        buttonView.setOnClick { owner.aboutActionHandler() }
        // Customization must happen on the ui thread so run a deferred action
        runLater {
            owner.checkForUpdatesAndDo{
                // Both conditions must hold, so a failed check keeps the default image.
                if (it.exception == null && it.isNewer())
                    // The image change is queued with runLater again, so it lands on the UI thread
                    // wherever the callback runs.
                    runLater {
                        buttonView.setSecondaryPaths(listOf(ImageLoader.ImagePath.AboutButtonUpdate))
                        buttonView.resetImages()
                    }
            }
        }
    }
}
