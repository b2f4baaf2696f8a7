/*
 * Opens a save dialog filtered to the file's export type, with a suggested file name. If a target
 * is picked, the file is exported there and refreshParent runs.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.geometry.Point2D
import tornadofx.FX
import tornadofx.FileChooserMode
import tornadofx.chooseFile
import java.io.File

/**
 * Asks where to save the file as its export type, then exports it there.
 */
class ExportConfFileAction(
    val file: ConfiguredFile,
    val project: BeatBuddyProject,
    val refreshParent: () -> Any
) : DescribableAction {
    override val icon = ImageLoader.ImagePath.NotFound
    override val itemName = "Export"
    override val itemDescription = "Exports this item as a ${file.exportType.noun}"
    override val extraInformation = listOf<ExtraInformation>()
    override val identifier = "Export Action"
    override val op: (Point2D) -> Unit = {
        chooseFile("Export ${file.exportType.noun}", arrayOf(file.exportType.asFilter()),
            mode = FileChooserMode.Save, owner = FX.primaryStage) {
            // The suggestion is the configured name plus the first of the export type's
            // extensions; for a name X and extensions [e, f] it is X.e.
            initialFileName = "${file.getConfiguredNameOrUnknown(true)}.${file.exportType.extensions[0]}"
        }.firstOrNull()?.let { export(it) }
    }

    /**
     * exportTo gets null as its third argument. refreshParent runs after it returns, and the File
     * from exportTo is returned.
     */
    fun export(target: File): File = file.exportTo(target, project, null).also { refreshParent() }
}
