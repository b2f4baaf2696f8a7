package com.melnovik.bbloader.model.directory

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.configuration.ConfigurationsFile
import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.data.ConfiguredName
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.utils.OSWrapper
import com.melnovik.bbloader.model.utils.Processable

import java.io.File

/**
 * A folder whose entries are listed, in order and with display names, in its CONFIG.CSV.
 */
abstract class ConfiguredDirectory<T : File>(
    path: String,
    val fileType: FileType,
    val beatBuddyProject: BeatBuddyProject?,
    hasNumberedConfigs: Boolean = true
) : File(path) {

    val configFile = ConfigurationsFile(resolve(CONFIG_FILE_NAME).path, hasNumberedConfigs)

    // Renamed for the JVM, where its getter would clash with getFileList()
    @get:JvmName("fileList")
    val fileList: List<T>
        get() = getFileList()

    abstract fun getFile(fileName: String): T?

    abstract fun getFileList(): List<T>

    fun getConfiguration(fileName: String): ConfiguredName? = configFile.getByFileName(fileName)

    fun getConfigurationCount(): Int {
        reload()
        return configFile.configurations.size
    }

    /**
     * Creates the folder and its empty CONFIG.CSV where missing. True when both exist.
     */
    fun initialize(): Boolean {
        if (!isDirectory) mkdirs()
        if (!configFile.exists) configFile.createFile()
        return isFileStructureValid()
    }

    fun isFileStructureValid() = isDirectory && configFile.exists

    fun checkIfReadOnly() {
        if (!canWrite()) throw Exception("Could not write to $path")
    }

    /**
     * The file's own name while nothing here uses it, else the first free numbered name with the
     * file's extension. File("") gives a new folder name.
     */
    fun generateNextName(file: File): String {
        val extension = if (file.extension.isEmpty()) "" else ".${file.extension}"
        return (sequenceOf(file.name) + generateSequence(1) { it + 1 }.map { "%08d$extension".format(it) })
            .first { it.isNotEmpty() && !resolve(it).exists() && getConfiguration(it) == null }
    }

    /**
     * Copies the file (or folder) in under a free name and adds its entry at the end.
     */
    fun addFile(file: ConfiguredFile, displayName: String?, processable: Processable? = null): ConfiguredName {
        checkIfReadOnly()
        val newName = generateNextName(file.file)
        copy(file.file, resolve(newName), processable)
        val configuration = ConfiguredName(newName, displayName ?: file.file.nameWithoutExtension)
        configFile.add(configuration)
        onFileModified(resolve(newName))
        onEdit()
        return configuration
    }

    /**
     * Copies the file in under its own name, replacing the one there, and gives it [newName].
     */
    fun overwriteFile(file: ConfiguredFile, newName: String, processable: Processable? = null) {
        checkIfReadOnly()
        val target = resolve(file.file.name)
        target.deleteRecursively()
        copy(file.file, target, processable)
        if (!configFile.add(ConfiguredName(target.name, newName))) configFile.renameConfig(target.name, newName)
        onFileModified(target)
        onEdit()
    }

    fun removeFile(fileName: String): Boolean {
        checkIfReadOnly()
        val deleted = resolve(fileName).deleteRecursively()
        configFile.remove(fileName)
        onEdit()
        return deleted
    }

    // Puts [from] where [to] is
    fun moveFileConfig(from: ConfiguredName, to: ConfiguredName) {
        configFile.move(from, to)
        onEdit()
    }

    /**
     * Adds every file of [from] under its display name there.
     */
    open fun merge(from: ConfiguredDirectory<T>, processable: Processable? = null) {
        from.fileList.forEach {
            addFile(it as ConfiguredFile, from.getConfiguration(it.name)?.nameSansNumber, processable)
        }
    }

    open fun onFileModified(modifiedFile: File) {}

    fun reload() = configFile.updateRam()

    fun onEdit() {
        beatBuddyProject?.onEdit()
    }

    private fun copy(source: File, target: File, processable: Processable?) {
        if (source.isDirectory) OSWrapper.copyFolder(source, target, processable)
        else OSWrapper.copyFromFile(source, target.outputStream(), processable)
    }

    companion object {
        const val CONFIG_FILE_NAME = "CONFIG.CSV"
    }
}
