/*
 * Shows the outcome of an update check as a dialog on the JavaFX thread. A fetch error ends in a
 * failure message. Otherwise exactly one of three button dialogs appears, chosen by testing
 * isNewer first, then isCurrent, and falling back to the last one.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.data.BblUpdateInfo
import com.melnovik.bbloader.view.modal.QuickModal
import com.melnovik.bbloader.view.window.ButtonWindow
import java.net.URI
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.runLater

object CheckForUpdatesPrompt : (BblUpdateInfo) -> Unit {
    override fun invoke(updateInfo: BblUpdateInfo) {
        val exception = updateInfo.exception
        // An error takes priority, so the version comparisons below are skipped entirely.
        if(exception != null) {
            // runLater queues dialog creation on the JavaFX application thread, because this may
            // be called from a background task.
            runLater {
                QuickModal.failMessage(
                    message = "Error trying to fetch an update: ${exception.message}"
                )
            }
            return@invoke
        }
        runLater {
            if (updateInfo.isNewer()) {
                ButtonWindow(
                    "There is a new version available! (${updateInfo.version.shortVersionString})" +
                            "\nDo you want to download it?\n(This will open your default internet browser)",
                    arrayOf(
                        Button("Yes").apply {
                            action {
                                // Opens the download URL in the system browser through AWT, then
                                // shows a follow-up note that stays open even when it loses focus.
                                java.awt.Desktop.getDesktop().browse(URI(updateInfo.url))
                                ButtonWindow(
                                    "Once the new version is downloaded, uninstall the old BeatBuddy Loader version " +
                                            "and then install the newer version!", arrayOf(Button("OK")), "Quick Note"
                                ).apply { closeOnUnfocus = false }.openSSDialog()
                            }
                        },
                        Button("No")
                    ),
                    "Check for Update"
                ).apply { openSSDialog() }
            } else if (updateInfo.isCurrent()) {
                ButtonWindow(
                    "You're already on the latest version!",
                    arrayOf(
                        Button("OK")
                    ),
                    "Check for Update"
                ).apply { openSSDialog() }
            } else {
                // Reached when the update is neither newer nor current.
                ButtonWindow(
                    "There isn't a newer version available...",
                    arrayOf(
                        Button("OK")
                    ),
                    "Check for Update"
                ).apply { openSSDialog() }
            }
        }
    }
}
