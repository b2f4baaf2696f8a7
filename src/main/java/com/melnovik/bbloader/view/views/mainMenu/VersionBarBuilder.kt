/*
 * Fills the main menu's bottom bar with a centered label showing the short version string, reached
 * through the center and root builders.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.label

class VersionBarBuilder(val center: MainMenuCenterBuilder) :  (HBox) -> Unit
{
	override fun invoke(hbox: HBox)
	{
		hbox.alignment = Pos.CENTER
		hbox.label("Version ${center.root.menu.version.shortVersionString}", op = MainMenuVersionLabel(center.root.menu))
	}
}
