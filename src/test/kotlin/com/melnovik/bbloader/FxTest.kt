/*
 * Test helpers that start the application once per JVM and run code on the FX thread, blocking the
 * test thread until the result comes back. Finding and clicking controls walks the scene graph of
 * every showing window. Waits poll a condition on the FX thread every 50 ms until it holds or the
 * time runs out.
 */
package com.melnovik.bbloader

import javafx.application.Application
import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.Labeled
import javafx.stage.Stage
import javafx.stage.Window
import tornadofx.FX
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.fail

/** Test support: one running app per JVM and blocking access to the FX thread. */
object FxTest {
    /**
     * Set before launching, so a second call never launches again. Application.launch may be
     * called only once per JVM.
     */
    private var started = false

    fun startApp() {
        if (!started) {
            started = true
            // launch blocks until the app exits, so it runs on its own daemon thread, which does
            // not keep the JVM alive after the tests.
            Thread { Application.launch(BeatBuddyLoaderApp::class.java) }.apply { isDaemon = true }.start()
            // The toolkit takes runLater only once it runs, which the app's stage shows.
            val end = System.currentTimeMillis() + 30000
            while (runCatching { FX.primaryStage }.isFailure && System.currentTimeMillis() < end) Thread.sleep(50)
        }
        // Runs on every call, so each test proceeds only once the main menu exists and the primary
        // stage is showing.
        waitUntil(30000) { Main.mainMenu != null && runCatching { FX.primaryStage.isShowing }.getOrDefault(false) }
    }

    /** Starts the app first when needed, since the FX toolkit can only be started once. */
    fun <T> fx(block: () -> T): T {
        if (!started) startApp()
        // On the FX thread the block runs directly, because waiting there for a runLater result
        // would never complete.
        if (Platform.isFxApplicationThread()) return block()
        val result = CompletableFuture<T>()
        Platform.runLater { try { result.complete(block()) } catch (e: Throwable) { result.completeExceptionally(e) } }
        try {
            // Throws a TimeoutException when the block has not finished within 30 seconds.
            return result.get(30, TimeUnit.SECONDS)
        } catch (e: java.util.concurrent.ExecutionException) {
            // Rethrows the block's own exception, so assertion failures inside fx keep their
            // message.
            throw e.cause ?: e
        }
    }

    fun waitFx() { fx { } }

    fun waitUntil(timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (fx { cond() }) return
            Thread.sleep(50)
        }
        fail<Unit>("Condition not met within $timeoutMs ms")
    }

    private fun nodes(node: Node): Sequence<Node> = sequenceOf(node) +
            ((node as? Parent)?.childrenUnmodifiable?.asSequence()?.flatMap { nodes(it) } ?: emptySequence())

    private fun showingNodes() = Window.getWindows().filter { it.isShowing }.asSequence()
        .mapNotNull { it.scene?.root }.flatMap { nodes(it) }

    fun findButton(text: String): Button? = fx { showingNodes().filterIsInstance<Button>().firstOrNull { it.text == text } }

    fun clickButton(text: String) {
        waitUntil { findButton(text) != null }
        fx { findButton(text)!!.fire() }
        waitFx()
    }

    fun findLabeled(substring: String): Labeled? =
        fx { showingNodes().filterIsInstance<Labeled>().firstOrNull { it.text?.contains(substring) == true } }

    fun closeDialogs() = fx {
        Window.getWindows().filter { it.isShowing && it != FX.primaryStage }.forEach { (it as? Stage)?.close() ?: it.hide() }
    }

    fun tempDir(): File = Files.createTempDirectory("bbtest").toFile().apply { deleteOnExit() }
}
