/*
 * Extension helpers for the loader: decoding raw byte arrays into unsigned values, 32-bit integers
 * and strings; checking and cleaning text; and file work such as zipping, unzipping and writing.
 * Zipping and unzipping take an optional Processable and use its cancel flag and status text.
 * OS-dependent steps go through OSWrapper, which also copies file contents into the zip stream.
 */
package com.melnovik.bbloader.model.utils

import com.melnovik.bbloader.model.files.FileType
import com.melnovik.bbloader.view.unzipContents

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.file.Files
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import tornadofx.runAsync

/**
 * On Windows an existing file has its dos:hidden attribute cleared before the stream opens, and
 * the saved value is set back after cb returns. The stream is not closed here, so closing it is
 * left to cb.
 */
inline fun File.wOutputStream(cb:(OutputStream) -> Unit){
    var originalHidden:Boolean? = null

    if(this.exists() && OSWrapper.whatSystem()==OSWrapper.OS.WIN){
        originalHidden = this.isHidden
        Files.setAttribute(this.toPath(), "dos:hidden", false)
    }

    cb(FileOutputStream(this))

    if(originalHidden != null){
        Files.setAttribute(this.toPath(), "dos:hidden", originalHidden)
    }
}

fun Double.round(decimals: Int = 2): Double {
    val s = "%." + decimals + "f"
    return String.format(Locale.ENGLISH, s, this).toDouble()
}

inline fun Array<out String>.containsIgnoreCase(needle:String):Boolean =
    this.any { it.equals(needle, true) }

inline fun List<String>.containsIgnoreCase(needle:String):Boolean =
    this.any { it.equals(needle, true) }

/**
 * Maps signed bytes to 0..255: -1 becomes -1 + 256 = 255.
 */
inline fun ByteArray.toUIntArray(): List<Int> = this.map {
    val no = it.toInt()
    if (no < 0)
        no + (1 shl (8))
    else
        no
}

/**
 * Byte 0 is least significant; e.g. [1, 2, 0, 0] gives 1 + 2*256 = 513. The range offset..offset+4
 * must lie within the array.
 */
inline fun ByteArray.readLittleEndianInt32(offset: Int = 0): Int {
    // Read in 4 bytes.
    val bytes = this.copyOfRange(offset, offset + 4).toUIntArray()
    return bytes[0] +
            bytes[1] * (1 shl 8) +
            bytes[2] * (1 shl 16) +
            bytes[3] * (1 shl 24)
}

/**
 * Reversing first makes the last byte least significant, so [0, 0, 2, 1] also gives 513.
 */
inline fun ByteArray.readBigEndianInt32(offset: Int = 0): Int {
    // Read in 4 bytes.
    val bytes = this.copyOfRange(offset, offset + 4).toUIntArray().reversed()
    return bytes[0] +
            bytes[1] * (1 shl 8) +
            bytes[2] * (1 shl 16) +
            bytes[3] * (1 shl 24)
}

/**
 * By default zero bytes, such as padding, are dropped before each byte is turned into a char.
 */
inline fun ByteArray.readString(ignoreZero: Boolean = true): String {
    val readArray = if (ignoreZero)
        this.filter { it.toInt() != 0 }
    else
        this.toList()
    val charArray = readArray.map { it.toChar() }
    return charArray.asString()
}

inline fun List<Char>.asString(): String {
    var endString = ""
    for (char in this) {
        endString += char
    }
    return endString
}

/**
 * The predicate runs only when the receiver is false.
 */
inline infix fun Boolean.orElse(predicate:()->Boolean):Boolean{
    return this || predicate()
}

inline fun File.isCompressed(): Boolean = this.isFile && FileType.COMPRESSED.extensions.toTypedArray().containsIgnoreCase(this.extension)

inline fun File.showInExplorer(){
    // On any other system nothing happens.
    if (OSWrapper.whatSystem() == OSWrapper.OS.WIN) {
        Runtime.getRuntime().exec("explorer.exe /select, ${this.absolutePath}")
    }
}

/**
 * Entry names are paths relative to the receiver, and only regular files get entries. walkBottomUp
 * visits children before their parent. Cancelling returns at the next file, leaving the entries
 * written so far.
 */
fun File.zip(target:File, processable:Processable?) {

    // Creating the ZIP file; use closes it on every way out, cancel and errors included
    ZipOutputStream(FileOutputStream(target).buffered()).use { zipStream ->

        // Writing the files to the ZIP file
        for (file in this.walkBottomUp()) {
            if (processable?.isCanceled?.value == true) {
                return
            } else if (file.isFile) {
                val entryPath = this.toPath().relativize(file.toPath()).toString()
                val entry = ZipEntry(entryPath)
                zipStream.putNextEntry(entry)

                // closeStream = false keeps zipStream open for the following entries.
                OSWrapper.copyFromFile(file, zipStream, processable, closeStream = false)
            }
        }
    }
}

 /**
  * Produces generationFunction(0) up to generationFunction(length - 1); a length of 0 or less
  * gives an empty list.
  */
 inline fun <T> listOf(length:Long, generationFunction:(Long)->T):List<T>{
    val endList = mutableListOf<T>()

    for (id in 0L until length){
        endList +=  generationFunction(id)
    }
    return endList.toList()
}

inline fun String.isNumeric(radix:Int=10): Boolean {
    // An invalid radix or an empty string gives false. Accepts one optional sign and at most one
    // '.'; e.g. "-1.5" and "1." pass, "+" and "1.2.3" fail.
    if (!(Character.MIN_RADIX <= radix && radix <= Character.MAX_RADIX) || this.isEmpty()){
        return false
    }

    var firstno = 0
//    starts with a sign or another symbol
    if (this[firstno] < '0') {
        //        may only be a symbol like "-", "+"
        if (this[firstno] != '-' && this[firstno] != '+') {
            return false
        }
        //        must be longer than a sole - or +
        if (this.length==1){
            return false
        }
        // Any other character below '0', such as '.', is rejected here, so ".5" fails while "0.5"
        // passes.
        firstno = 1
    }
    var decimalPoint = false
    for (i in firstno until this.length) {
        val c = this[i]
        // Digits follow the radix, so "ff" passes with radix 16 but fails with radix 10.
        if (Character.digit(c, radix) < 0) {
            if (c == '.' && !decimalPoint) {
                decimalPoint = true
            } else {
                return false
            }
        }
    }
    return true
}

/**
 * Removes every NUL character.
 */
inline fun String.clearNullValues():String = this.replace(0.toChar().toString(), "")

inline fun LocalDateTime.formatString(formatString: String):String{
    val dtf = DateTimeFormatter.ofPattern(formatString)
    return dtf.format(this)
}

fun File.unZipToTemp(processable:Processable? = null):File{
    processable?.progressStatus?.set("Unzipping ${this.name}")
    val uncompressedDir = Files.createTempDirectory("bbloader.backup.restore").toFile()
    uncompressedDir.deleteOnExit()

    // get() blocks the caller until the unzip task finishes, so the returned directory already
    // holds the extracted contents.
    runAsync {
        this@unZipToTemp.unzipContents(uncompressedDir,processable)
    }.get()


    return uncompressedDir
}
