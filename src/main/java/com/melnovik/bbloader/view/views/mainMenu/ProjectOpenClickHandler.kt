/*
 * Single-click handler that reopens the owner's last project when there is one. Otherwise it asks
 * for a media drive and wraps it in a new BeatBuddyProject. Both paths end in
 * cleanAndWorkWithDrive.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

class ProjectOpenClickHandler<T : Event>(private val owner: MainMenu): EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        if (event.clickCount == 1)
            // If getLastProject gives null, or the let block yields null, the run branch asks for
            // a drive instead.
            owner.getLastProject()?.let {
                owner.cleanAndWorkWithDrive(it)
            } ?: run {
                // A null drive choice returns without opening anything.
                owner.selectMediaDriveAndDo { driveListItem ->
                    driveListItem ?: return@selectMediaDriveAndDo
                    val beatBuddy = BeatBuddyProject(driveListItem)
                    owner.cleanAndWorkWithDrive(beatBuddy)
                }
            }
    }
}
