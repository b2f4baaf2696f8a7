/*
 * Ignores the result it receives and simply runs the next action.
 */
package com.melnovik.bbloader.view.views.mainMenu

class BackupThenDoNext(private val next: () -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?){
        next.invoke()
    }
}
