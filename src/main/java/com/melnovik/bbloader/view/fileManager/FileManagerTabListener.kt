/*
 * Callback for a tab to report that a file was renamed.
 */
package com.melnovik.bbloader.view.fileManager

interface FileManagerTabListener {
  fun onFileRenamed()
}
