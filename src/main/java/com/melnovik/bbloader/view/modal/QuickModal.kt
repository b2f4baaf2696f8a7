package com.melnovik.bbloader.view.modal

import com.melnovik.bbloader.view.window.InfoWindow
import com.melnovik.bbloader.view.window.InfoWindowType
import javafx.scene.control.Label

/**
 * Short-hand dialogs opened with a single call.
 */
object QuickModal {

    /**
     * Opens an alert telling that something went wrong.
     */
    fun failMessage(title: String = "Something went wrong", message: String?) {
        InfoWindow(title, Label(message).apply { isWrapText = true }, InfoWindowType.ALERT).openSSDialog()
    }
}
