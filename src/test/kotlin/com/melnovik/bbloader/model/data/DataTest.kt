/*
 * Checks small value types. Version compares numerically part by part, treating missing parts as
 * zero, and equal versions hash alike. RemovableDeviceMac equality looks only at the path, and
 * renaming a ConfiguredName keeps its number prefix.
 */
package com.melnovik.bbloader.model.data

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DataTest {
    @Test
    fun versionsCompareByNumber() {
        assertTrue(Version("1.10") > Version("1.9"))
        assertTrue(Version("1.2") < Version("1.2.1"))
        assertTrue(Version("2") > Version("1.9.9"))
        // "1.2" and "1.2.0" must be equal and share a hash code, not just compare as equal, so
        // that Version can be used as a map key or in a set.
        assertEquals(Version("1.2"), Version("1.2.0"))
        assertEquals(Version("1.2").hashCode(), Version("1.2.0").hashCode())
    }

    @Test
    fun devicesAreEqualByPathOnly() {
        assertEquals(RemovableDeviceMac("/media/u/SD", "SD", 1), RemovableDeviceMac("/media/u/SD", "Card", 2))
        assertFalse(RemovableDeviceMac("/media/u/SD", "SD", 1).equals("/media/u/SD"))
    }

    @Test
    fun renamingKeepsTheNumber() {
        val name = ConfiguredName("A.BBS", "3. Rock")
        name.nameSansNumber = "Jazz"
        assertEquals("3. Jazz", name.displayName)
    }
}
