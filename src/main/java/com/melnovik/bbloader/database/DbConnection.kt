/*
 * Opens one JDBC connection from the URL at construction and hands out plain or prepared
 * statements on it, each with a ten-second query timeout.
 */
package com.melnovik.bbloader.database

import java.sql.DriverManager
import java.sql.PreparedStatement
import java.sql.Statement

class DbConnection (dbUrl: String) {
    private val connection = DriverManager.getConnection(dbUrl)

    fun getStatement(): Statement {
        val stmt = connection.createStatement()
        stmt.queryTimeout = 10
        return stmt
    }

    fun prepareStatement(baseQuery: String): PreparedStatement {
        val stmt = connection.prepareStatement(baseQuery)
        stmt.queryTimeout = 10
        return stmt
    }

}
