/*
 * Tests the view-level helpers that bring content into a project. unzipContents reports its
 * progress, autoNavigateToProject finds a project folder within an unpacked tree, and addSongFile
 * accepts a .sng, a .zip of mixed files or a lone file. The archives are built while the tests
 * run. bbs writes a zero-filled song whose first part names an effect, sng assembles SONG and
 * EFFECTS folders outside any project and zips them, and zipOf zips any folder. addSongFile
 * returns how many songs it added, and each test checks that count against what lands in the songs
 * folder and the project's effects.
 */
package com.melnovik.bbloader.view

import com.melnovik.bbloader.FxTest
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.EffectFile
import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import com.melnovik.bbloader.model.beatBuddy.bbs.SongPart
import com.melnovik.bbloader.model.directory.EffectsDirectory
import com.melnovik.bbloader.model.directory.SongsDirectory
import com.melnovik.bbloader.model.utils.Processable
import com.melnovik.bbloader.model.utils.zip
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleStringProperty
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.File

class ProjectTransferTest {
    /**
     * mkdirs comes first because the folder can be nested below folders that don't exist yet, such
     * as backup/card.
     */
    private fun project(dir: File) = BeatBuddyProject(dir.path).apply { mkdirs(); initialize() }

    // A song whose first part names the effect
    private fun bbs(file: File, effect: String = "") = file.apply {
        val bytes = ByteArray(0x190 + BbsFile.MAX_SONG_PARTS * SongPart.SONGPART.size)
        // The effect name is written into the first song part's EFFECT_NAME field, which is where
        // readEffectFileNames finds it.
        effect.toByteArray().copyInto(bytes, BbsFile.SONG_PART_OFFSET.offset + SongPart.EFFECT_NAME.offset)
        // The parent folders are created so the song can be written into a nested path.
        parentFile.mkdirs()
        writeBytes(bytes)
    }

    /**
     * Zips dir into a new file named name under a temp folder and returns that file rather than
     * the folder.
     */
    private fun zipOf(dir: File, name: String) = FxTest.tempDir().resolve(name).also { dir.zip(it, null) }

    // A .sng as the song export makes it: SONG and EFFECTS folders, each with its CONFIG.CSV
    private fun sng(name: String): File {
        val dir = FxTest.tempDir()
        // These directories have no project, because the .sng contents are built outside any
        // project.
        val songs = SongsDirectory(dir.resolve("SONG").path).apply { initialize() }
        songs.addFile(BbsFile(bbs(FxTest.tempDir().resolve("x.bbs"), "FX1.wav").path), "Rock $name")
        val effects = EffectsDirectory(dir.resolve("EFFECTS").path).apply { initialize() }
        val wav = FxTest.tempDir().resolve("FX1.wav").apply { writeText("wave") }
        // overwriteFile keeps the name FX1.wav, so the effect file matches the name written inside
        // the song.
        effects.overwriteFile(EffectFile(wav.path), "Clap")
        return zipOf(dir, "$name.sng")
    }

    private fun songsDirectory(project: BeatBuddyProject) =
        SongsDirectory(project.collections.resolve("F1").path, project).apply { initialize() }

    @Test
    fun unzipFindsTheProjectInsideTheTree() {
        val root = FxTest.tempDir()
        project(root.resolve("backup/card")).resolve("SONGS/a.txt").writeText("song")
        // A minimal Processable made of plain JavaFX properties lets unzipContents report its
        // progress and check for cancellation without any view. The test expects the progress to
        // end at 1.0.
        val status = object : Processable {
            override val progress = SimpleDoubleProperty(0.0)
            override val progressStatus = SimpleStringProperty()
            override val isCanceled = SimpleBooleanProperty(false)
        }
        val target = FxTest.tempDir()
        zipOf(root, "p.zip").unzipContents(target, status)

        assertEquals(1.0, status.progress.get())
        assertEquals("song", target.resolve("backup/card/SONGS/a.txt").readText())
        // The project is found two levels below the unpacked root. Starting inside its SONGS
        // folder finds nothing, so the search does not look upward.
        assertEquals(target.resolve("backup/card").path, autoNavigateToProject(target)?.path)
        assertNull(autoNavigateToProject(target.resolve("backup/card/SONGS")))
    }

    @Test
    fun sngAddsItsSongAndEffects() {
        FxTest.startApp()
        val project = project(FxTest.tempDir())
        val songs = songsDirectory(project)

        // A .sng adds one song, and its effect is copied into the project's EFFECTS folder with
        // the name "Clap" from the .sng's own configuration.
        assertEquals(1, addSongFile(project, songs, sng("one")))
        val song = songs.fileList.single()
        assertEquals(listOf("FX1.wav"), song.readEffectFileNames())
        assertEquals("Rock one", song.getConfiguredName(true))
        assertEquals("wave", project.effects.getFile("FX1.wav")?.readText())
        assertEquals("Clap", project.effects.getConfiguration("FX1.wav")?.nameSansNumber)
    }

    @Test
    fun zipAddsEachSongInsideAndNothingElse() {
        FxTest.startApp()
        val project = project(FxTest.tempDir())
        val songs = songsDirectory(project)
        val content = FxTest.tempDir()
        bbs(content.resolve("raw.bbs"))
        sng("two").copyTo(content.resolve("sub/two.sng"))
        content.resolve("notes.txt").writeText("no song")

        // The zip holds raw.bbs, sub/two.sng and notes.txt. The two songs come from raw.bbs and
        // from the .sng nested in a subfolder, while the text file adds none, whether it is inside
        // the zip or given alone.
        assertEquals(2, addSongFile(project, songs, zipOf(content, "songs.zip")))
        assertEquals(0, addSongFile(project, songs, content.resolve("notes.txt")))
        assertEquals(2, songs.fileList.size)
        // raw.bbs had no configuration, so its display name is its file name without the
        // extension.
        assertEquals(setOf("raw", "Rock two"), songs.configFile.configurations.map { it.nameSansNumber }.toSet())
    }
}
