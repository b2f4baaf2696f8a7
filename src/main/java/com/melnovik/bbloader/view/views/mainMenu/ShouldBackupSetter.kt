/*
 * A no-argument callback that sets a shared boolean flag to true.
 */
package com.melnovik.bbloader.view.views.mainMenu

import kotlin.jvm.internal.Ref

class ShouldBackupSetter(val shouldBackup: Ref.BooleanRef) :  () -> Unit
{
	override fun invoke()
	{
		shouldBackup.element = true
	}
}
