package com.melnovik.bbloader.view.generalComponents.iconItemList

import com.melnovik.bbloader.BeatBuddyLoaderApp
import com.melnovik.bbloader.view.generalComponents.IconButton
import com.melnovik.bbloader.view.helpers.ImageLoader
import com.melnovik.bbloader.view.helpers.ImageLoader.Companion.toImage
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Tooltip
import javafx.scene.image.ImageView
import javafx.scene.input.DataFormat
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import tornadofx.add
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.imageview
import tornadofx.label
import tornadofx.region

/**
 * One row of an IconedList: chevron (when it has sub contents), icon, name and action buttons,
 * with the sub list shown below it when opened. Rows are drag sources and drop targets.
 */
abstract class IconedListItem(
    val item: DescribableItem,
    isSubItem: Boolean,
    val itemContainer: IconedList
) : VBox() {
    /** The buttons shown at the end of the row, added by addActions */
    abstract val actions: ArrayList<DescribableAction>

    /** What a drag of this row carries in the virtual clipboard */
    open val sentInfo: Any
        get() = item

    open val dataFormat: DataFormat
        get() = item.dataFormat

    /** Builds the sub list shown when the row is opened */
    open var contentGenerator: (() -> IconedList)? = null

    /** Runs when an accepted drag is dropped on this row */
    open val dragDrop: () -> Unit = {}

    /** Asks the owner to rebuild after a change */
    open val refreshParent: () -> Any = {}

    var subContents: IconedList? = null

    val hasSubContents: BooleanProperty = SimpleBooleanProperty(false)

    val editableLabel = EditableLabel(item.itemName)

    private val chevron = ImageView(ImageLoader.ImagePath.ChevronRight.toImage())

    private val actionArea = HBox(8.0)

    val row: HBox = hbox(10.0, Pos.CENTER_LEFT) {
        padding = Insets(6.0, 6.0, 6.0, if (isSubItem) 36.0 else 6.0)
        add(chevron)
        chevron.visibleProperty().bind(hasSubContents)
        chevron.setOnMouseClicked { toggleContents(subContents == null) }
        imageview(item.icon.toImage())
        add(editableLabel)
        label(item.itemDescription) { textFill = Color.GREY }
        item.extraInformation.forEach { label(it.text, ImageView(it.icon.toImage())) }
        region { hgrow = Priority.ALWAYS }
        add(actionArea)
        if (IconedList.recentEntryList.contains(item.identifier))
            background = Background(BackgroundFill(Color.web("#e3f0fa"), null, null))
    }

    /** Accepts a drag over this row; by default nothing is accepted. */
    open fun acceptDrop(de: DragEvent): Boolean = false

    /** Shows a button for every action; subclasses call it once their actions are set. */
    fun addActions() {
        actions.forEach { action ->
            with(IconButton) { actionArea.iconButton(action.icon) }.apply {
                Tooltip.install(this, Tooltip(action.itemDescription))
                onClick = { action.op(localToScreen(0.0, boundsInLocal.height)) }
            }
        }
    }

    /** Opens the sub list built by contentGenerator below the row, or closes it. */
    fun toggleContents(open: Boolean) {
        subContents?.let { children.remove(it) }
        subContents = if (open) contentGenerator?.invoke()?.also { children.add(it) } else null
        chevron.image = (if (open) ImageLoader.ImagePath.ChevronDown else ImageLoader.ImagePath.ChevronRight).toImage()
    }

    init {
        setOnDragDetected {
            startDragAndDrop(TransferMode.MOVE).setContent(mapOf(dataFormat to item.identifier))
            BeatBuddyLoaderApp.virtualClipboard.clear()
            BeatBuddyLoaderApp.virtualClipboard[dataFormat] = sentInfo
            it.consume()
        }
        setOnDragOver {
            if (acceptDrop(it)) {
                it.acceptTransferModes(TransferMode.MOVE)
                it.consume()
            }
        }
        setOnDragDropped {
            if (acceptDrop(it)) {
                dragDrop()
                it.isDropCompleted = true
                it.consume()
            }
        }
        setOnDragDone { BeatBuddyLoaderApp.virtualClipboard.clear() }
    }
}
