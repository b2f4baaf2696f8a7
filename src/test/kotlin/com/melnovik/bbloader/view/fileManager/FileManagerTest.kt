/*
 * UI tests of FileManager, with every node access wrapped in FxTest.fx. open builds a manager for
 * a project and puts its root in place of the main menu's, and names reads the display names of an
 * IconedList. The first test switches tabs and checks the window title, adds a drum set and waits
 * for the project panel's count, and filters folders through the search bar. It then shift-clicks
 * Home, which is expected to clear lastDrive and bring back the main menu. The second test deletes
 * the open project folder and expects the return to the main menu together with the removal
 * dialog.
 */
package com.melnovik.bbloader.view.fileManager

import com.melnovik.bbloader.FxTest
import com.melnovik.bbloader.Main
import com.melnovik.bbloader.UserConfiguration
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.component.gotoNode
import com.melnovik.bbloader.view.fileManager.components.DrumSetsView
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import javafx.scene.control.TextField
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import tornadofx.FX

class FileManagerTest {
    private fun open(project: BeatBuddyProject) = FxTest.fx {
        FileManager(project).also { gotoNode(Main.mainMenu!!.root, it.root) }
    }

    private fun names(list: IconedList) = FxTest.fx { list.contentsList.map { it.item.itemName } }

    @Test
    fun tabsSearchPanelAndHome() {
        FxTest.startApp()
        val dir = FxTest.tempDir()
        val fm = open(BeatBuddyProject(dir.path).apply { initialize() })
        FxTest.clickButton("Drum Sets")
        FxTest.fx {
            assertEquals("BeatBuddy Loader - Drum Sets", FX.primaryStage.title)
            assertTrue(fm.mainView.center is DrumSetsView)
        }
        // A drum set added in its tab shows in the project panel
        val drm = dir.resolveSibling("${dir.name}.drm").apply { writeBytes(ByteArray(59920)) }
        // tabs[1] is the drum sets view. The panel's count is polled because it is not updated
        // within this call.
        FxTest.fx { (fm.tabs[1] as DrumSetsView).addDrumset(drm) }
        FxTest.waitUntil { fm.projectPanel.drumsetCount.text.startsWith("1 ") }
        FxTest.clickButton("Folders")
        FxTest.fx { fm.foldersView.newFolder("Rock"); fm.foldersView.newFolder("Jazz") }
        // The filter matches a part of the name regardless of case, so "roc" keeps "1. Rock" and
        // hides "2. Jazz".
        FxTest.fx { (fm.root.lookup(".search-bar") as TextField).text = "roc" }
        FxTest.waitUntil { names(fm.foldersView.itemList) == listOf("1. Rock") }
        // Shift-click on Home forgets the drive and returns to the main menu
        UserConfiguration.lastDrive = dir.path
        FxTest.fx {
            // Of the MouseEvent flags only shiftDown, the first one after the click count, and
            // primaryButtonDown are true. The shift flag is what makes Home clear lastDrive.
            FxTest.findLabeled("Home")!!.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 0.0, 0.0, 0.0, 0.0,
                MouseButton.PRIMARY, 1, true, false, false, false, true, false, false, false, false, false, null))
        }
        assertEquals("", UserConfiguration.lastDrive)
        FxTest.fx { assertTrue(Main.mainMenu!!.root.scene != null && fm.root.scene == null) }
    }

    @Test
    fun removedCardReturnsToMainMenu() {
        FxTest.startApp()
        val project = BeatBuddyProject(FxTest.tempDir().path).apply { initialize() }
        val fm = open(project)
        // The folder is deleted while the manager shows it. No call tells the manager, so the test
        // polls until it reacts as it does to a removed card.
        project.deleteRecursively()
        FxTest.waitUntil { Main.mainMenu!!.root.scene != null && fm.root.scene == null }
        FxTest.waitUntil { FxTest.findLabeled("SD card has been removed") != null }
        // The removal dialog is closed so that it doesn't stay open for later tests.
        FxTest.closeDialogs()
    }
}
