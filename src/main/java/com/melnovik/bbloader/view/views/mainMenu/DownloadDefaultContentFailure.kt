/*
 * Shows a failure modal with the error's message, which may be null.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.modal.QuickModal

object DownloadDefaultContentFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable){
        QuickModal.failMessage(message = error.message)
    }
}
