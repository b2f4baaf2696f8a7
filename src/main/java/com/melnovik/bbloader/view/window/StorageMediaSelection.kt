package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.model.data.IRemovableDevice
import com.melnovik.bbloader.model.utils.OSWrapper
import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.ListView
import tornadofx.action
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.button
import tornadofx.disableWhen
import tornadofx.hbox
import tornadofx.insets
import tornadofx.label
import tornadofx.observableListOf
import tornadofx.runLater

/**
 * A dialog listing the removable drives found, to choose the SD card from.
 */
class StorageMediaSelection : SSWindow("Select your SD card") {

    private var advance = false
    private var onAnswer: (Boolean) -> Unit = {}

    private val driveList = ListView(observableListOf(OSWrapper.getRemovableDevices())).apply {
        placeholder = Label("No removable drive found")
        prefHeight = 200.0
    }

    val selectedDrive: IRemovableDevice?
        get() = driveList.selectionModel.selectedItem

    init {
        root.padding = insets(20)
        root.spacing = 15.0
        root.label("Select the drive of your SD card") { addClass(SingularStyleSheet.ssDialogTitle) }
        root.addChildIfPossible(driveList)
        root.hbox {
            alignment = Pos.CENTER_RIGHT
            spacing = 10.0
            button("Cancel") {
                action { close() }
            }
            button("Next") {
                disableWhen(driveList.selectionModel.selectedItemProperty().isNull)
                action {
                    advance = true
                    close()
                }
            }
        }
    }

    /**
     * Opens the dialog; once it closes, [op] gets true when a drive was chosen with Next, else
     * false. [op] runs after the closing event so it may open further dialogs.
     */
    fun getAdvanceAndDo(op: (Boolean) -> Unit) {
        onAnswer = op
        openSSDialog()
    }

    override fun onUndock() {
        super.onUndock()
        runLater { onAnswer(advance && selectedDrive != null) }
    }
}
