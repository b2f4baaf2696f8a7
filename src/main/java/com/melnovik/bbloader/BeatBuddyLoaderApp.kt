package com.melnovik.bbloader

import com.melnovik.bbloader.view.SingularStyleSheet
import javafx.scene.Scene
import javafx.scene.input.DataFormat
import mu.KLogger
import mu.KotlinLogging
import tornadofx.App
import tornadofx.UIComponent
import tornadofx.launch

class BeatBuddyLoaderApp : App(Main::class, SingularStyleSheet::class) {
    // Sized to fit the main menu's three panels.
    override fun createPrimaryScene(view: UIComponent) = Scene(view.root, 1100.0, 760.0)

    companion object {
        val logger: KLogger = KotlinLogging.logger {}

        /**
         * What a drag inside the program carries, keyed by its data format.
         */
        val virtualClipboard: MutableMap<DataFormat, Any> = mutableMapOf()
    }
}

fun main(args: Array<String>) {
    launch<BeatBuddyLoaderApp>(args)
}
