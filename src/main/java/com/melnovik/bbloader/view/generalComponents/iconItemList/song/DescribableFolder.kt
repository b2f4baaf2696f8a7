package com.melnovik.bbloader.view.generalComponents.iconItemList.song

import com.melnovik.bbloader.model.beatBuddy.CollectionFolder
import com.melnovik.bbloader.model.directory.SongsDirectory
import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.scene.input.DataFormat

/**
 * A song folder of the project's collections, as a list row.
 */
class DescribableFolder(path: String) : CollectionFolder(path), DescribableItem {
    override val icon = ImageLoader.ImagePath.FolderFile
    override val itemName = getConfiguredName() ?: name
    override val itemDescription = ""
    override val extraInformation = listOf<ExtraInformation>()
    /** The folder's file name, as the collections configuration names it */
    override val identifier: String = name
    override val dataFormat: DataFormat
        get() = DragContent.CONFIGURED_DIRECTORY.dataFormat

    fun asSongDirectory() = SongsDirectory(path)
}
