/*
 * Gathers the work that depends on the system: naming it from os.name, copying streams, files and
 * folders while reporting progress and honouring cancellation through a Processable, and listing
 * drives that may hold a project. copyFromFile and copyFromURL feed the same private copy loop;
 * copyFolder walks the source and copies each file through copyFromFile.
 */
package com.melnovik.bbloader.model.utils

import com.melnovik.bbloader.model.data.IRemovableDevice
import com.melnovik.bbloader.model.data.RemovableDeviceMac
import com.melnovik.bbloader.model.data.RemovableDeviceWin

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.nio.file.Files

object OSWrapper {
    enum class OS { WIN, MAC, LINUX, OTHER }

    fun whatSystem(): OS {
        val name = System.getProperty("os.name").lowercase()
        return when {
            name.contains("win") -> OS.WIN
            name.contains("mac") -> OS.MAC
            name.contains("nux") || name.contains("nix") -> OS.LINUX
            else -> OS.OTHER
        }
    }

    fun copyFromFile(source: File, target: OutputStream, processable: Processable? = null, closeStream: Boolean = true) =
        copy(source.inputStream(), source.length(), target, processable, closeStream)

    fun copyFromURL(url: URL, target: OutputStream, processable: Processable? = null, closeStream: Boolean = true) {
        val connection = url.openConnection()
        // contentLengthLong is -1 when the length is unknown, and copy then reports no progress.
        copy(connection.getInputStream(), connection.contentLengthLong, target, processable, closeStream)
    }

    /**
     * Copies [length] bytes (unknown when not positive) and reports the share done. A cancelled
     * processable stops the copy where it is.
     */
    private fun copy(input: InputStream, length: Long, target: OutputStream, processable: Processable?, closeStream: Boolean) {
        input.use {
            val buffer = ByteArray(64 * 1024)
            var done = 0L
            // Cancellation is checked before each read, so a cancelled copy stops after the block
            // in hand.
            while (processable?.isCanceled?.value != true) {
                val count = it.read(buffer)
                if (count < 0) break
                target.write(buffer, 0, count)
                done += count
                // E.g. 128 KiB done of 512 KiB sets 0.25.
                if (length > 0) processable?.progress?.set(done.toDouble() / length)
            }
        }
        // Runs on cancel too; with closeStream false the target is only flushed, so one stream can
        // take several copies in turn.
        if (closeStream) target.close() else target.flush()
    }

    /**
     * Copies the contents of [source] into [target], file by file, reporting the share of files
     * done. Stops when cancelled.
     */
    fun copyFolder(source: File, target: File, processable: Processable? = null) {
        // The file list is fixed before copying starts; an empty source still creates target.
        val files = source.walkTopDown().filter { it.isFile }.toList()
        target.mkdirs()
        files.forEachIndexed { i, file ->
            if (processable?.isCanceled?.value == true) return
            processable?.progressStatus?.set("Copying ${file.name}")
            // Keeps the layout, e.g. source/a/b.txt goes to target/a/b.txt.
            val targetFile = target.resolve(file.relativeTo(source))
            targetFile.parentFile.mkdirs()
            // No processable is passed on, so progress moves per whole file, e.g. 3 of 4 files
            // gives 0.75.
            copyFromFile(file, targetFile.outputStream())
            processable?.progress?.set((i + 1).toDouble() / files.size)
        }
    }

    fun createTempFile(): File = File.createTempFile("bbloader", null)

    /**
     * The drives that may hold a project: on Windows the roots but the system one, on macOS the
     * volumes but the system one, elsewhere the folders under /media/<user> and /run/media/<user>.
     */
    fun getRemovableDevices(): List<IRemovableDevice> {
        return when (whatSystem()) {
            OS.WIN -> File.listRoots().filter {
                // Roots reporting no space, and the root matching SystemDrive plus a backslash,
                // ignoring case, are left out.
                it.totalSpace > 0 && !it.path.equals("${System.getenv("SystemDrive")}\\", true)
            }.map { RemovableDeviceWin(it.path, volumeName(it), it.totalSpace) }
            OS.MAC -> volumesIn(File("/Volumes")).filterNot { Files.isSymbolicLink(it.toPath()) }
                .map { RemovableDeviceMac(it.path, it.name, it.totalSpace, it.name) }
            else -> {
                val user = System.getProperty("user.name")
                (volumesIn(File("/media/$user")) + volumesIn(File("/run/media/$user"))).map {
                    RemovableDeviceMac(it.path, volumeName(it), Files.getFileStore(it.toPath()).totalSpace, it.name)
                }
            }
        }
    }

    /**
     * A missing or unreadable folder gives an empty list instead of null.
     */
    private fun volumesIn(folder: File) = folder.listFiles()?.filter { it.isDirectory } ?: listOf()

    private fun volumeName(file: File) = Files.getFileStore(file.toPath()).name()
}
