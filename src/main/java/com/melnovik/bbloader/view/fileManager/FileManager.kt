/*
 * Presents the project editor for a BeatBuddy project. It shows a header with Home and info
 * controls, a project panel, and a tab area whose center switches between the folders, drum sets
 * and playlists views. A search field filters whichever tab is showing, after a short delay.
 * Construction registers a recurring check that returns to the main menu once the project stops
 * being a directory. Every route back to the main menu goes through stopCheckingAndGoto, which
 * unregisters that check.
 */
package com.melnovik.bbloader.view.fileManager

import com.melnovik.bbloader.BeatBuddyLoaderApp
import com.melnovik.bbloader.Main
import com.melnovik.bbloader.UserConfiguration
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.component.gotoNode
import com.melnovik.bbloader.view.fileManager.components.DrumSetsView
import com.melnovik.bbloader.view.fileManager.components.Filterable
import com.melnovik.bbloader.view.fileManager.components.FoldersView
import com.melnovik.bbloader.view.fileManager.components.PlaylistsView
import com.melnovik.bbloader.view.fileManager.components.ProjectPanel
import com.melnovik.bbloader.view.generalComponents.FxList
import com.melnovik.bbloader.view.generalComponents.IconButton
import com.melnovik.bbloader.view.helpers.ImageLoader
import com.melnovik.bbloader.view.modal.QuickModal
import com.melnovik.bbloader.view.window.InfoWindow
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.util.Duration
import mu.KotlinLogging
import tornadofx.FXTimerTask
import tornadofx.View
import tornadofx.action
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.getChildList
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.imageview
import tornadofx.insets
import tornadofx.label
import tornadofx.onChange
import tornadofx.region
import tornadofx.removeClass
import tornadofx.replaceWith
import tornadofx.runLater
import tornadofx.stackpane
import tornadofx.style
import tornadofx.textfield
import tornadofx.vbox
import tornadofx.vgrow

class FileManager(val beatBuddyProject: BeatBuddyProject) : View("BeatBuddy Loader") {
    private val recurrentKey = "FileManager"
    private val logger = KotlinLogging.logger(recurrentKey)
    /**
     * Captured once at construction, so each tab switch yields "BeatBuddy Loader - <tab title>"
     * rather than appending suffixes to the previous title.
     */
    private val baseTitle = title


    /**
     * Unregisters the recurring SD-card check before navigating, so it cannot fire again after the
     * editor has been left.
     */
    private fun stopCheckingAndGoto(node:Node) : Node{
        Main.removeFromRecurrent(recurrentKey)
        return gotoNode(root, node)
    }

    /**
     * Returns null without navigating if there is no main menu or it has no root; in that case the
     * recurring check also stays registered.
     */
    internal fun stopCheckingAndGotoMain() : Node?{
        BeatBuddyLoaderApp.logger.info("Returning to Main Menu")
        Main.mainMenu?.root?.let { return stopCheckingAndGoto(it) }
        return null
    }
    internal val projectPanel = ProjectPanel(beatBuddyProject){ stopCheckingAndGotoMain() }

    private val playlistsView = PlaylistsView(beatBuddyProject)

    internal val foldersView = FoldersView(beatBuddyProject,playlistsView)

    /**
     * A drum set change triggers foldersView.onDrumsetChange, so the folders tab reacts to drum
     * set edits.
     */
    private val drumsetsView = DrumSetsView(beatBuddyProject) { foldersView.onDrumsetChange() }

    /**
     * This order sets the left-to-right order of the tab buttons built in root.
     */
    internal val tabs = listOf<FileManagerTab>(foldersView,drumsetsView,playlistsView)

    /**
     * The button passes itself to changeTabs so that its siblings can be restyled on click.
     */
    internal fun makeTabButton(fileManagerTab: FileManagerTab) = Button(fileManagerTab.buttonName).apply {
        action{ changeTabs(fileManagerTab,this) }
    }


    private fun setWindowTitle(title:String){
        find(Main::class).title = "$baseTitle - $title"
    }

    /**
     * Reads the current center as a FileManagerTab for logging. It then moves menuSelected to the
     * clicked button, clears the recent highlight on every other tab, retitles the window and
     * swaps the center.
     */
    internal fun changeTabs(newView :FileManagerTab, receivingButton:Button){
        logger.info("Changing tabs: from ${(mainView.center as FileManagerTab).buttonName} to ${newView.buttonName}")
        receivingButton.parent.getChildList()?.forEach { it.removeClass(SingularStyleSheet.menuSelected)  }
        receivingButton.addClass(SingularStyleSheet.menuSelected)
        tabs.forEach {
            if(it != newView) it.unHighlightRecent()
        }
        setWindowTitle(newView.windowTitle)
        mainView.center.replaceWith(newView)
    }

    /**
     * Holds the pending filter task so that each keystroke can cancel the previous one.
     */
    internal var activeFilterDelay: FXTimerTask? = null

