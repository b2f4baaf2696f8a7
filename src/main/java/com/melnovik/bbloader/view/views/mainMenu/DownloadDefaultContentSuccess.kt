package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject

/**
 * Shows the "ALL DONE" window once the default content is on the drive.
 */
class DownloadDefaultContentSuccess(private val owner: MainMenu, private val project: BeatBuddyProject) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        owner.transferComplete(project)
    }
}
