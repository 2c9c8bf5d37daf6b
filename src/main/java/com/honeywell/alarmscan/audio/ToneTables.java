/*
 * Holds the frequencies that AudioDecoder matches audio peaks against. defaultTones stays fixed,
 * and tones is a separate array, so writing to it or replacing it changes matching without
 * touching the defaults.
 */
package com.honeywell.alarmscan.audio;

import com.honeywell.alarmscan.common.MorseDecoder;

/**
 * The broadcast's tone frequencies in Hz, in rising order: END, BEGIN, REPEAT, then 0 to F, as
 * MorseDecoder names them. tones is the table in use and starts as a copy of defaultTones.
 */
public class ToneTables {

    public static final int[] defaultTones = {MorseDecoder.TONE_END, MorseDecoder.TONE_BEGIN,
            MorseDecoder.TONE_REPEAT, MorseDecoder.TONE_0, MorseDecoder.TONE_1, MorseDecoder.TONE_2,
            MorseDecoder.TONE_3, MorseDecoder.TONE_4, MorseDecoder.TONE_5, MorseDecoder.TONE_6,
            MorseDecoder.TONE_7, MorseDecoder.TONE_8, MorseDecoder.TONE_9, MorseDecoder.TONE_A,
            MorseDecoder.TONE_B, MorseDecoder.TONE_C, MorseDecoder.TONE_D, MorseDecoder.TONE_E,
            MorseDecoder.TONE_F};

    /**
     * Read for every decoded buffer, so a change here takes effect from the next buffer.
     */
    public static int[] tones = defaultTones.clone();
}
