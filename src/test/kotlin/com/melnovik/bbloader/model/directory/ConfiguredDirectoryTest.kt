/*
 * Tests, over one long scenario, how a configured directory keeps its CONFIG.CSV in step with its
 * files. Songs are added, moved, renamed and removed in a folder of the project's collections, and
 * the project's effects folder is overwritten twice. Each row is "file name,display name". Song
 * names are numbered by position and quoted when they hold a comma, while effect names carry no
 * number. A listener on the project counts the edits that these calls report.
 */
package com.melnovik.bbloader.model.directory

import com.melnovik.bbloader.FxTest
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.EffectFile
import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.io.File

class ConfiguredDirectoryTest {
    private val project = BeatBuddyProject(FxTest.tempDir().path).apply { initialize() }

    private fun file(name: String, text: String) = FxTest.tempDir().resolve(name).apply { writeText(text) }

    private fun rows(dir: File) = dir.resolve("CONFIG.CSV").readLines()

    @Test
    fun entriesKeepConfigCsvRight() {
        val songs = SongsDirectory(project.collections.resolve("F"), project).apply { initialize() }
        var edits = 0
        // The count is checked at the end, where the calls below must have reported exactly six
        // edits.
        project.onEditListeners.add { edits++ }
        val a = songs.addFile(BbsFile(file("A.BBS", "a").path), "Rock, Roll")
        // The name is taken, so the copy gets a new one
        val b = songs.addFile(BbsFile(file("A.BBS", "b").path), "Blues")
        assertEquals("A.BBS", a.fileName)
        assertEquals(listOf("A.BBS,\"1. Rock, Roll\"", "${b.fileName},2. Blues"), rows(songs))
        assertEquals("b", songs.getFile(b.fileName)?.readText())
        // Neither a subfolder nor a file without an extension is a song
        songs.resolve("SUB").mkdir()
        songs.resolve("NOTES").writeText("n")
        assertEquals(setOf("A.BBS", b.fileName), songs.fileList.map { it.name }.toSet())

        // Moving b's row to A's place and renumbering swaps the prefixes, so Blues becomes 1 and
        // the renamed Jazz becomes 2.
        songs.moveFileConfig(songs.getConfiguration(b.fileName)!!, songs.getConfiguration("A.BBS")!!)
        songs.configFile.renameConfig("A.BBS", "Jazz")
        assertEquals(listOf("${b.fileName},1. Blues", "A.BBS,2. Jazz"), rows(songs))

        // Overwriting keeps the file's name
        val effects = project.effects
        // The second overwrite uses the same file name, so it replaces both the file's content and
        // its single row instead of adding a second one.
        effects.overwriteFile(EffectFile(file("FX.WAV", "1")), "One")
        effects.overwriteFile(EffectFile(file("FX.WAV", "2")), "Two")
        assertEquals(listOf("FX.WAV,Two"), rows(effects))
        assertEquals("2", effects.resolve("FX.WAV").readText())

        // Removing a song deletes both its file and its row, and the remaining song is renumbered
        // to 1.
        songs.removeFile(b.fileName)
        assertEquals(listOf("A.BBS,1. Jazz"), rows(songs))
        assertFalse(songs.resolve(b.fileName).exists())
        assertEquals(6, edits)
    }
}
