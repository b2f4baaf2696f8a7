/*
 * Click action that asks the user for a project file, then passes it with the target project to
 * the owner's loadCustomLibrary.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.view.chooseProjectFile

class ChooseProjectAction(private val owner: MainMenu, private val targetFile: BeatBuddyProject): () -> Unit {
    override fun invoke() {
        chooseProjectFile { sourceFile ->
            owner.loadCustomLibrary(targetFile, sourceFile)
        }
    }
}
