package com.melnovik.bbloader.view.generalComponents.iconItemList

import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.layout.StackPane
import tornadofx.onChange

/**
 * A label that turns into a text field for renaming.
 */
class EditableLabel(text: String) : StackPane() {
    val label = Label(text)
    val textField = TextField()
    private var onCommit: (String) -> Unit = {}

    init {
        children.add(label)
        // Enter hands the typed name on; Escape or leaving the field gives the label back unchanged.
        textField.setOnKeyPressed {
            if (it.code == KeyCode.ENTER) {
                children.setAll(label)
                onCommit(textField.text)
            } else if (it.code == KeyCode.ESCAPE) children.setAll(label)
        }
        textField.focusedProperty().onChange { if (!it) children.setAll(label) }
    }

    /** Shows the field holding [initial]; [commit] receives the name once Enter is pressed. */
    fun edit(initial: String, commit: (String) -> Unit) {
        onCommit = commit
        textField.text = initial
        children.setAll(textField)
        textField.requestFocus()
    }
}
