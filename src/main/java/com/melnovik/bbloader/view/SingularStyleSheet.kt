/*
 * Declares the program's CSS classes and styles them with TornadoFX's typed stylesheet rules. The
 * companion holds each class once, so other code can apply the same class objects the init block
 * styles, and its colours are shared by several rules; only blue is visible outside. Rules here
 * only set properties, and a node picks up every rule whose class it carries.
 */
package com.melnovik.bbloader.view

import javafx.scene.Cursor
import javafx.scene.paint.Color
import javafx.scene.text.FontWeight
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.c
import tornadofx.cssclass
import tornadofx.px

/**
 * The program's one stylesheet: white panes, light grey panels and blue accents.
 */
class SingularStyleSheet : Stylesheet() {
    companion object {
        val blue = c("#1a7fc1")
        private val red = c("#d0342c")
        private val grey = c("#f2f4f6")

        /**
         * Each delegate takes its class name from the property name, turned into dashed lower
         * case, e.g. fileListTitle becomes file-list-title.
         */
        val fileListTitle by cssclass()
        val fileListTopButton by cssclass()
        val homeButton by cssclass()
        val imagePanel by cssclass()
        val imagePanelTitle by cssclass()
        val mainMenu by cssclass()
        val mainMenuButtonPanel by cssclass()
        val menuSelected by cssclass()
        val modalAlertHeader by cssclass()
        val modalAlertIconBackground by cssclass()
        val modalContent by cssclass()
        val modalHeader by cssclass()
        val modalIcon by cssclass()
        val modalInfoHeader by cssclass()
        val modalInfoIconBackground by cssclass()
        val modalTitle by cssclass()
        val redDialogButton by cssclass()
        val searchBar by cssclass()
        val searchBarActive by cssclass()
        val searchBarContainer by cssclass()
        val ssDialogHint by cssclass()
        val ssDialogText by cssclass()
        val ssDialogTitle by cssclass()
        val ssDialogWarning by cssclass()
        val tabSelector by cssclass()
        val titlePane by cssclass()
    }

    init {
        mainMenu {
            backgroundColor += Color.WHITE
            padding = box(20.px)
        }
        titlePane {
            backgroundColor += grey
        }
        imagePanel {
            backgroundColor += grey
            backgroundRadius += box(8.px)
            padding = box(24.px)
            prefWidth = 300.px
            cursor = Cursor.HAND
        }
        imagePanelTitle {
            fontSize = 18.px
            fontWeight = FontWeight.BOLD
            textFill = blue
        }
        // s() puts several selectors under one rule, so the three title classes share size and
        // weight.
        s(fileListTitle, ssDialogTitle, modalTitle) {
            fontSize = 18.px
            fontWeight = FontWeight.BOLD
        }
        s(homeButton, fileListTopButton) {
            textFill = blue
        }
        // A node with this class also gets the blue text from the rule above, since both rules
        // match it.
        fileListTopButton {
            backgroundColor += Color.TRANSPARENT
            cursor = Cursor.HAND
        }
        tabSelector {
            spacing = 6.px
        }
        menuSelected {
            backgroundColor += blue
            textFill = Color.WHITE
        }
        searchBarContainer {
            // box(grey) sets one colour on all four sides.
            borderColor += box(grey)
            borderRadius += box(4.px)
        }
        // Only the colour changes, so a node that also has searchBarContainer keeps its 4px
        // radius.
        searchBarActive {
            borderColor += box(blue)
        }
        searchBar {
            backgroundColor += Color.TRANSPARENT
        }
        modalContent {
            backgroundColor += Color.WHITE
        }
        modalHeader {
            padding = box(10.px)
            minHeight = 48.px
        }
        // Sets only the background, so padding and minimum height come from modalHeader on a node
        // that carries both.
        modalInfoHeader {
            backgroundColor += grey
        }
        modalAlertHeader {
            backgroundColor += c("#fbe9e7")
        }
        modalIcon {
            padding = box(4.px)
            backgroundRadius += box(4.px)
        }
        modalInfoIconBackground {
            backgroundColor += blue
        }
        modalAlertIconBackground {
            backgroundColor += red
        }
        ssDialogText {
            fontSize = 14.px
            // Lets long text break onto more lines instead of being cut off with an ellipsis.
            wrapText = true
        }
        ssDialogHint {
            fontSize = 12.px
            textFill = Color.GREY
        }
        ssDialogWarning {
            fontWeight = FontWeight.BOLD
            textFill = red
            wrapText = true
        }
        redDialogButton {
            backgroundColor += red
            textFill = Color.WHITE
        }
    }
}
