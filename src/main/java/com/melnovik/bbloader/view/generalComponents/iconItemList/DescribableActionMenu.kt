/*
 * Gathers several actions behind one More button, which opens a context menu listing them.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList

import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Point2D
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import tornadofx.FX
import tornadofx.action

/**
 * Gathers several actions behind one button; choosing it opens a context menu of them at the point.
 */
class DescribableActionMenu(val actions: List<DescribableAction>) : DescribableAction {
    override val icon = ImageLoader.ImagePath.DotMIcon
    override val itemName = "More"
    override val itemDescription = "More actions"
    override val extraInformation = listOf<ExtraInformation>()
    override val identifier = "Action Menu"
    /**
     * A new ContextMenu is built on every call, with one MenuItem per action in list order. It is
     * shown on the primary stage at the point's x and y, and picking an item runs that action's op
     * with the same point.
     */
    override val op: (Point2D) -> Unit = { point ->
        ContextMenu(*actions.map { action ->
            MenuItem(action.itemName).apply { action { action.op(point) } }
        }.toTypedArray()).show(FX.primaryStage, point.x, point.y)
    }
}
