/*
 * A vertical tab with a header row holding the title label, an info icon button and a
 * right-aligned area for action buttons that subclasses add through addButton. Clicking the info
 * button opens an InfoWindow built from infoContent. Filtering and un-highlighting are passed on
 * to the subclass's itemList, so one tab can be filtered like any other Filterable.
 */
package com.melnovik.bbloader.view.fileManager

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.SingularStyleSheet
import com.melnovik.bbloader.view.fileManager.components.Filterable
import com.melnovik.bbloader.view.generalComponents.IconButton
import com.melnovik.bbloader.view.generalComponents.iconItemList.IconedList
import com.melnovik.bbloader.view.helpers.ImageLoader
import com.melnovik.bbloader.view.window.InfoWindow
import javafx.geometry.Point2D
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import mu.KLogger
import mu.KotlinLogging
import tornadofx.action
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.label
import tornadofx.style
import tornadofx.vgrow

/**
 * Provides a re-usable tab element for the File Manager.
 *
 */
abstract class FileManagerTab(private val titleText: String) : VBox(), Filterable {
  /**
   * The logger name is built from the constructor's title, e.g. "Songs" gives "Songs Tab".
   */
  val logger: KLogger = KotlinLogging.logger("$titleText Tab")

  abstract val buttonName: String

  abstract val windowTitle: String

  /** The IconedList that will display the list items in this tab */
  abstract val itemList: IconedList

  /** The project to act on within the File Manager */
  abstract val beatBuddyProject: BeatBuddyProject

  /** The content shown in the info window opened by the tab's info button */
  abstract val infoContent: InfoWindowContent

  /**
   * Filled by addButton; init places it in the header row after the title label and the info
   * button.
   */
  private val buttonArea = HBox()

  fun unHighlightRecent() {
    itemList.unHighlightRecent()
  }

  /**
   * Only sets the list's filter property; the matching itself happens inside IconedList.
   */
  override fun filter(filterString: String) {
    itemList.filter.set(filterString)
  }



  /**
   * Each call appends one more button after any existing ones. If the action has an
   * enabledCondition, the button's enabled state follows that binding; otherwise it stays enabled.
   * A click passes a fixed origin point to op, since a tab button has no item position.
   */
  fun addButton(tabAction: TabAction) {
    buttonArea.button {
      if (tabAction.enabledCondition != null) enableWhen(tabAction.enabledCondition)
      style {
        textFill = SingularStyleSheet.blue
      }
      addClass(SingularStyleSheet.fileListTopButton)
      text = tabAction.itemName
      action {
        tabAction.op.invoke(Point2D(0.0, 0.0))

      }
    }
  }

  /**
   * init runs before subclass properties are set, so abstract members such as infoContent are read
   * only later, inside the click handler.
   */
  init {
    vgrow = Priority.ALWAYS
    hbox {
      alignment = Pos.CENTER_LEFT
      spacing = 16.0

      label {
        addClass(SingularStyleSheet.fileListTitle)
        text = titleText
      }
      val button = IconButton.iconButton(this, ImageLoader.ImagePath.InfoIcon)
      button.setOnClick {
        logger.info("Opening Information for tab")
        val infoModal = InfoWindow(infoContent.title, infoContent.contents)
        infoModal.openSSDialog()
      }
      buttonArea.apply {
        hgrow = Priority.ALWAYS
        alignment = Pos.CENTER_RIGHT
        // With hgrow set to ALWAYS, the button area takes the leftover width, so right alignment
        // keeps its buttons at the far right.
        this@hbox.addChildIfPossible(this)
      }
    }
  }
}
