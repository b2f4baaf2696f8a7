/*
 * Sets an inline style's text fill to the shared stylesheet's blue colour.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.SingularStyleSheet
import tornadofx.InlineCss

object BlueTextFill: (InlineCss) -> Unit {
    override fun invoke(inlineCss: InlineCss) {
        inlineCss.textFill = SingularStyleSheet.blue
    }
}
