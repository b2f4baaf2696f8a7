/*
 * A no-argument callback that does nothing when it is invoked.
 */
package com.melnovik.bbloader.view.views.mainMenu

object BackupThenDoNoop : () -> Unit {
    override fun invoke() {
        //No op
    }
}
