package com.melnovik.bbloader.view.generalComponents.iconItemList.song

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import com.melnovik.bbloader.view.fileManager.components.DragContent
import com.melnovik.bbloader.view.generalComponents.iconItemList.DescribableItem
import com.melnovik.bbloader.view.generalComponents.iconItemList.ExtraInformation
import com.melnovik.bbloader.view.helpers.ImageLoader
import javafx.scene.input.DataFormat

/**
 * A song file as a list row; its description names the song's default drum set, marked when the
 * project does not hold it.
 */
class DescribableSong(path: String, project: BeatBuddyProject? = null) : BbsFile(path), DescribableItem {
    override val icon = ImageLoader.ImagePath.SongFile
    override val itemName = getConfiguredName() ?: name
    override val itemDescription by lazy {
        defaultDrumsetName() + if (project != null && project.drumsets.getFile(defaultDrumsetFileName()) == null) " (missing)" else ""
    }
    override val extraInformation = listOf<ExtraInformation>()
    /** Folder and file name, e.g. "ABCD1234/EFGH5678.BBS", as playlists refer to the song */
    override val identifier: String = pathFromCollection()
    override val dataFormat: DataFormat
        get() = DragContent.SONG_FILE.dataFormat
}
