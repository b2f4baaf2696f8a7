package com.melnovik.bbloader.view.fileManager.components

/**
 * A view whose contents can be narrowed to those matching a search text.
 */
interface Filterable {
    fun filter(filterString: String)
}
