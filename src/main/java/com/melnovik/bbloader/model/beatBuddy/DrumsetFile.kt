/*
 * Reads a drum set's internal name from the file's binary content. A four-byte little-endian value
 * at a fixed position gives the absolute offset of the name record. That record holds a big-endian
 * length followed by the name bytes. Any short read or implausible length yields null.
 */
package com.melnovik.bbloader.model.beatBuddy

import com.melnovik.bbloader.model.beatBuddy.configuration.ConfiguredFile
import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.model.utils.readBigEndianInt32
import com.melnovik.bbloader.model.utils.readLittleEndianInt32
import com.melnovik.bbloader.model.utils.readString

import java.io.File
import java.io.FileInputStream

open class DrumsetFile(path: String) : File(path), ConfiguredFile {
    override val file: File = this
    override val fileType = FileType.DRUM_SET

    /**
     * The file is reopened and parsed on every access.
     */
    val innerName: String? get() = extractNameFromDrumsetFile(this)

    private fun extractNameFromDrumsetFile(file: File): String? {
        FileInputStream(file).use { stream ->
            stream.skip(NAME_LOCATION_OFFSET_OFFSET)

            var buffer4 = byteArrayOf(0x0, 0x0, 0x0, 0x0)
            var bytesRead = stream.read(buffer4)
            if (bytesRead == Integer.BYTES) {
                //The offset of the drumset name is stored at NAME_LOCATION_OFFSET_OFFSET
                val drumSetNameOffset = buffer4.readLittleEndianInt32()

                // The stream already sits at NAME_LOCATION_OFFSET_OFFSET plus the 4 bytes just
                // read, so the skip is relative. A stored offset of 60000 gives 60000 - 59916 - 4
                // = 80.
                val offsetToSkip = drumSetNameOffset - NAME_LOCATION_OFFSET_OFFSET - bytesRead
                stream.skip(offsetToSkip)

                buffer4 = byteArrayOf(0x0, 0x0, 0x0, 0x0)
                bytesRead = stream.read(buffer4) //read through an int to get the length of the name
                // Read the name of the drum set
                if (bytesRead == Integer.BYTES) {
                    val nameLength = buffer4.readBigEndianInt32()
                    // The length is checked against the file size before the buffer is allocated,
                    // so corrupt data cannot request a negative or oversized array.
                    if (nameLength < 0 || nameLength.toLong() > file.length()) {
                        return null
                    }
                    val nameBuffer = ByteArray(nameLength)
                    stream.read(nameBuffer)
                    return nameBuffer.readString()
                }
            }
        }
        return null
    }
    companion object {
        const val NAME_LOCATION_OFFSET_OFFSET = 59916L
    }
}
