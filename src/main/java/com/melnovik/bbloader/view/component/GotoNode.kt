package com.melnovik.bbloader.view.component

import javafx.scene.Node
import tornadofx.replaceWith

/**
 * Puts [to] in the place of [from] in its parent and returns [to].
 */
fun gotoNode(from: Node, to: Node): Node {
    from.replaceWith(to)
    return to
}
