/*
 * Wraps a song folder, exposing its SONG and EFFECTS subfolders and first song through getters
 * that build new objects on each access.
 */
package com.melnovik.bbloader.model.external

import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import com.melnovik.bbloader.model.directory.EffectsDirectory
import com.melnovik.bbloader.model.directory.SongsDirectory

import java.io.File

class SngFolder(path:String): File(path) {
    private val songsFolder: SongsDirectory
        get()=  SongsDirectory(path + separatorChar + "SONG",null)
    /**
     * Throws when SONG cannot be listed or holds no song file.
     */
    val bbsFile: BbsFile
        get()=  BbsFile(songsFolder.fileList[0].path)
    val effectsFolder: EffectsDirectory
        get()=  EffectsDirectory(path + separatorChar + "EFFECTS",null)
}
