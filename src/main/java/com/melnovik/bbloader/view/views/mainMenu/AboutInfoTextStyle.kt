/*
 * Sets a 14-pixel font size on whatever inline style it receives.
 */
package com.melnovik.bbloader.view.views.mainMenu

import tornadofx.InlineCss
import tornadofx.px

object AboutInfoTextStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss){
        style.fontSize = 14.px
    }
}
