package com.melnovik.bbloader

import com.melnovik.bbloader.model.data.Version
import com.melnovik.bbloader.view.views.mainMenu.MainMenu
import java.util.Properties
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import javafx.scene.Node
import javafx.scene.layout.Priority
import kotlin.concurrent.timerTask
import tornadofx.View
import tornadofx.vbox
import tornadofx.vgrow

/**
 * The primary view. Its root is the window's content, and the main menu sits inside it so that
 * other views can take its place.
 */
class Main : View("BeatBuddy Loader") {
    override val root = vbox {
        val menu = find(MainMenu::class)
        mainMenu = menu
        menu.root.vgrow = Priority.ALWAYS
        add(menu.root)
    }

    init {
        mainView = root
    }

    companion object {
        /**
         * Read once from bbloader.properties: the program's version and the URLs of the update
         * and default library servers.
         */
        val props: Map<String, Any> = Properties().let { p ->
            Main::class.java.getResourceAsStream("/bbloader.properties").use { p.load(it) }
            mapOf("version" to Version(p),
                "updateRequestUrl" to p.getProperty("updateRequestUrl"),
                "defaultLibraryUrl" to p.getProperty("defaultLibraryUrl"))
        }
        var mainMenu: MainMenu? = null
        var mainView: Node? = null

        private val recurrent = ConcurrentHashMap<String, () -> Unit>()

        /**
         * One daemon timer runs every registered op about once a second, off the FX thread. An
         * op that throws is logged and the others still run.
         */
        private val timer = Timer("recurrent", true).apply {
            schedule(timerTask {
                recurrent.forEach { (key, op) ->
                    try {
                        op()
                    } catch (e: Exception) {
                        BeatBuddyLoaderApp.logger.error(e) { "Recurrent task $key failed" }
                    }
                }
            }, 1000L, 1000L)
        }

        fun addToRecurrent(key: String, op: () -> Unit) {
            recurrent[key] = op
        }

        fun removeFromRecurrent(key: String) {
            recurrent.remove(key)
        }
    }
}
