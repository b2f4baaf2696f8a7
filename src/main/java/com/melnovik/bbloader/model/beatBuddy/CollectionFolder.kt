/*
 * Exports a collection folder as a zipped .pbf archive. Every entry is copied into a temporary
 * SONGS folder, and the effect names that BBS entries reference are gathered once each. When a
 * project is given, the matching effects are copied into an EFFECTS folder under their configured
 * names. PARAMS/info.bcf is then written with the collection's name, the folder is zipped and
 * removed, and the archive is revealed. childrenNames reads display names from the same path's
 * collection configuration.
 */
package com.melnovik.bbloader.model.beatBuddy

import com.melnovik.bbloader.model.beatBuddy.bbs.BbsFile
import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.directory.CollectionsDirectory
import com.melnovik.bbloader.model.directory.EffectsDirectory
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.utils.OSWrapper
import com.melnovik.bbloader.model.utils.Processable
import com.melnovik.bbloader.model.utils.showInExplorer
import com.melnovik.bbloader.model.utils.zip

import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files

open class CollectionFolder(path: String) : File(path), ConfiguredFile {
    override val fileType: FileType = FileType.SONG_COLLECTION
    override val exportType = FileType.SONG_COLLECTION
    override val file: File = this

    // Display names of the configured entries in this collection
    val childrenNames: List<String>
        get() = CollectionsDirectory(path).configFile.configurations.map { it.displayName }

    override fun exportTo(
        target: File,
        beatBuddyProject: BeatBuddyProject?,
        processable: Processable?,
    ): File {
        val pbfContentDir = Files.createTempDirectory("bbloaderPBF").toFile()
        pbfContentDir.deleteOnExit()

        val effectNames = mutableListOf<String>()
        val songDirectory = pbfContentDir.resolve("SONGS").apply { mkdir() }
        // listFiles gives null when the path is not a readable directory, so the export stops
        // here, before anything is copied or zipped.
        val collectionFiles = listFiles() ?: throw Exception(
            "Could not read the contents from the collection"
        )
        collectionFiles.forEach { file ->
            val songFileTarget = songDirectory.resolve(file.name)
            OSWrapper.copyFromFile(source = file, target = FileOutputStream(songFileTarget))
            // Every entry is copied, but only BBS entries are parsed for effect names.
            if (FileType.BBS.isFileOfType(file)) {
                BbsFile(path = file.path).readEffectFileNames().forEach { effectName ->
                    if (!effectNames.contains(effectName)) {
                        effectNames.add(effectName)
                    }
                }
            }
        }

        // The effects folder is built and initialized even without a project, so the archive
        // always has an EFFECTS folder.
        val effectConfDir = EffectsDirectory(
            path = pbfContentDir.resolve("EFFECTS").path,
            beatBuddyProject = beatBuddyProject
        ).apply { initialize() }

        // Without a project no effects are copied. Names that getFile cannot resolve, or that
        // resolve to missing files, are dropped.
        beatBuddyProject?.let {
            effectNames.mapNotNull { effectName ->
                beatBuddyProject.effects.getFile(effectName)
            }.filter { it.exists() }.forEach { effect ->
                effectConfDir.overwriteFile(
                    file = effect,
                    newName = effect.getConfiguredNameOrUnknown()
                )
            }
        }

        pbfContentDir.resolve("PARAMS").apply { mkdir() }.resolve("info.bcf").path.run {
            CollectionInformationFile(this).create(getConfiguredNameOrUnknown(true))
        }

        // A directory target gets the fixed name exportedCollection.pbf inside it. Any other
        // target is used as the archive path itself.
        val outZip = if (target.isDirectory)
            target.resolve("exportedCollection.pbf")
        else target

        // Zipping must finish before the temporary folder is deleted below.
        pbfContentDir.zip(target = outZip, processable = processable)
        // deleteOnExit cannot remove the filled folder, so the copies go here
        pbfContentDir.deleteRecursively()
        outZip.showInExplorer()

        return outZip
    }
}
