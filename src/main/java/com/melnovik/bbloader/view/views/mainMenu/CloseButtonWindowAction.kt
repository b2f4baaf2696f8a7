/*
 * Closes the ButtonWindow held in a shared reference; if none is stored yet, nothing happens.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.window.ButtonWindow
import kotlin.jvm.internal.Ref

class CloseButtonWindowAction(val buttonWindow: Ref.ObjectRef<ButtonWindow>) :  () -> Unit
{
	override fun invoke()
	{
		buttonWindow.element?.close()
	}
}
