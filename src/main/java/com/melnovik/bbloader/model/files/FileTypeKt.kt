package com.melnovik.bbloader.model.files

import javafx.stage.FileChooser

/**
 * Keeps both pattern lists in order, duplicates included; the descriptions are joined as "A & B".
 */
inline fun FileChooser.ExtensionFilter.adding(other: FileChooser.ExtensionFilter):FileChooser.ExtensionFilter{
    val copiedExtensions:MutableList<String> = mutableListOf()
    copiedExtensions.addAll(this.extensions)
    copiedExtensions.addAll(other.extensions)
    return FileChooser.ExtensionFilter("${this.description} & ${other.description}", copiedExtensions)
}
