/*
 * Writes and reads an info file holding a collection name. create writes a fixed header, then the
 * name's byte count as four big-endian bytes, then two bytes per character. collectionName reads
 * the size from the int at NAME_LENGTH_OFFSET and the name from the bytes right after it.
 */
package com.melnovik.bbloader.model.beatBuddy

import com.melnovik.bbloader.model.files.InformationAddress

import java.io.File
import java.io.FileOutputStream

class CollectionInformationFile(path: String) : File(path) {

    val collectionName: String
        get() = nameAddress.readAsString(this)

    private val nameAddress: InformationAddress
        get() = InformationAddress(
            start = NAME_LENGTH_OFFSET.end,
            size = NAME_LENGTH_OFFSET.readInt(this, false)
        )

    fun create(
        collectionName: String,
    ) {
        FileOutputStream(this).use { out ->
            val infoHeader = byteArrayOf(
                0, 0, 0, 1, 0, 0, 0, 22, 0, 102, 0, 111, 0, 108, 0, 100, 0, 101, 0, 114, 0, 95, 0,
                110, 0, 97, 0, 109, 0, 101, 0, 0, 0, 10, 0
            )
            // Character.BYTES is 2, so "Rock" gives 8.
            val nameLength = collectionName.length * Character.BYTES

            out.write(infoHeader)
            nameLength.toByteList().forEach { out.write(it) }

            // Each character is written as a zero byte followed by its code.
            collectionName.forEach {
                out.write(0x00)
                out.write(it.code)
            }
        }
    }

    // Big-endian bytes of the int, each as a value in 0..255
    fun Int.toByteList(): List<Int> = IntArray(Integer.BYTES) { shr(it * Byte.SIZE_BITS) and 0x000000FF }
        .reversed()
        .toList()

    companion object {
        val INFO_HEADER = InformationAddress(0, 34)
        val NAME_LENGTH_OFFSET = InformationAddress(35, 4)
    }
}
