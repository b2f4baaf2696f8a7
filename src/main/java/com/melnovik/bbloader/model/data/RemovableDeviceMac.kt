/*
 * Removable device record whose equality and hash use path alone, so lookups match the same device
 * even when its label or size differ.
 */
package com.melnovik.bbloader.model.data

class RemovableDeviceMac(
        override var path: String,
        override var description: String,
        override var size: Long,
        override var displayName: String? = null) : IRemovableDevice {

    override fun toString(): String {
        val mem = MemoryUnit(size)
        // A null or empty display name falls back to path; size is shown through
        // MemoryUnit.toString().
        val displayName = if (displayName.isNullOrEmpty()) path else displayName!!
        return "$displayName \"$description\" [$mem]"
    }

    /**
     * Equality compares only paths. Description, size and displayName are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is RemovableDeviceMac && path == other.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }
}
