package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.region
import tornadofx.stackpane
import tornadofx.style
import tornadofx.useMaxHeight

class MainMenuCenterBuilder(val root: MainMenuRootBuilder) :  (VBox) -> Unit
{
	override fun invoke(vbox: VBox)
	{
		// Lets the box grow past its preferred height so the spacer regions can take up the extra
		// space.
		vbox.useMaxHeight = true
		vbox.addClass(SingularStyleSheet.mainMenu)

		// Set initial style properties
		vbox.style(op = MainMenuStyleBuilder(vbox))

		// Space between top menu and center menu
		vbox.region(op = VgrowRegion)

		// Top Bar
		vbox.hbox(op = AboutButtonRow(root.menu))

		// Middle space
		vbox.region(op = MainMenuRegionVgrow)

		// Center of menu
		vbox.stackpane(op = MainMenuHboxBuilder(root.menu))

		//Space between center elements and bottom of menu
		vbox.region(op = VgrowRegion)

		// Bottom Bar
		vbox.hbox(op = VersionBarBuilder(this))
	}
}
