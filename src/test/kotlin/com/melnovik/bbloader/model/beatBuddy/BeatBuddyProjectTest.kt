/*
 * Tests for BeatBuddyProject, each on folders from FxTest.tempDir: initializing, erasing and
 * importing a project, exporting a song to .sng and a folder to .pbf, and keeping playlists in
 * step when songs move. The helper projectWithSong builds a small project by hand. It holds one
 * effect file registered under a display name and one folder with a song whose first song part
 * names that effect. It returns the project and the copied song, so the export tests can reach
 * both. Each export is unzipped back into a temp folder and read through SngFolder or PbfFolder,
 * so the checks run on the archive's contents and not on the project. Only the two export tests
 * call FxTest.startApp.
 */
package com.melnovik.bbloader.model.beatBuddy

import com.melnovik.bbloader.FxTest
import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import com.melnovik.bbloader.model.beatBuddy.bbs.SongPart
import com.melnovik.bbloader.model.data.ConfiguredName
import com.melnovik.bbloader.model.directory.SongsDirectory
import com.melnovik.bbloader.model.external.PbfFolder
import com.melnovik.bbloader.model.external.SngFolder
import com.melnovik.bbloader.model.utils.unZipToTemp
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BeatBuddyProjectTest {
    /**
     * Each call gives an already initialized project in a folder from FxTest.tempDir.
     */
    private fun project() = BeatBuddyProject(FxTest.tempDir().path).apply { initialize() }

    // A project with one effect "Boom" and a folder "Rock" holding the song "Intro" that uses it
    private fun projectWithSong(): Pair<BeatBuddyProject, BbsFile> {
        val project = project()
        val wav = FxTest.tempDir().resolve("FX1.WAV").apply { writeText("wave") }
        project.effects.addFile(EffectFile(wav), "Boom")
        val bbs = FxTest.tempDir().resolve("S.BBS").apply {
            // The array is just long enough to reach the end of MAX_SONG_PARTS song parts. The
            // effect name goes into the first part's EFFECT_NAME field, which is where
            // readEffectFileNames later finds "FX1.WAV", and every other byte stays zero.
            val bytes = ByteArray(BbsFile.SONG_PART_OFFSET.offset + BbsFile.MAX_SONG_PARTS * SongPart.SONGPART.size)
            "FX1.WAV".toByteArray().copyInto(bytes, BbsFile.SONG_PART_OFFSET.offset + SongPart.EFFECT_NAME.offset)
            writeBytes(bytes)
        }
        // The folder is reached by the fileName that addEmptyDirectory returns, not by "Rock".
        // Passing the project to SongsDirectory ties the added song to it.
        val folder = project.collections.addEmptyDirectory("Rock").fileName
        val songs = SongsDirectory(project.collections.resolve(folder), project)
        // addFile copies the .BBS under the file name it returns, with "Intro" as its display
        // name. The song is rebuilt from the copy's path, so the exports read the copy and not the
        // source file.
        val song = songs.addFile(BbsFile(bbs.path), "Intro").fileName
        return project to BbsFile(songs.resolve(song).path)
    }

    @Test
    fun initializeEraseAndImport() {
        // This project is left uninitialized here so that the false result can be seen before
        // initialize() runs.
        val project = BeatBuddyProject(FxTest.tempDir().path)
        assertFalse(project.isInitialized())
        project.initialize()
        assertTrue(project.isInitialized())
        // After initialize the folder holds exactly these four top-level folders.
        assertEquals(setOf("SONGS", "DRUMSETS", "EFFECTS", "PLAYLISTS"), project.list()!!.toSet())

        val (source, _) = projectWithSong()
        project.resolve("old.txt").writeText("old")
        // The stray old.txt goes too, so list() returns an empty array rather than null.
        project.eraseAll()
        assertEquals(0, project.list()!!.size)
        // The effect's display name is read back after the import, which shows that the EFFECTS
        // configuration is copied along with the files.
        project.importProject(source)
        assertTrue(project.isInitialized())
        assertEquals(1, project.collections.countSongs())
        assertEquals("Boom", project.effects.getConfiguration("FX1.WAV")?.displayName)
    }

    @Test
    fun songExportsToSngWithItsEffects() {
        FxTest.startApp()
        val (project, song) = projectWithSong()
        // exportTo returns the written archive, and unZipToTemp unpacks it so SngFolder can read
        // its BBS file and EFFECTS folder.
        val sng = SngFolder(song.exportTo(FxTest.tempDir().resolve("a.sng"), project, null).unZipToTemp().path)
        assertEquals("Intro", sng.bbsFile.getConfiguredName(true))
        assertEquals(listOf("FX1.WAV"), sng.bbsFile.readEffectFileNames())
        assertEquals("wave", sng.effectsFolder.getFile("FX1.WAV")?.readText())
        assertEquals("Boom", sng.effectsFolder.getConfiguration("FX1.WAV")?.displayName)
        // Without the effect the .sng still holds its (empty) EFFECTS folder
        project.effects.removeFile("FX1.WAV")
        // The song's bytes still name FX1.WAV, but no such file is left to copy. The archive keeps
        // an EFFECTS folder with zero files.
        val bare = SngFolder(song.exportTo(FxTest.tempDir().resolve("b.sng"), project, null).unZipToTemp().path)
        assertEquals(0, bare.effectsFolder.fileList.size)
    }

    @Test
    fun folderExportsToPbfWithItsName() {
        FxTest.startApp()
        val (project, song) = projectWithSong()
        // song.parent is the "Rock" folder on disk. Its export goes into a temp folder and is
        // unpacked again for PbfFolder.
        val pbf = PbfFolder(CollectionFolder(song.parent).exportTo(FxTest.tempDir(), project, null).unZipToTemp().path)
        assertTrue(pbf.isFileStructureValid())
        assertEquals("Rock", pbf.generateCollectionName())
        // Inside the .pbf the song's display name carries its position prefix, "1. ", because it
        // is the first song in the folder.
        assertEquals("1. Intro", pbf.songs.getConfiguration(song.name)?.displayName)
        assertEquals("wave", pbf.effects.getFile("FX1.WAV")?.readText())
    }

    @Test
    fun playlistsFollowMovedSongsAndGetRepaired() {
        val project = project()
        val playlists = project.playlists
        val first = playlists.addNewPlaylist()!!
        first.addSong("A/1.BBS")
        first.addSong("B/2.BBS")
        // Each playlist entry equal to the old path is rewritten in place, so C/3.BBS keeps the
        // first position and B/2.BBS stays second.
        project.moveSongsInPlaylists("A/1.BBS", "C/3.BBS")
        assertEquals(listOf("C/3.BBS", "B/2.BBS"), playlists.getFile("1.csv")?.songs)

        // An orphan file, a config without file and a file out of range
        playlists.resolve("5.csv").createNewFile()
        playlists.resolve("18.csv").createNewFile()
        playlists.configFile.add(ConfiguredName("9.csv", "Gone"))
        // After the fixes the orphan 5.csv gets the default name "Playlist 5" and the row for the
        // missing 9.csv is dropped. The test expects 18.csv to be deleted from disk and not merely
        // left unconfigured.
        project.applyFixes()
        assertEquals(listOf("1.csv" to "Playlist 1", "5.csv" to "Playlist 5"),
            project.playlists.configFile.configurations.map { it.fileName to it.displayName })
        assertFalse(playlists.resolve("18.csv").exists())
    }
}
