/*
 * Lets any region it is applied to take spare vertical space in its parent.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import tornadofx.vgrow

object MainMenuRegionVgrow : (Region) -> Unit {
    override fun invoke(region: Region) {
        region.vgrow = Priority.ALWAYS
    }
}
