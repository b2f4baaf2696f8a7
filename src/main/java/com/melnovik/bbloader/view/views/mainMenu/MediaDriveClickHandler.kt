/*
 * Mouse handler that acts on a single click. It asks the owner for a media drive, wraps it in a
 * BeatBuddyProject, backs it up, then downloads the default content.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

class MediaDriveClickHandler<T : Event>(private val owner: MainMenu): EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        if (event.clickCount == 1)
            owner.selectMediaDriveAndDo {
                println("Mediadriveselected")
                // A null drive choice ends the callback with nothing done.
                it ?: return@selectMediaDriveAndDo
                val beatbuddy = BeatBuddyProject(it)
                owner.backupThenDo(beatbuddy, false) { owner.downloadDefaultContent(beatbuddy) }
            }
    }
}
