/*
 * Asks a remote endpoint for the newest release and wraps the answer. checkForUpdates reads a JSON
 * body with a version and a per-OS download link into a fresh BblUpdateInfo. It stores any failure
 * in exception rather than throwing, so url stays empty and version stays 0.0.0. isNewer and
 * isCurrent compare that version with the running one from Main.props.
 */
package com.melnovik.bbloader.model.data

import com.melnovik.bbloader.Main
import com.melnovik.bbloader.model.utils.OSWrapper
import java.net.URL
import tornadofx.toJSON

class BblUpdateInfo(var url: String = "", var version: Version = Version("0.0.0")) {
    var exception: Exception? = null

    // Returns true if version is newer than current, false if not or error
    fun isNewer(): Boolean {
        return version.compareTo(currentVersion) > 0
    }

    fun isCurrent(): Boolean {
        // Uses Version.equals, so "1.2" counts as current when the running version is "1.2.0".
        return version == currentVersion
    }

    companion object {
        val updateUrl = URL(Main.props["updateRequestUrl"] as String)
        private const val connectionTimeout = 5000 //milliseconds
        val currentVersion = Main.props["version"] as Version

        fun checkForUpdates(): BblUpdateInfo {
            val updateInfo = BblUpdateInfo()

            // Defaults to UpdateInfo(), allows caller to ignore issue and move on.
            try {
            val conn = updateUrl.openConnection().apply {
                connectTimeout = connectionTimeout
                readTimeout = connectionTimeout
                setRequestProperty("User-Agent", "curl/7.55.1")
            }
            val json = conn.getInputStream().toJSON()
            val remoteVersionString = json.getString("version")
            val remoteVersion = Version(remoteVersionString)
            // Every OS but MAC takes the Windows link.
            val urlCode = if (OSWrapper.whatSystem() == OSWrapper.OS.MAC) "mac_url" else "windows_url"
            val downloadUrl = json.getString(urlCode)
            updateInfo.url = downloadUrl
            updateInfo.version = remoteVersion
            } catch ( e: Exception) {
                updateInfo.exception = e
            }

            return updateInfo
        }
    }
}
