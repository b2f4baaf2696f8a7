/*
 * Tests the list views for folders, songs, drum sets and playlists at the row level. It covers
 * creating, renaming through row menus, reordering by drag and drop, .pbf export and import,
 * deleting, playlist numbering, and songs dropped on playlists and folders. drop imitates a drag
 * by putting the source row's data into virtualClipboard under its format and then calling
 * dragDrop on the target row. menu picks an action from a row's last action, which must be a
 * DescribableActionMenu. names reloads a list before reading its display names. Each test instance
 * gets its own "card" project in a fresh temp folder.
 */
package com.melnovik.bbloader.view.generalComponents.iconItemList

import com.melnovik.bbloader.BeatBuddyLoaderApp.Companion.virtualClipboard
import com.melnovik.bbloader.FxTest
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.addSongFile
import com.melnovik.bbloader.view.fileManager.components.DrumSetsView
import com.melnovik.bbloader.view.fileManager.components.FoldersView
import com.melnovik.bbloader.view.fileManager.components.PlaylistsView
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.ExportConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.generalActions.RenameConfFileAction
import com.melnovik.bbloader.view.generalComponents.iconItemList.song.FolderItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.song.SongItem
import javafx.geometry.Point2D
import javafx.scene.control.Button
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.ByteBuffer

class IconItemListTest {
    private val dir = FxTest.tempDir()
    private val project = BeatBuddyProject(dir.resolve("card").path).apply { initialize() }

    /**
     * reloadVisibleItems runs first so the names reflect the latest changes on disk.
     */
    private fun names(list: IconedList?) = FxTest.fx { list!!.reloadVisibleItems(); list.contentsList.map { it.item.itemName } }
    /**
     * The index means different things in different lists: these tests use 2 to delete a folder or
     * drum set, but 1 to delete a playlist.
     */
    private fun menu(row: IconedListItem, i: Int) = (row.actions.last() as DescribableActionMenu).actions[i]
    private fun drop(row: IconedListItem, source: IconedListItem) = FxTest.fx {
        // The clipboard is cleared first so that data left over from an earlier drop can't be
        // read.
        virtualClipboard.clear()
        virtualClipboard[source.dataFormat] = source.sentInfo
        row.dragDrop()
    }
    private fun file(name: String, bytes: ByteArray = ByteArray(4096)) = dir.resolve(name).apply { writeBytes(bytes) }

    @Test
    fun foldersAndDrumSets() {
        val view = FxTest.fx { FoldersView(project, PlaylistsView(project)) }
        FxTest.fx { view.newFolder("Rock"); view.newFolder("Jazz") }
        assertEquals(listOf("1. Rock", "2. Jazz"), names(view.itemList))
        val rows = FxTest.fx { view.itemList.contentsList.toList() }
        // A newly added row is highlighted with a background until unHighlightRecent clears it.
        FxTest.fx { assertTrue(rows[1].row.background != null); view.unHighlightRecent(); assertNull(rows[1].row.background) }
        FxTest.fx { (menu(rows[0], 0) as RenameConfFileAction).rename("Funk") }
        // Dropping the Jazz row onto the renamed first row puts Jazz first and renumbers both
        // rows.
        drop(rows[0], rows[1])
        assertEquals(listOf("1. Jazz", "2. Funk"), names(view.itemList))
        // Export a folder with a song to .pbf and import it again as a new folder
        FxTest.fx { addSongFile(project, (rows[1] as FolderItem).songsDirectory, file("Song.bbs")) }
        val pbf = FxTest.fx { (menu(rows[1], 1) as ExportConfFileAction).export(dir.resolve("x.pbf")) }
        FxTest.fx { view.importPbf(pbf) }
        // The imported .pbf becomes a new folder named after the exported one, so "Jazz" appears a
        // second time, as number 3.
        assertEquals(listOf("1. Jazz", "2. Funk", "3. Jazz"), names(view.itemList))
        // The import copied the exported song, so the project now holds two songs.
        assertEquals(2, project.collections.countSongs())
        // Deleting the folder at index 0 removes the original Jazz and renumbers the other two.
        FxTest.fx { menu(view.itemList.contentsList[0], 2).op(Point2D.ZERO) }
        assertEquals(listOf("1. Funk", "2. Jazz"), names(view.itemList))

        // Drum sets added in one view are named by the name stored inside them, renamed and reordered
        fun drm(name: String) = ByteBuffer.allocate(59924 + name.length).apply {
            position(59916); putInt(Integer.reverseBytes(59920)); putInt(name.length); put(name.toByteArray()) }.array()
        val drums = FxTest.fx { DrumSetsView(project) {} }
        FxTest.fx { drums.addDrumset(file("a.drm", drm("Kit"))); drums.addDrumset(file("b.drm", drm("Brushes"))) }
        assertEquals(listOf("1. Kit", "2. Brushes"), names(drums.itemList))
        val kits = FxTest.fx { drums.itemList.contentsList.toList() }
        FxTest.fx { (menu(kits[1], 0) as RenameConfFileAction).rename("Jazz") }
        // Brushes, renamed to Jazz, is dropped onto Kit and so moves to the front.
        drop(kits[0], kits[1])
        assertEquals(listOf("1. Jazz", "2. Kit"), names(drums.itemList))
        // The drum sets' CONFIG.CSV records the new order, with number prefixes, under the
        // original file names.
        assertEquals(listOf("b.drm,1. Jazz", "a.drm,2. Kit"), project.drumsets.resolve("CONFIG.CSV").readLines())
        FxTest.fx { menu(drums.itemList.contentsList[0], 2).op(Point2D.ZERO) }
        // The deletion is polled until both the view and the folder on disk show a single drum
        // set.
        FxTest.waitUntil { drums.itemList.contentsList.size == 1 && project.drumsets.fileList.size == 1 }
    }

