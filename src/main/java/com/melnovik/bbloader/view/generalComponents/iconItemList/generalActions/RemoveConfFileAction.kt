/*
 * A row action that deletes a configured file. On click it builds a throwaway directory object
 * over the file's parent folder and asks it to remove the file by name. It then calls onRemoved so
 * the list holding the row can rebuild.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions

import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.directory.ConfiguredDirectory
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Point2D
import java.io.File

/**
 * Removes the file and its configuration entry through the directory holding it.
 */
class RemoveConfFileAction(val file: ConfiguredFile, val onRemoved: () -> Unit) : DescribableAction {
    override val icon = ImageLoader.ImagePath.NotFound
    override val itemName = "Remove"
    override val itemDescription = "Removes this item"
    override val extraInformation = listOf<ExtraInformation>()
    override val identifier = "Remove Action"
    /**
     * The click position is ignored. The anonymous subclass resolves and lists the parent folder's
     * entries as plain File objects; listFiles returns null when the folder cannot be listed, and
     * the !! turns that into an exception. onRemoved runs only after removeFile has returned.
     */
    override val op: (Point2D) -> Unit = {
        // Playlist configurations carry no number prefix; every other kind does.
        object : ConfiguredDirectory<File>(file.file.parent, file.fileType, null, file.fileType != FileType.PLAYLIST) {
            override fun getFile(fileName: String) = resolve(fileName)
            override fun getFileList() = listFiles()!!.toList()
        }.removeFile(file.file.name)
        onRemoved()
    }
}
