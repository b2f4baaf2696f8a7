package com.melnovik.bbloader.database

/**
 * One row of a KeyValueTable. Setting its value writes through to the table.
 */
class KeyValueTableEntry(
    override val key: String, value: String, private val table: KeyValueTable,
) : MutableMap.MutableEntry<String, String> {
    private var current = value

    override val value: String
        get() = current

    override fun setValue(newValue: String): String {
        val oldValue = current
        table[key] = newValue
        current = newValue
        return oldValue
    }
}
