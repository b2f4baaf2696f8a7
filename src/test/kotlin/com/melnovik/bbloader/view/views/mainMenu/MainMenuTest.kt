/*
 * UI tests of the main menu against a StubServer on localhost port 8765, which answers update
 * checks and serves a project folder as the default library. Each test starts the app first.
 * Afterwards it closes any dialogs and, if the menu's root is detached because the file manager
 * opened, clicks Home to restore the menu for the next test. withStub runs a block with a server
 * for a given version and library folder and stops it afterwards. drive makes a folder with a
 * stray old.txt, and project makes an initialized project marked by new.txt. assertReplaced checks
 * that a drive became a project, lost its old file and got the marker. The tests cover the update
 * prompts, the about icon, the version label, opening the last drive, the choices for an
 * uninitialized drive, the default download's success and failure, and loading a full project.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.FxTest
import com.melnovik.bbloader.FxTest.clickButton
import com.melnovik.bbloader.FxTest.findButton
import com.melnovik.bbloader.FxTest.findLabeled
import com.melnovik.bbloader.FxTest.fx
import com.melnovik.bbloader.FxTest.waitUntil
import com.melnovik.bbloader.Main
import com.melnovik.bbloader.UserConfiguration
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.helpers.ImageLoader
import java.io.File
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.image.ImageView
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import stubs.StubServer
import tornadofx.FX

class MainMenuTest {
    /**
     * Main.mainMenu is read again on each access and is expected to be set once the app has
     * started.
     */
    private val menu get() = Main.mainMenu!!

    @BeforeEach
    fun start() = FxTest.startApp()

    @AfterEach
    fun back() {
        FxTest.closeDialogs()
        // A detached menu root means the file manager has replaced it, so clicking Home brings the
        // menu back for the next test.
        if (fx { menu.root.parent == null }) click(findLabeled("Home")!!)
    }

    /** Waits until the file manager has taken the main menu's place, opened on [dir]. */
    private fun fileManagerOpens(dir: File) {
        // A detached menu root and an "EDIT PROJECT" label together show that the file manager is
        // on screen.
        waitUntil { menu.root.parent == null && findLabeled("EDIT PROJECT") != null }
        assertEquals(dir.path, UserConfiguration.lastDrive)
    }

    /**
     * The block's result is returned. stop runs in finally, so a failing block still frees the
     * port for the next withStub.
     */
    private fun <T> withStub(version: String, dir: File? = null, block: () -> T): T =
        StubServer(8765, version, dir).run { start(); try { block() } finally { stop() } }

    private fun click(node: Node) = fx {
        // A plain primary click with no modifier keys and the synthesized flag set.
        node.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null))
    }

    /** A folder standing in for a drive, holding a file that is not part of any project. */
    private fun drive() = FxTest.tempDir().apply { resolve("old.txt").writeText("old") }

    private fun project() = BeatBuddyProject(FxTest.tempDir().path).apply {
        initialize()
        resolve("new.txt").writeText("new")
    }

    private fun assertReplaced(drive: File) {
        assertTrue(BeatBuddyProject(drive.path).isInitialized())
        assertFalse(drive.resolve("old.txt").exists())
        assertTrue(drive.resolve("new.txt").exists())
    }

    @Test
    fun aboutPromptsEachUpdateAnswer() {
        fun prompt(answer: String) {
            fx { menu.aboutActionHandler() }
            clickButton("Check for updates")
            waitUntil { findLabeled(answer) != null }
            FxTest.closeDialogs()
        }
        // The three versions are higher than, equal to and lower than the running
        // shortVersionString. The last call runs with no server at all, so the fetch fails.
        withStub("99.0.0") { prompt("There is a new version available! (99.0.0)") }
        withStub(menu.version.shortVersionString) { prompt("You're already on the latest version!") }
        withStub("0.0.1") { prompt("There isn't a newer version available") }
        prompt("Error trying to fetch an update")
    }

    @Test
    fun aboutIconTurnsToUpdateWhenNewer() = withStub("99.0.0") {
        val row = fx { HBox().also { AboutButtonRow(menu)(it) } }
        // Flattens the node tree depth-first, including the root, so an ImageView nested anywhere
        // in the row is found.
        fun Node.all(): List<Node> = listOf(this) + ((this as? Parent)?.childrenUnmodifiable?.flatMap { it.all() } ?: listOf())
        val update = ImageLoader.getImage(ImageLoader.ImagePath.AboutButtonUpdate)
        // Images are compared with ===, so the check relies on ImageLoader returning the same
        // Image instance for the same path.
        waitUntil { row.all().any { (it as? ImageView)?.image === update } }
    }

    @Test
    fun versionLabelShowsLongVersion() {
        click(findLabeled("Version ${menu.version.shortVersionString}")!!)
        waitUntil {
            // The long version must appear in a window other than the primary stage.
            findLabeled("Version ${menu.version.longVersionString}")?.scene?.window.let { it != null && it != FX.primaryStage }
        }
    }

    @Test
    fun editSdCardOpensLastDrive() {
        val dir = BeatBuddyProject(FxTest.tempDir().path).apply { initialize() }
        UserConfiguration.lastDrive = dir.path
        click(findLabeled("EDIT SD CARD")!!)
        fileManagerOpens(dir)
    }

    @Test
    fun uninitializedDriveOffersThreeAnswers() {
        val dir = drive()
        // A folder without a project leads to three choices. Trying over the current files
        // initializes the project and keeps old.txt.
        fx { menu.cleanAndWorkWithDrive(BeatBuddyProject(dir.path)) }
        waitUntil { findButton("Not just yet") != null }
        assertNotNull(findButton("Delete all files and make an empty project"))
        clickButton("Try to make an empty project over the current files")
        fileManagerOpens(dir)
        assertTrue(BeatBuddyProject(dir.path).isInitialized())
        assertTrue(dir.resolve("old.txt").exists())
    }

    @Test
    fun deleteAllMakesEmptyProjectAndNotYetLeavesDrive() {
        val dir = drive()
        fx { menu.cleanAndWorkWithDrive(BeatBuddyProject(dir.path)) }
        clickButton("Not just yet")
        // Answering "Not just yet" leaves the folder uninitialized, so the same call can be made
        // again with another answer.
        assertFalse(BeatBuddyProject(dir.path).isInitialized())
        fx { menu.cleanAndWorkWithDrive(BeatBuddyProject(dir.path)) }
        clickButton("Delete all files and make an empty project")
        fileManagerOpens(dir)
        // The disk is checked only once the dialog's Cancel button is gone, so the erase and setup
        // have finished.
        waitUntil { findButton("Cancel") == null }
        assertTrue(BeatBuddyProject(dir.path).isInitialized())
        assertFalse(dir.resolve("old.txt").exists())
    }

    @Test
    fun defaultContentReplacesDrive() {
        val drive = drive()
        // The server serves project() as library.zip, so after the download the drive should hold
        // its new.txt marker.
        withStub("0.0.1", project()) {
            fx { menu.downloadDefaultContent(BeatBuddyProject(drive.path)) }
            // Passes 30000 as the wait because downloading and copying take longer than a UI
            // change.
            waitUntil(30000) { findLabeled("ALL DONE!") != null }
        }
        assertReplaced(drive)
    }

    @Test
    fun failedDownloadLeavesDriveAsItWas() {
        val drive = drive()
        fx { menu.downloadDefaultContent(BeatBuddyProject(drive.path)) }
        // No server runs, so the download fails. Waiting for Cancel to disappear ensures the
        // operation has ended before the drive is checked for being unchanged.
        waitUntil { findLabeled("Something went wrong") != null && findButton("Cancel") == null }
        assertTrue(drive.resolve("old.txt").exists())
        assertFalse(BeatBuddyProject(drive.path).isInitialized())
    }

    @Test
    fun loadFullProjectRestoresSource() {
        val drive = drive()
        // The source project is passed directly, so no server is needed to replace the drive.
        fx { menu.loadCustomLibrary(BeatBuddyProject(drive.path), project()) }
        waitUntil(30000) { findLabeled("ALL DONE!") != null }
        assertReplaced(drive)
    }
}
