/*
 * Wraps a drumset file as an icon-list item by rebuilding it from the given file's path. Its name
 * comes from the configured name, its identifier from the file name, and drags carry the drumset
 * data format.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.drumset

import com.melnovik.bbloader.model.beatBuddy.DrumsetFile
import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.scene.input.DataFormat

class DescribableDrumset(
    file: DrumsetFile
) : DrumsetFile(file.path), DescribableItem {

    override val icon: ImageLoader.ImagePath = ImageLoader.ImagePath.DrumFile

    /**
     * When getConfiguredName returns null, the fixed fallback label is shown instead.
     */
    override val itemName: String = file.getConfiguredName() ?: "Unknown Drumset"

    override val itemDescription = ""

    override val extraInformation: List<ExtraInformation> = listOf()

    override val dataFormat: DataFormat
        get() = DragContent.DRUM_SET_FILE.dataFormat

    override val identifier: String = file.name
}
