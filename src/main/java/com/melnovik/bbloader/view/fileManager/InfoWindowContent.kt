/*
 * Title and node that FileManagerTab shows in its info window.
 */
package com.melnovik.bbloader.view.fileManager

import javafx.scene.Node

class InfoWindowContent(val title: String, val contents: Node) {}
