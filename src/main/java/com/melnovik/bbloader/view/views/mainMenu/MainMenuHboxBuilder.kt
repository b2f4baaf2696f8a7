/*
 * Builds the main menu's row of three clickable picture panels inside whatever stack pane it is
 * invoked on, each with a title and a short bullet list. It wires each panel's click to a menu
 * action. Being a function of StackPane, it can be passed anywhere a builder lambda is expected.
 * The MainMenu given at construction is the only state the click handlers share. The edit and
 * default-content panels hand clicks to handler classes, while the full-project panel asks for a
 * media drive and then backs it up before choosing a project.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.generalComponents.FxList.Companion.fxList
import com.melnovik.bbloader.view.generalComponents.ImagedPanel
import com.melnovik.bbloader.view.generalComponents.ImagedPanel.Companion.imagedPanel
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.stackpane

/**
 * Each call to invoke adds a new hbox to the given pane, so applying it twice gives two rows.
 */
class MainMenuHboxBuilder(private val mainMenu: MainMenu) : (StackPane) -> Unit {
    override fun invoke(stackpane: StackPane) {
        stackpane.hbox {
            addClass(SingularStyleSheet.mainMenuButtonPanel)
            spacing = 20.0
            alignment = Pos.CENTER
            val editPanel =imagedPanel(ImageLoader.ImagePath.PanelMusic) {
                spacing = 28.0
                addClass(SingularStyleSheet.imagePanel)
                stackpane {
                    label("EDIT SD CARD") {
                        addClass(SingularStyleSheet.imagePanelTitle)
                    }
                }
                fxList(arrayOf("Add/remove new songs, beat packs, drum sets, and playlists",
                    "Move, copy, paste songs and folders",
                    "Create and manage playlists",
                    "Export songs, folders and drumsets."))
            }
            // The click logic for this panel lives in ProjectOpenClickHandler, which gets the same
            // MainMenu the other panels use.
            editPanel.onMouseClicked = ProjectOpenClickHandler<MouseEvent>(mainMenu)

            val defaultContentPanel =imagedPanel(ImageLoader.ImagePath.PanelSD) {
                addClass(SingularStyleSheet.imagePanel)
                spacing = 28.0
                stackpane {
                    label("DEFAULT CONTENT") {
                        addClass(SingularStyleSheet.imagePanelTitle)
                    }
                }
                fxList(arrayOf("Load the latest version of default content onto your SD card"))
            }
            defaultContentPanel.onMouseClicked = MediaDriveClickHandler<MouseEvent>(mainMenu)


            val fullProjectPanel =imagedPanel(ImageLoader.ImagePath.PanelSingular) {
                addClass(SingularStyleSheet.imagePanel)
                spacing = 28.0
                stackpane {
                    label("LOAD FULL PROJECT") {
                        addClass(SingularStyleSheet.imagePanelTitle)
                    }
                }

                fxList(arrayOf("Load the Complete Collection from the Premium Library or any other Project file.",
                "Select a ZIP archive containing the full project."))
            }
            fullProjectPanel.onMouseClicked = EventHandler {
                // Only a click count of exactly 1 acts, so a double click runs the action once,
                // not twice.
                if (it.clickCount == 1) {
                    mainMenu.selectMediaDriveAndDo{mediadrive->
                        if (mediadrive != null) {
                            val targetFile = BeatBuddyProject(mediadrive)
                            // The backup step takes the project and runs ChooseProjectAction after
                            // it.
                            mainMenu.backupThenDo(targetFile, true, ChooseProjectAction(mainMenu,targetFile))
                        }
                    }
                }
            }

            // This runs after all three panels exist, so each ImagedPanel child gets the same
            // mainMenuButtonPanel class as the hbox, and any other children are left as they are.
            children.forEach {
                if (it is ImagedPanel) {
                    it.addClass(SingularStyleSheet.mainMenuButtonPanel)
                }
            }
        }
    }


}
