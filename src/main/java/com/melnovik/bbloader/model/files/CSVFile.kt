/*
 * Reads and writes rows of string fields, quoting only the fields that need it on write and
 * undoing that quoting on read; readFromFile parses each line on its own and updateFile replaces
 * the whole file.
 */
package com.melnovik.bbloader.model.files

import com.melnovik.bbloader.model.utils.wOutputStream

import java.io.File

/**
 * A comma separated file. Fields holding a comma, a quote or a line break are quoted.
 */
open class CSVFile(path: String) : File(path) {

    fun readFromFile(): List<List<String>> = readLines().filter { it.isNotBlank() }.map { parseLine(it) }

    fun updateFile(rows: List<List<String>>) {
        // Each row ends in CRLF, e.g. the row [a, b,c] is written as a,"b,c".
        val text = rows.joinToString("") { row -> row.joinToString(",") { quote(it) } + "\r\n" }
        wOutputStream { stream -> stream.use { it.write(text.toByteArray()) } }
    }

    private fun quote(field: String) =
        if (field.any { it in ",\"\r\n" }) "\"${field.replace("\"", "\"\"")}\"" else field

    private fun parseLine(line: String): List<String> {
        val fields = mutableListOf<String>()
        val field = StringBuilder()
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i]
            when {
                // A doubled quote inside quotes stands for one quote
                quoted && c == '"' && line.getOrNull(i + 1) == '"' -> { field.append(c); i++ }
                // A lone quote toggles quoted mode and is dropped, so "x,y" reads as the one field
                // x,y.
                c == '"' -> quoted = !quoted
                c == ',' && !quoted -> { fields.add(field.toString()); field.clear() }
                else -> field.append(c)
            }
            i++
        }
        // The last field is always added, so a trailing comma gives an empty last field.
        fields.add(field.toString())
        return fields
    }
}
