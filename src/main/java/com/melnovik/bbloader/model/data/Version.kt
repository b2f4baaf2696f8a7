package com.melnovik.bbloader.model.data

import java.util.Properties

class Version(val version: String, private val extra: String = "", private val verTitle: String = "", val description: String = "") {

    /**
     * The short form is the bare version. The long form appends extra after a space.
     */
    val shortVersionString: String
        get() = version

    val longVersionString: String
        get() = "$version $extra"

    // returns a positive value if this is higher than b
    // returns 0 if this is the same as b
    // returns a negative value if this is lower than b
    operator fun compareTo(b: Version): Int {
        // Identical strings return early. Otherwise the dot-separated parts are compared as
        // numbers, a missing part counting as 0 ("1.10" > "1.9", "1.2" == "1.2.0").
        if (this.version == b.version)
            return 0
        val bVersions = b.version.split(".")
        val aVersions = this.version.split(".")
        for (idx in 0 until maxOf(aVersions.size, bVersions.size)) {
            val aPart = aVersions.getOrNull(idx)?.toIntOrNull() ?: 0
            val bPart = bVersions.getOrNull(idx)?.toIntOrNull() ?: 0
            if (aPart != bPart) {
                return aPart.compareTo(bPart)
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return other is Version && compareTo(other) == 0
    }

    override fun toString(): String {
        return shortVersionString
    }

    override fun hashCode(): Int {
        // Hashes the parts as compareTo reads them, so versions that compare equal hash alike
        return version.split(".").map { it.toIntOrNull() ?: 0 }.dropLastWhile { it == 0 }.hashCode()
    }

    /**
     * Only version.number takes part in comparison and hashing.
     */
    constructor(pv: Properties) : this(
            pv.getProperty("version.number"),
            pv.getProperty("version.extra"),
            pv.getProperty("version.name"),
            pv.getProperty("version.description"))
}
