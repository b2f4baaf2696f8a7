/*
 * Mirrors a two-column CSV of file names and display names as an in-memory list that is read once
 * at construction. Every change (rename, add, remove, move) edits that list and then calls
 * updateConfigurations. That call rewrites the whole CSV and then reloads the same list from disk
 * through updateRam, so the list matches what was written. Lookups scan the list by file name or
 * by display name.
 */
package com.melnovik.bbloader.model.beatBuddy.configuration

import com.melnovik.bbloader.model.data.ConfiguredName
import com.melnovik.bbloader.model.files.CSVFile
import tornadofx.move

class ConfigurationsFile(path: String, val hasNumberedConfigs: Boolean = true) {
    private val csvFile = CSVFile(path)

    val exists: Boolean
        get() = csvFile.isFile

    /**
     * Must stay below csvFile, because property initializers run in declaration order and
     * readConfigurations reads csvFile.
     */
    val configurations = readConfigurations()

    fun createFile(): Boolean {
        return csvFile.createNewFile()
    }

    private fun readConfigurations(): ArrayList<ConfiguredName> {
        val configs = ArrayList<ConfiguredName>()
        if (csvFile.exists()) {
            for (line in csvFile.readFromFile()) {
                // Column 0 is the file name and column 1 is the display name, matching the order
                // updateConfigurations writes.
                configs.add(ConfiguredName(line[0], line[1]))
            }
        }
        return configs
    }

    fun updateConfigurations() {
        updateConfigurations(this.configurations)
    }

    fun updateConfigurations(newContents: List<ConfiguredName>) {
        csvFile.updateFile(newContents.mapIndexed() { i, row ->
            listOf(row.fileName, "${if (hasNumberedConfigs) "${i + 1}. " else ""}${row.nameSansNumber}")
        })
        this.updateRam()
    }

    fun updateRam() {
        // Clearing and refilling keeps the same ArrayList instance, so anything holding
        // configurations sees the reloaded rows.
        configurations.clear()
        configurations.addAll(this.readConfigurations())
    }

    fun renameConfig(fileName: String, newDisplay: String) {
        // If no entry has this fileName, nothing changes and nothing is written.
        configurations.firstOrNull { it.fileName == fileName }?.let {
            it.displayName = newDisplay
            updateConfigurations()
        }
    }

    fun add(newConfiguration: ConfiguredName, index:Int? = null): Boolean {
        // Entries are unique by fileName; a duplicate returns false without touching the file.
        if (configurations.firstOrNull { it.fileName == newConfiguration.fileName } == null) {
            if(index == null) {
                configurations.add(newConfiguration)
            } else {
                configurations.add(index,newConfiguration)
            }
            updateConfigurations()
            return true
        }
        return false
    }

    private fun remove(configuration: ConfiguredName): Boolean {
        val success = configurations.remove(configuration)
        updateConfigurations()
        return success
    }

    fun remove(configurationFileName: String): Boolean {
        // Returns false without rewriting the file when no entry has that file name.
        return configurations.firstOrNull { it.fileName == configurationFileName }?.let {
            remove(it)
        } ?: false
    }

    fun move(from: ConfiguredName, to: ConfiguredName) {
        move(from,this.configurations.indexOf(to))
    }

    private  fun move(configuration: ConfiguredName, toIndex: Int) {
        this.configurations.move(configuration,toIndex)
        updateConfigurations()
    }

    fun getByDisplayName(displayName: String): ArrayList<ConfiguredName> {
        return configurations.filterTo(ArrayList()) {
            it.displayName == displayName
        }
    }

    fun getByFileName(fileName: String): ConfiguredName? {
        return configurations.firstOrNull() {
            it.fileName == fileName
        }
    }

}
