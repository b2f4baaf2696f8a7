/*
 * Adapts a no-argument callback to DescribableAction so it can drive a tab button. op ignores the
 * point it receives. Only the text and the optional enable binding vary per instance; the icon,
 * description, extra information and identifier are the same for every instance.
 */
package com.melnovik.bbloader.view.fileManager

import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.beans.binding.BooleanBinding
import javafx.geometry.Point2D

class TabAction(text: String, val enabledCondition:BooleanBinding?=null, action:()->Unit) : DescribableAction {
      override val op: (Point2D) -> Unit = { action() }
      override val icon = ImageLoader.ImagePath.NotFound
      override val itemName = text
      override val itemDescription = "A Tab Action"
      override val extraInformation: List<ExtraInformation> = emptyList()
      override val identifier: String = ""

}
