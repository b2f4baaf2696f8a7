/*
 * A label callback whose invoke leaves the label unchanged.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.control.Label

class VersionLabelHandler(val versionBar: VersionBarBuilder) :  (Label) -> Unit
{
	override fun invoke(label: Label)
	{
	}
}
