package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.window.ProgressBarWindow

/**
 * Closes the progress window whether the download succeeded or failed.
 */
class DownloadDefaultContentFinally(private val window: ProgressBarWindow) : () -> Unit {
    override fun invoke() {
        window.close()
    }
}
