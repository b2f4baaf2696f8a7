/*
 * A rename action for a configured file. Clicking switches the row's label to a field, prefilled
 * with the current name without its number. The confirmed text is stored in the directory's
 * configuration, written out and shown on the label, and the directory is then notified of the
 * edit.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions

import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.directory.ConfiguredDirectory
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.EditableLabel
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Point2D

/**
 * Turns the row's label into a field; the typed name becomes the file's display name in its
 * directory's configuration (its number prefix is kept).
 */
class RenameConfFileAction(
    val file: ConfiguredFile,
    val editableLabel: EditableLabel,
    val directory: ConfiguredDirectory<*>
) : DescribableAction {
    override val icon = ImageLoader.ImagePath.NotFound
    override val itemName = "Rename"
    override val itemDescription = "Renames this item"
    override val extraInformation = listOf<ExtraInformation>()
    override val identifier = "Rename Action"
    override val op: (Point2D) -> Unit = {
        editableLabel.edit(file.getConfiguredName(true) ?: "") { rename(it) }
    }

    /**
     * Does nothing when the configuration has no entry for this file name. The label shows the
     * configured name read back after the update, and falls back to the typed text when that read
     * gives null.
     */
    fun rename(newName: String) {
        directory.configFile.getByFileName(file.file.name)?.let {
            it.nameSansNumber = newName
            directory.configFile.updateConfigurations()
            editableLabel.label.text = file.getConfiguredName() ?: newName
            directory.onEdit()
        }
    }
}
