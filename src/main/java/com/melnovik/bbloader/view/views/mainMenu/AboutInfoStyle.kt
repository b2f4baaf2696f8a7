/*
 * Inline style for About titles: the shared blue text fill at a 16-pixel font size.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.SingularStyleSheet

import tornadofx.InlineCss
import tornadofx.px

internal object AboutInfoStyle : (InlineCss) -> Unit  {
    override fun invoke(style: InlineCss) {
        style.textFill = SingularStyleSheet.blue
        style.fontSize = 16.px
    }
}
