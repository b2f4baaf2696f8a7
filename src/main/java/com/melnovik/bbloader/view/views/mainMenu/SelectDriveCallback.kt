/*
 * Turns a boolean result into a call of op with the drive chosen in the storage media dialog.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.view.window.StorageMediaSelection

class SelectDriveCallback<T>(val op: (T) -> Unit, val storageMediaDialog: StorageMediaSelection) :  (Boolean) -> Unit
{
	@Suppress("UNCHECKED_CAST")
	override fun invoke(value: Boolean)
	{
		// On false, op is not called.
		if(value)
		{
			// The cast to T is unchecked here.
			op(storageMediaDialog.selectedDrive as T)
		}
	}
}
