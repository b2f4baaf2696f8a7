/*
 * Common fields for the removable device classes; displayName may be null.
 */
package com.melnovik.bbloader.model.data

interface IRemovableDevice {
    var path: String

    var description: String

    var size: Long

    var displayName: String?
}
