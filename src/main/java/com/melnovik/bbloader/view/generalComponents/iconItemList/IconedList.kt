package com.melnovik.bbloader.view.generalComponents.iconItemList

import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import javafx.scene.layout.VBox
import tornadofx.label
import tornadofx.onChange

/**
 * A vertical list of IconedListItems built from generateDescriptionList, showing only the items
 * whose name contains the filter text.
 */
abstract class IconedList(val onComponentChange: () -> Unit = {}) : VBox() {
    companion object {
        /** Identifiers of newly added or changed entries, highlighted until unHighlightRecent */
        val recentEntryList = arrayListOf<String>()
    }

    /** What the list holds, for the message shown when it is empty */
    abstract val itemNoun: String

    val filter: StringProperty = SimpleStringProperty("")

    /** The rows currently shown */
    val contentsList = arrayListOf<IconedListItem>()

    init {
        filter.onChange { reloadVisibleItems() }
    }

    /** Rebuilds every row from the description list, dropping those the filter excludes. */
    fun reloadVisibleItems() {
        contentsList.clear()
        generateDescriptionList().forEachIndexed { index, item ->
            if (item.itemName.contains(filter.value ?: "", true)) generateItem(item, index)?.let { contentsList.add(it) }
        }
        children.setAll(contentsList)
        if (contentsList.isEmpty()) label("Nothing to show in this $itemNoun")
    }

    abstract fun generateItem(item: DescribableItem, itemIndex: Int): IconedListItem?

    abstract fun generateDescriptionList(): List<DescribableItem>

    /** Forgets this list's recent entries and drops their highlight. */
    open fun unHighlightRecent() {
        contentsList.forEach {
            recentEntryList.remove(it.item.identifier)
            it.row.background = null
        }
    }
}
