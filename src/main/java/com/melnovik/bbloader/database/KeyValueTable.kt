/*
 * Presents one database table as a mutable string-to-string map, with every call running SQL
 * through the shared DbConnection and closing its statement before it returns. The constructor
 * creates the table if needed. Lookups run parameterised queries on the key or value column, while
 * size, entries, keys and values read the whole table into new collections. put checks for the
 * key, then inserts a row or hands off to set; putAll and remove build on put and get.
 */
package com.melnovik.bbloader.database

class KeyValueTable(
    private val tableName: String, private val keyFieldName: String,
    private val valueFieldName: String, private val connection: DbConnection,
) : MutableMap<String, String> {
    /**
     * Runs at construction so later queries can assume the table exists; "if not exists" lets an
     * existing table and its rows be reused.
     */
    init {
        connection.getStatement().use { stmt ->
            stmt.executeUpdate(
                "create table if not exists $tableName (\"ID\" int, $keyFieldName VARCHAR, "
                        + "$valueFieldName VARCHAR)")
        }
    }

    override val size: Int
        get() {
            connection.getStatement().use {
                val rs = it.executeQuery("select count(*) from $tableName")
                // count(*) returns exactly one row, so a single next() moves onto it before it is
                // read.
                rs.next()
                return rs.getInt(1)
            }
        }

    override fun isEmpty() = size == 0

    override fun containsKey(key: String): Boolean {
        connection.prepareStatement(
            "select 1 from $tableName where $keyFieldName = ?").use {
            it.setString(1, key)
            // True as soon as one matching row exists; the row's content is never read.
            return it.executeQuery().next()
        }
    }

    override fun containsValue(value: String): Boolean {
        connection.prepareStatement(
            "select 1 from $tableName where $valueFieldName = ?").use {
            it.setString(1, value)
            return it.executeQuery().next()
        }
    }

    override fun get(key: String): String? {
        connection.prepareStatement(
            "select $valueFieldName from $tableName where $keyFieldName = ?").use {
            it.setString(1, key)
            val rs = it.executeQuery()
            // If several rows share the key, only the first row the database returns is used; with
            // no row the result is null.
            return if (rs.next()) rs.getString(1) else null
        }
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
        get() {
            val hs = mutableSetOf<MutableMap.MutableEntry<String, String>>()
            connection.getStatement().use {
                val queryResult =
                    it.executeQuery("select $keyFieldName, $valueFieldName from $tableName")
                // The set is filled by one query, so it holds the table as it was at that moment.
                while (queryResult.next()) {
                    val key = queryResult.getString(1)
                    val value = queryResult.getString(2)
                    hs.add(KeyValueTableEntry(key, value, this))
                }
            }
            return hs
        }

    override val keys: MutableSet<String>
        get() {
            val hs = mutableSetOf<String>()
            connection.getStatement().use {
                val queryResult =
                    it.executeQuery("select $keyFieldName from $tableName")
                while (queryResult.next()) {
                    val key = queryResult.getString(1)
                    hs.add(key)
                }
            }
            return hs
        }
    override val values: MutableCollection<String>
        get() {
            // A list rather than a set, so equal values stored under different keys are all kept.
            val list = mutableListOf<String>()
            connection.getStatement().use {
                val queryResult =
                    it.executeQuery("select $valueFieldName from $tableName")
                while (queryResult.next()) {
                    val value = queryResult.getString(1)
                    list.add(value)
                }
            }
            return list
        }

    override fun clear() {
        connection.getStatement().use {
            it.executeUpdate("delete from $tableName")
        }
    }


    override fun put(key: String, value: String): String {
        // An existing key is updated in place rather than inserted again, which keeps one row per
        // key for writes made through this map.
        if (containsKey(key)) {
            return set(key, value)
        } else {
            connection.prepareStatement(
                "insert into $tableName($keyFieldName,$valueFieldName) values(?,?)")
                .use {
                    it.setString(1, key)
                    it.setObject(2, value)
                    it.executeUpdate()
                }
            return value
        }
    }

    private fun set(key: String, value: String): String {
        connection.prepareStatement(
            "update $tableName set $valueFieldName = ? where $keyFieldName = ?")
            .use {
                it.setObject(1, value)
                it.setString(2, key)
                it.executeUpdate()
            }
        return value
    }

    override fun putAll(from: Map<out String, String>) {
        // Each entry goes through put, so every key costs a lookup plus an insert or an update.
        from.forEach {
            put(it.key, it.value)
        }

    }

    override fun remove(key: String): String? {
        // The old value is read first so it can be returned, and a missing key skips the delete
        // and returns null.
        val oldValue = get(key)
        if (oldValue != null) {
            connection.prepareStatement(
                "delete from $tableName where $keyFieldName = ?").use {
                it.setString(1, key)
                it.executeUpdate()
            }
        }
        return oldValue
    }


}