    @Test
    fun songsAndPlaylists() {
        val playlists = FxTest.fx { PlaylistsView(project) }
        val view = FxTest.fx { FoldersView(project, playlists) }
        FxTest.fx { view.newFolder("Rock"); view.newFolder("Jazz") }
        // The two folder rows in display order: Rock first, then Jazz.
        val (rock, jazz) = FxTest.fx { view.itemList.contentsList.map { it as FolderItem } }
        FxTest.fx { listOf("A", "B").forEach { addSongFile(project, rock.songsDirectory, file("$it.bbs")) } }
        // Opening the Rock folder fills subContents with its song rows.
        val songs = FxTest.fx { rock.toggleContents(true); rock.subContents!!.contentsList.map { it as SongItem } }
        assertEquals(listOf("1. A", "2. B"), songs.map { it.item.itemName })
        drop(songs[0], songs[1])
        assertEquals(listOf("1. B", "2. A"), names(rock.subContents))

        // Playlists take the lowest free number; the button is disabled once all 17 exist
        val button = FxTest.fx { playlists.lookupAll(".file-list-top-button").single() as Button }
        FxTest.fx { repeat(17) { playlists.newPlaylist() } }
        FxTest.waitUntil { button.isDisabled }
        // The row at index 2 is the playlist 3.csv. Deleting it frees number 3, and the next
        // newPlaylist reuses 3 instead of going past 17.
        FxTest.fx { menu(playlists.itemList.contentsList[2], 1).op(Point2D.ZERO) }
        FxTest.waitUntil { !button.isDisabled }
        FxTest.fx { playlists.newPlaylist() }
        assertTrue(project.playlists.resolve("3.csv").exists())

        // A dropped song joins the playlist and follows it when moved to another folder
        val playlist = FxTest.fx { playlists.itemList.contentsList[0] }
        // The song is first added to the playlist and then dropped on the Jazz folder row, which
        // moves it. The playlist entry must now start with the Jazz folder's name and point at a
        // file that exists.
        drop(playlist, songs[0])
        drop(jazz, songs[0])
        val entry = project.playlists.fileList[0].songs.single()
        assertTrue(entry.startsWith(jazz.describableFolder.name) && project.collections.resolve(entry).isFile, entry)
        // Only the other song is left in Rock.
        assertEquals(1, rock.songsDirectory.fileList.size)
        // The open playlist shows the song's new folder
        FxTest.waitUntil { playlists.itemList.contentsList[0].subContents?.contentsList?.singleOrNull()?.item?.itemDescription == "2. Jazz" }
        // The song row's first action removes the song from this playlist, which leaves the
        // playlist with no entries.
        FxTest.fx { playlists.itemList.contentsList[0].subContents!!.contentsList[0].actions[0].op(Point2D.ZERO) }
        assertEquals(listOf<String>(), project.playlists.fileList[0].songs)
    }
}
