/*
 * Styles a label as a dialog warning by turning on wrapping and adding the dialog warning style
 * class.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.scene.control.Label
import tornadofx.addClass

object DialogWarningStyle : (Label) -> Unit
{
	override fun invoke(label: Label)
	{
		label.isWrapText = true
		label.addClass(SingularStyleSheet.ssDialogWarning)
	}
}
