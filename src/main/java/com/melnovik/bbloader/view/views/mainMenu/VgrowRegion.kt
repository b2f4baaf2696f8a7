/*
 * Makes a region always grow vertically to take its parent's spare space.
 */
package com.melnovik.bbloader.view.views.mainMenu

import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import tornadofx.vgrow

object VgrowRegion: (Region) -> Unit {
    override fun invoke(region: Region) {
        region.vgrow = Priority.ALWAYS
    }
}
