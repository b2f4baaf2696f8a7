package com.melnovik.bbloader.view.generalComponents

import com.melnovik.bbloader.model.utils.Processable
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleStringProperty
import javafx.concurrent.Task
import javafx.concurrent.Worker
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.addChildIfPossible
import tornadofx.label
import tornadofx.progressbar
import tornadofx.runLater

/**
 * A progress bar with a status line below it. The process reports through the [Processable]
 * properties, from any thread; the display follows on the FX thread.
 */
class SSProgressBar : VBox(), Processable {
    override val progress = SimpleDoubleProperty(0.0)
    override val progressStatus = SimpleStringProperty("")
    override val isCanceled = SimpleBooleanProperty(false)

    private var task: Task<*>? = null
    private var onFinish: () -> Unit = {}
    private var subProcess: SSProgressBar? = null

    init {
        alignment = Pos.CENTER
        spacing = 5.0
        val bar = progressbar(0.0) { prefWidth = 400.0 }
        val status = label()
        progress.addListener { _, _, value -> runLater { bar.progress = value.toDouble() } }
        progressStatus.addListener { _, _, value -> runLater { status.text = value } }
    }

    /**
     * Follows the task's progress and message, and runs the finish op when it ends in any way.
     * May be called from the task itself: the task is watched from the FX thread.
     */
    fun setTask(task: Task<*>) {
        this.task = task
        runLater {
            task.progressProperty().addListener { _, _, value -> progress.set(value.toDouble()) }
            task.messageProperty().addListener { _, _, value -> progressStatus.set(value) }
            if (task.hasEnded()) onFinish()
            else task.stateProperty().addListener { _, _, _ -> if (task.hasEnded()) onFinish() }
        }
    }

    private fun Task<*>.hasEnded() = state in listOf(Worker.State.SUCCEEDED, Worker.State.FAILED, Worker.State.CANCELLED)

    fun setOnFinish(op: () -> Unit) {
        onFinish = op
    }

    /**
     * Adds a second, smaller progress display under this one for the steps of a process.
     */
    fun addSubProcess(): SSProgressBar? {
        val sub = SSProgressBar()
        subProcess = sub
        addChildIfPossible(sub)
        return sub
    }

    fun doCancel() {
        isCanceled.set(true)
        subProcess?.doCancel()
        task?.cancel()
    }
}
