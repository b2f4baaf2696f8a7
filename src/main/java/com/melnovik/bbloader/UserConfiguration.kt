package com.melnovik.bbloader

import com.melnovik.bbloader.database.DbConnection
import com.melnovik.bbloader.database.KeyValueTable

/**
 * Settings kept between runs in an H2 file, by default under the user's home; the system property
 * bbloader.db gives another path (without extension).
 */
object UserConfiguration {
    private val dbPath = System.getProperty("bbloader.db")
        ?: "${System.getProperty("user.home")}/.bbloader/bbloader"
    private val table = KeyValueTable("USER_CONFIGURATION", "CONFIG_KEY", "CONFIG_VALUE",
        DbConnection("jdbc:h2:$dbPath"))

    /**
     * Path of the drive last opened, "" when none.
     */
    var lastDrive: String
        get() = table["lastDrive"] ?: ""
        set(value) {
            table["lastDrive"] = value
        }
}