    internal fun openInfoModal(){
        logger.info("Opening Information Window")
        val infoContent = VBox().apply {
            spacing = 20.0

            label {
                isWrapText = true
                text = "Here you can do the following:"
            }

            with(FxList) {
                fxList(arrayOf(
                    "Manage folders and songs",
                    "Add and remove drum sets",
                    "Create, remove, and edit playlists",
                    "Export songs, folders and drumsets"
                ))
            }

            label("Tip: Drag and drop list items to reorder them!")
        }
        val infoModal = InfoWindow("Project File Editor", infoContent)

        infoModal.openSSDialog()
    }

    /**
     * Must be declared before root, because root's initializer adds it and Kotlin runs property
     * initializers in declaration order. It starts on foldersView, matching the button preselected
     * in root.
     */
    internal var mainView: BorderPane = BorderPane().apply {
        padding = insets(7.0,0,0,0)
        hgrow = Priority.ALWAYS

        center = foldersView
    }

    override val root= borderpane {
        vgrow = Priority.ALWAYS

        top = vbox {
            borderpane {
                addClass(SingularStyleSheet.titlePane)
                padding = insets(25.0)

                left = hbox {
                    style { cursor = Cursor.HAND }
                    spacing = 9.0

                    stackpane {
                        imageview(ImageLoader.getImage(ImageLoader.ImagePath.HomeIcon))
                    }

                    stackpane {
                        label("Home") { addClass(SingularStyleSheet.homeButton) }
                    }

                    // A click anywhere in this Home group, whether on the icon or the label,
                    // returns to the main menu.
                    addEventHandler(MouseEvent.MOUSE_CLICKED, EventHandler<MouseEvent> {
                        // Shift-click also forgets the last used drive
                        if (it.isShiftDown) UserConfiguration.lastDrive = ""
                        stopCheckingAndGotoMain()
                    })
                }

                center = label {
                    addClass(SingularStyleSheet.ssDialogTitle)
                    text = "EDIT PROJECT"
                }

                right = with(IconButton) { iconButton(ImageLoader.ImagePath.InfoButton, false) }.apply {
                    onClick = { openInfoModal() }
                }
            }
        }

        center = vbox {
            vgrow = Priority.ALWAYS
            spacing = 20.0
            addClass(SingularStyleSheet.mainMenu)

            // Tab selector and search bar
            hbox {
                hbox {
                    addClass(SingularStyleSheet.tabSelector)

                    for(tab in tabs){
                        val btn = makeTabButton(tab)
                        // Marks the folders button as selected at startup, since mainView starts
                        // on foldersView.
                        if(tab == foldersView) btn.addClass(SingularStyleSheet.menuSelected)
                        addChildIfPossible(btn)
                    }
                }
                region { style { hgrow = Priority.ALWAYS } }

                stackpane {
                    addClass(SingularStyleSheet.searchBarContainer)

                    textfield {
                        padding = insets(0.0,12.0, 0.0,0.0)
                        addClass(SingularStyleSheet.searchBar)
                        promptText = "Search..."
                        // The container's searchBarActive class tracks whether the text is
                        // non-empty. Filtering is debounced: typing "a" then "ab" within 100 ms
                        // cancels the first task, so only filter("ab") runs. The filter goes to
                        // whatever tab is current when the timer fires, provided that tab is
                        // Filterable, and null text becomes "".
                        textProperty().onChange {
                            if(it.isNullOrEmpty()) this@stackpane.removeClass(SingularStyleSheet.searchBarActive)
                            else this@stackpane.addClass(SingularStyleSheet.searchBarActive)
                            activeFilterDelay?.cancel()
                            activeFilterDelay = runLater(delay = Duration(100.0)) {
                                val menu = mainView.center
                                if(menu is Filterable) menu.filter(it ?: "")
                            }
                        }
                    }

                    imageview(ImageLoader.getImage(ImageLoader.ImagePath.SearchIcon)) {
                        alignment = Pos.CENTER_RIGHT
                    }
                }
            }

            // Places the project panel to the left of the switching tab area.
            hbox {
                hgrow = Priority.ALWAYS
                spacing = 20.0

                addChildIfPossible(projectPanel)
                addChildIfPossible(mainView)
            }
        }
    }

    init{
        Main.addToRecurrent(recurrentKey){
            // The project not being a directory is taken to mean the SD card was removed.
            if(!beatBuddyProject.isDirectory()){
                // Defers the UI work to the JavaFX application thread. The steps clear the
                // remembered drive, navigate home (which also unregisters this check) and then
                // show the failure modal.
                runLater {
                    BeatBuddyLoaderApp.logger.info("SD card has been removed!")
                    UserConfiguration.lastDrive = ""
                    stopCheckingAndGotoMain()
                    QuickModal.failMessage("SD Card Removed", "Your SD card has been removed; returning to main menu...")
                }
            }
        }
    }
}
