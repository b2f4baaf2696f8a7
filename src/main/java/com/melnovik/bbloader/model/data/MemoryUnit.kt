/*
 * Wraps a byte count with unit conversions, arithmetic and comparison operators. It renders the
 * count in the largest binary unit that keeps the value at or below 1024.
 */
package com.melnovik.bbloader.model.data

import com.melnovik.bbloader.model.utils.round
import kotlin.math.pow
import kotlin.math.sign

class MemoryUnit( private val bytes: Long) {
    private val magnitudes = arrayOf("B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB")
    private val magnitudeDiff = 1024

    fun asBytes(): Double { return bytes.toDouble()}

    fun asKilobytes(): Double {
        return bytes / getKilobyte().asBytes()
    }

    fun asMegabytes(): Double {
        return bytes / getMegabyte().asBytes()
    }

    fun asGigabytes(): Double {
        return bytes / getGigabyte().asBytes()
    }

    fun asTerabytes(): Double {
        return bytes / getTerabyte().asBytes()
    }

    operator fun compareTo(other: MemoryUnit): Int {
        // Returns -1, 0 or 1 from the sign of the byte difference, so callers should test against
        // zero.
        return (bytes - other.bytes).sign
    }

    operator fun compareTo(other: Long): Int {
        return (bytes - other).sign
    }

    operator fun compareTo(other: Int): Int {
        return (bytes - other).sign
    }

    operator fun minus(other: MemoryUnit): MemoryUnit {
        return MemoryUnit(bytes - other.bytes)
    }

    operator fun plus(other: MemoryUnit): MemoryUnit {
        return MemoryUnit(bytes + other.bytes)
    }

    operator fun plus(other: Int): MemoryUnit {
        return MemoryUnit(bytes + other)
    }

    /**
     * Lets a MemoryUnit lead a string concatenation, using the one-digit rounding of toString().
     */
    operator fun plus(other: String): String {
        return toString() + other
    }

    operator fun div(other: MemoryUnit): Double {
        return bytes.toDouble() / other.bytes
    }

    fun toString(rounding: Int): String {
        var magnitudeIterations = 0
        var value = bytes.toDouble()
        // Strict > keeps exactly 1024 bytes as 1024 B, while 1536 bytes divides once to 1.5 and
        // picks KB. Negative counts never enter the loop and stay in B.
        while (value > magnitudeDiff && magnitudeIterations < magnitudes.size) {
            value /= magnitudeDiff
            magnitudeIterations++
        }
        val roundedValue = value.round(rounding)
        return "$roundedValue ${magnitudes[magnitudeIterations]}"
    }

    override fun toString(): String { return toString(1) }

    companion object {
        fun getByte(): MemoryUnit = MemoryUnit(1)
        /**
         * Powers of 1024 go through Double but are exact at these sizes; the asX methods divide by
         * them.
         */
        fun getKilobyte(): MemoryUnit = MemoryUnit(1024.toDouble().pow(1).toLong())
        fun getMegabyte(): MemoryUnit = MemoryUnit(1024.toDouble().pow(2).toLong())
        fun getGigabyte(): MemoryUnit = MemoryUnit(1024.toDouble().pow(3).toLong())
        fun getTerabyte(): MemoryUnit = MemoryUnit(1024.toDouble().pow(4).toLong())
    }
}
