/*
 * Styles a label as dialog body text by turning on wrapping and adding the dialog text style
 * class.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.scene.control.Label
import tornadofx.addClass

object DialogTextStyle : (Label) -> Unit
{
	override fun invoke(label: Label)
	{
		label.isWrapText = true
		label.addClass(SingularStyleSheet.ssDialogText)
	}
}
