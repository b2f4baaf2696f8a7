/*
 * Runs the update check inside a background task, ignoring the task object itself, and hands the
 * result to op.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.data.BblUpdateInfo
import tornadofx.FXTask

class CheckForUpdatesRunner(private val op: (BblUpdateInfo) -> Unit) : (FXTask<*>) -> Unit {
    override fun invoke(task: FXTask<*>){
        val updateInfo = BblUpdateInfo.checkForUpdates()
        op(updateInfo)
    }
}
