package com.melnovik.bbloader

import com.melnovik.bbloader.database.DbConnection
import com.melnovik.bbloader.database.KeyValueTable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class UserConfigurationTest {
    // A second connection on the same H2 file, as the next start of the program opens it.
    private fun freshTable() = KeyValueTable("USER_CONFIGURATION", "CONFIG_KEY", "CONFIG_VALUE",
        DbConnection("jdbc:h2:" + System.getProperty("bbloader.db")))

    @Test
    fun lastDriveSurvivesRestart() {
        val drive = "/media/root/SD${System.nanoTime()}"
        UserConfiguration.lastDrive = drive
        assertEquals(drive, freshTable()["lastDrive"])
        UserConfiguration.lastDrive = "/media/root/OTHER"
        assertEquals("/media/root/OTHER", freshTable()["lastDrive"])
        freshTable().remove("lastDrive")
        assertEquals("", UserConfiguration.lastDrive)
    }
}
