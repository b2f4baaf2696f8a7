/*
 * Reads one song-part record of a BBS file. A record's start is the base offset of the part table
 * plus the part id times the record length. Each field address in the companion object is relative
 * to the record start, and each field begins where the previous one ends. readFileAddr shifts a
 * field address to the record's absolute position, and every getter returns a freshly read string.
 */
package com.melnovik.bbloader.model.beatBuddy.bbs

import com.melnovik.bbloader.model.files.InformationAddress

class SongPart(val bbsFile: BbsFile, partId: Int) {
    /**
     * Part 0 starts at 0x0190, and part 1 starts at 0x0190 plus one record length.
     */
    val offset=BbsFile.SONG_PART_OFFSET.offset + SONGPART.size * partId

    /**
     * Keeps the field's size and shifts only its offset, so the same field table serves every
     * part.
     */
    fun readFileAddr(fa: InformationAddress): String = InformationAddress(offset + fa.offset, fa.size).readAsString(bbsFile)

    val drumFillAmount: String get() = readFileAddr(DRUM_FILL_AMT_OFFSET)
    val bpmDelta: String get() = readFileAddr(BPM_DELTA)
    val repeatFlag: String get() = readFileAddr(REPEAT_FLAG)
    val shuffleFlag: String get() = readFileAddr(SHUFFLE_FLAG)
    val timeSignatureNumerator: String get() = readFileAddr(TIME_SIGNATURE_NUMERATOR)
    val timeSignatureDenominator: String get() = readFileAddr(TIME_SIGNATURE_DENOMINATOR)
    val ticksPerBar: String get() = readFileAddr(TICKS_PER_BAR)
    val mainLoopIndex: String get() = readFileAddr(MAIN_LOOP_INDEX)
    val transFillIndex: String get() = readFileAddr(TRANS_FILL_INDEX)
    /**
     * readEffectFileNames treats an empty result as a part with no effect.
     */
    val effectName: String get() = readFileAddr(EFFECT_NAME)
    val effectVolume: String get() = readFileAddr(EFFECT_VOLUME)
    val loopCount: String get() = readFileAddr(LOOP_COUNT)
    val reserved2: String get() = readFileAddr(RESERVED2)
    val reserved3: String get() = readFileAddr(RESERVED3)


    companion object {
        val DRUM_FILL_AMT_OFFSET = InformationAddress(0, 4)
        val BPM_DELTA = InformationAddress(DRUM_FILL_AMT_OFFSET.end, 4)
        val REPEAT_FLAG = InformationAddress(BPM_DELTA.end, 2)
        val SHUFFLE_FLAG = InformationAddress(REPEAT_FLAG.end, 2)
        val TIME_SIGNATURE_NUMERATOR = InformationAddress(SHUFFLE_FLAG.end, 4)
        val TIME_SIGNATURE_DENOMINATOR = InformationAddress(TIME_SIGNATURE_NUMERATOR.end, 4)
        val TICKS_PER_BAR = InformationAddress(TIME_SIGNATURE_DENOMINATOR.end, 4)
        val MAIN_LOOP_INDEX = InformationAddress(TICKS_PER_BAR.end, 4)
        val TRANS_FILL_INDEX = InformationAddress(MAIN_LOOP_INDEX.end, 4)
        // This is a run of addresses beginning after TRANS_FILL_INDEX, and no getter here reads
        // it, but it still takes up space in the record.
        val DRUM_FILL_INDEX = InformationAddress.fromUniformSize(8L, 4, TRANS_FILL_INDEX.end)
        // Placed after the last entry of the DRUM_FILL_INDEX run.
        val EFFECT_NAME = InformationAddress(DRUM_FILL_INDEX.last().end, 16)
        val EFFECT_VOLUME = InformationAddress(EFFECT_NAME.end, 4)
        val LOOP_COUNT = InformationAddress(EFFECT_VOLUME.end, 4)
        val RESERVED2 = InformationAddress(LOOP_COUNT.end, 4)
        val RESERVED3 = InformationAddress(RESERVED2.end, 4)

        // Starts at 0 and ends where RESERVED3 ends, so its size is one whole record's length.
        // Adding a field after RESERVED3 without updating this would misplace every part after
        // part 0.
        val SONGPART = InformationAddress(0, RESERVED3.end)
    }
}
