package com.melnovik.bbloader.view.generalComponents.iconItemList

import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.scene.input.DataFormat

/**
 * Anything an IconedList can show as a row: its icon, name, description and identity.
 */
interface DescribableItem {
    val icon: ImageLoader.ImagePath
    val itemName: String
    val itemDescription: String
    val extraInformation: List<ExtraInformation>
    /** Names the item within its list, e.g. for highlighting recent entries */
    val identifier: String
    /** The key a drag of this item is carried under */
    val dataFormat: DataFormat
        get() = DragContent.LIST_ITEM.dataFormat
}
