/*
 * A project callback that does nothing, usable where onDone needs no follow-up.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject

object AskInitializeNewProjectIgnore : (BeatBuddyProject) -> Unit {
    override fun invoke(project: BeatBuddyProject){

    }
}
