package com.melnovik.bbloader.model.utils

import javafx.beans.property.BooleanProperty
import javafx.beans.property.DoubleProperty
import javafx.beans.property.StringProperty

/**
 * Something that reports the progress of a long action and can be cancelled.
 */
interface Processable {
    // From 0 to 1
    val progress: DoubleProperty
    val progressStatus: StringProperty
    val isCanceled: BooleanProperty
}
