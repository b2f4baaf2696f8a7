package com.melnovik.bbloader.view.generalComponents.iconItemList

import javafx.geometry.Point2D

/**
 * An item that does something when chosen; op receives the screen point it was chosen at.
 */
interface DescribableAction : DescribableItem {
    val op: (Point2D) -> Unit
}
