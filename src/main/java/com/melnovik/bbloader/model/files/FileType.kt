/*
 * Describes the file categories the loader works with, each with a display noun and the extensions
 * that identify it. asFilter turns a category into a JavaFX chooser filter, isFileOfType tests a
 * File against it, and adding merges two chooser filters into one.
 */
package com.melnovik.bbloader.model.files

import com.melnovik.bbloader.model.utils.containsIgnoreCase

import java.io.File

import javafx.stage.FileChooser

enum class FileType(val noun:String, val extensions:List<String>){
    FOLDER("Folder", listOf("*")),
    ALL_FILES("Any File", listOf("*")),
    COMPRESSED("Compressed File", listOf("zip")),
    SONG_COLLECTION("Song Collection", listOf("pbf")),
    DRUM_SET("Drum Set", listOf("drm")),
    PLAYLIST("PlayList", listOf("csv")),
    PROJECT_INFORMATION("Project Information",listOf("bbp")),
    BBS("Raw Song File", listOf("bbs")),
    SONG("Song File", listOf("sng")),
    /**
     * Built from BBS and SONG, which are declared and initialized earlier, so its list is ["bbs",
     * "sng"].
     */
    IMPORTABLE_SONG("Importable Song", BBS.extensions+SONG.extensions),
    EFFECT("Effect", listOf("wav"));
    /**
     * Each extension gets a "*." prefix, so "zip" becomes "*.zip"; FOLDER and ALL_FILES both yield
     * "*.*".
     */
    fun asFilter() =
            FileChooser.ExtensionFilter(this.noun,extensions.map{"*.$it"})

    fun isFileOfType(file:File):Boolean{
        // FOLDER matches any directory and ALL_FILES any file; otherwise some listed extension must
        // equal the file's extension, ignoring case.
        return (this == FOLDER && file.isDirectory) || (this == ALL_FILES && file.isFile) ||
                (this.extensions.containsIgnoreCase(file.extension))
    }
}

/**
 * The description is joined with " & " and the extension lists are concatenated, with duplicates
 * kept.
 */
inline fun FileChooser.ExtensionFilter.adding(other: FileChooser.ExtensionFilter):FileChooser.ExtensionFilter{
    val copiedExtensions:MutableList<String> = mutableListOf()
    copiedExtensions.addAll(this.extensions)
    copiedExtensions.addAll(other.extensions)
    return FileChooser.ExtensionFilter("${this.description} & ${other.description}", copiedExtensions)
}
