package com.melnovik.bbloader.model.files

import com.melnovik.bbloader.model.utils.listOf
import com.melnovik.bbloader.model.utils.readBigEndianInt32
import com.melnovik.bbloader.model.utils.readLittleEndianInt32
import com.melnovik.bbloader.model.utils.readString

import java.io.File
import java.io.RandomAccessFile

/**
 * A run of [size] bytes starting at [offset] of a file.
 */
class InformationAddress(start: Int, val size: Int) {
    val offset = start
    val end: Int
        get() = offset + size

    // Bytes past the end of the file read as zero.
    private fun readBytes(file: File, count: Int = size): ByteArray = ByteArray(count).also {
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(offset.toLong())
            raf.read(it)
        }
    }

    fun readInt(file: File, littleEndian: Boolean = true): Int = readBytes(file, Integer.BYTES).run {
        if (littleEndian) readLittleEndianInt32() else readBigEndianInt32()
    }

    fun readAsString(file: File): String = readBytes(file).readString()

    companion object {
        /**
         * [count] consecutive addresses of [size] bytes each, the first at [start].
         */
        fun fromUniformSize(count: Long, size: Int, start: Int): List<InformationAddress> =
            listOf(count) { InformationAddress(start + it.toInt() * size, size) }
    }
}
