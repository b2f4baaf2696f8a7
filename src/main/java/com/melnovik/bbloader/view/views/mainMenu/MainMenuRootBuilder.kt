/*
 * Builds the main menu's border pane, with a stack pane on top and a vbox in the center; the
 * center builder gets this object so it can reach menu.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.VBoxConstraint
import tornadofx.stackpane
import tornadofx.vbox

class MainMenuRootBuilder(val menu: MainMenu) :  (BorderPane) -> Unit
{
	override fun invoke(borderPane: BorderPane)
	{
		// Lets the border pane grow vertically when it sits inside a VBox.
		VBoxConstraint(borderPane, vGrow = Priority.ALWAYS).applyToNode(borderPane)

		// Make Top StackPane
		borderPane.top = borderPane.stackpane(op = MainMenuTopBuilder)

		//Make center vBox
		borderPane.center = borderPane.vbox(op = MainMenuCenterBuilder(this))
	}
}
