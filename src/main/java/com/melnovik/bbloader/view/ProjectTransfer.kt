package com.melnovik.bbloader.view

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import com.melnovik.bbloader.model.directory.SongsDirectory
import com.melnovik.bbloader.model.external.SngFolder
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.files.adding
import com.melnovik.bbloader.model.utils.Processable
import com.melnovik.bbloader.model.utils.isCompressed
import com.melnovik.bbloader.model.utils.unZipToTemp
import com.melnovik.bbloader.view.modal.QuickModal
import com.melnovik.bbloader.view.window.ProgressBarWindow

import java.io.File
import java.util.zip.ZipFile

import javafx.concurrent.Task

import tornadofx.FX
import tornadofx.FileChooserMode
import tornadofx.chooseFile
import tornadofx.finally
import tornadofx.runAsync
import tornadofx.ui

/**
 * Extracts every entry of this zip into [target], reporting the share of entries done.
 */
fun File.unzipContents(target: File, processable: Processable? = null) {
    ZipFile(this).use { zip ->
        val entries = zip.entries().toList()
        entries.forEachIndexed { index, entry ->
            if (processable?.isCanceled?.value == true) return
            val out = target.resolve(entry.name)
            if (entry.isDirectory) {
                out.mkdirs()
            } else {
                out.parentFile.mkdirs()
                zip.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
            }
            processable?.progress?.set((index + 1.0) / entries.size)
        }
    }
}

/**
 * [Returns] the first initialized project found in [dir] or in the folders below it.
 */
fun autoNavigateToProject(dir: File): BeatBuddyProject? =
    dir.walkTopDown().filter { it.isDirectory }.map { BeatBuddyProject(it.path) }.firstOrNull { it.isInitialized() }

/**
 * Replaces the contents of [target] with those of [source] in the background, showing a progress
 * window. [onDone] runs on the FX thread on success, [cleanupOperation] at the end in any case.
 */
fun restoreProjectFile(target: BeatBuddyProject, source: BeatBuddyProject, title: String,
                       onDone: () -> Unit, cleanupOperation: () -> Unit): Task<*> {
    val progressBarWindow = ProgressBarWindow(title, "Copying the project onto your drive")
    progressBarWindow.openSSDialog()
    val progressBar = progressBarWindow.progressBar
    val task = runAsync {
        progressBar.setTask(this)
        progressBar.progressStatus.set("Wiping your selected drive...")
        target.eraseAll(progressBar)
        progressBar.progressStatus.set("Copying files to your selected drive...")
        target.importProject(source, progressBar)
    }
    task ui { onDone() }
    task finally cleanupOperation
    return task
}

/**
 * Asks for a project zip, unzips it and gives its project to [op]; tells the user when the zip
 * holds none.
 */
fun chooseProjectFile(op: (BeatBuddyProject) -> Unit) {
    val zip = chooseFile("Choose a project file", arrayOf(FileType.COMPRESSED.asFilter()),
            owner = FX.primaryStage).firstOrNull() ?: return
    val project = autoNavigateToProject(zip.unZipToTemp())
    if (project != null) op(project)
    else QuickModal.failMessage(message = "No project could be found in ${zip.name}")
}

/**
 * Asks for song files (.bbs, .sng or zips of them), adds them to [songsDirectory] and gives
 * [onDone] the number of songs added.
 */
fun addSongPipeline(project: BeatBuddyProject, songsDirectory: SongsDirectory, onDone: (Int) -> Unit) {
    val filter = FileType.BBS.asFilter().adding(FileType.SONG.asFilter()).adding(FileType.COMPRESSED.asFilter())
    val files = chooseFile("Add songs", arrayOf(filter), mode = FileChooserMode.Multi, owner = FX.primaryStage)
    if (files.isEmpty()) return
    onDone(files.sumOf { addSongFile(project, songsDirectory, it) })
}

/**
 * Adds one file to [songsDirectory]: a .bbs as it is, a .sng with its effects merged into the
 * project, a zip through each song inside it. [Returns] the number of songs added.
 */
fun addSongFile(project: BeatBuddyProject, songsDirectory: SongsDirectory, file: File): Int = when {
    FileType.BBS.isFileOfType(file) -> {
        songsDirectory.addFile(BbsFile(file.path), file.nameWithoutExtension)
        1
    }
    FileType.SONG.isFileOfType(file) -> {
        val sng = SngFolder(file.unZipToTemp().path)
        project.effects.merge(sng.effectsFolder, null)
        songsDirectory.addFile(sng.bbsFile, sng.bbsFile.getConfiguredName(true) ?: file.nameWithoutExtension)
        1
    }
    file.isCompressed() ->
        file.unZipToTemp().walkTopDown().filter { it.isFile }.sumOf { addSongFile(project, songsDirectory, it) }
    else -> 0
}
