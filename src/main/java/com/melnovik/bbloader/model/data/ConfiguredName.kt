/*
 * Pairs a file name with a display name shaped "N. title", so the title can be read or replaced
 * without losing the number.
 */
package com.melnovik.bbloader.model.data

import java.io.Serializable

data class ConfiguredName(
        var fileName: String,
        var displayName: String
) : Serializable {
    var nameSansNumber: String
        get() = removeNumberFromName(displayName)
        set(name) {
            // Example: "3. Intro" set to "Outro" becomes "3. Outro"; a name with no ". " gets "0.
            // " instead.
            displayName = getNumberFromName() + name
        }

    private fun getNumberFromName(): String {
        val spaceIdx = displayName.indexOf(". ")

        return if (spaceIdx == -1)
            "0. "
        else
            displayName.substring(0, spaceIdx + 2)
    }

    companion object {
        private fun removeNumberFromName(name: String): String {
            val spaceIdx = name.indexOf(". ")

            return if (spaceIdx == -1)
                name
            else
                name.substring(spaceIdx + 2)
        }
    }
}
