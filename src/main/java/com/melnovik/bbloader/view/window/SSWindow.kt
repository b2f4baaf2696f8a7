package com.melnovik.bbloader.view.window

import com.melnovik.bbloader.Main
import javafx.scene.Node
import javafx.scene.effect.GaussianBlur
import javafx.scene.layout.VBox
import javafx.stage.StageStyle
import javafx.stage.Window
import javafx.stage.WindowEvent
import tornadofx.FX
import tornadofx.Fragment

/**
 * Base of the program's dialogs: a window modal over the main window, whose content is blurred
 * while any of these dialogs is open.
 */
open class SSWindow(title: String) : Fragment(title) {

    override val root = VBox()

    /**
     * When true the window closes as soon as it loses the focus.
     */
    open var closeOnUnfocus = true

    /**
     * Opens the dialog without waiting for it to close.
     */
    fun openSSDialog() {
        openDialog(false)
    }

    /**
     * Opens the dialog modal over [owner]; with [block] it returns only once the dialog is closed.
     */
    protected fun openDialog(block: Boolean, owner: Window? = FX.primaryStage,
                             style: StageStyle = StageStyle.DECORATED) {
        openCount++
        Main.mainView?.effect = GaussianBlur()
        openModal(style, owner = owner, block = block)
    }

    override fun onBeforeShow() {
        modalStage?.apply {
            focusedProperty().addListener { _, wasFocused, focused ->
                if (wasFocused && !focused && closeOnUnfocus) close()
            }
            // The blur ends with the last dialog that closes.
            addEventHandler(WindowEvent.WINDOW_HIDDEN) {
                if (--openCount == 0) Main.mainView?.let { forceEndEffect(it) }
            }
        }
    }

    companion object {
        private var openCount = 0

        fun forceEndEffect(node: Node) {
            node.effect = null
        }
    }
}
