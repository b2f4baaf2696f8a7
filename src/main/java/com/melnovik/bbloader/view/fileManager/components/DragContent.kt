package com.melnovik.bbloader.view.fileManager.components

import javafx.scene.input.DataFormat

/**
 * What a drag inside the file manager carries; each kind has its own data format.
 */
enum class DragContent(val dataFormat: DataFormat) {
    DRUM_SET_FILE(DataFormat("bbloader/drumset")),
    SONG_FILE(DataFormat("bbloader/song")),
    CONFIGURED_DIRECTORY(DataFormat("bbloader/directory")),
    LIST_ITEM(DataFormat("bbloader/item"))
}
