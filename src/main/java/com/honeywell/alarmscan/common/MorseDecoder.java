/*
 * Maps tone frequencies, given as shorts, to symbols and assembles framed messages from them. It
 * reports through one DecodeResult object that every decodeTone call overwrites and returns. A
 * begin tone clears the frame accumulators. While the begin count is exactly 1, each following
 * tone is read as a decimal digit into number. Otherwise, while processing, the first 17 symbols
 * form a hex payload and the next two carry a checksum that decides whether the text is reported
 * plain or marked as an error.
 */
package com.honeywell.alarmscan.common;

public class MorseDecoder {
    public enum DecodeState {
        Idle,
        Begin,
        Processing,
        End,
        SetNum
    }

    /**
     * ALT_TONE_2 to ALT_TONE_20 hold the same values, in order, as TONE_END through TONE_F below.
     */
    public static short ALT_TONE_1 = 18957;
    public static short ALT_TONE_2 = 17937;
    public static short ALT_TONE_3 = 18018;
    public static short ALT_TONE_4 = 18100;
    public static short ALT_TONE_5 = 18182;
    public static short ALT_TONE_6 = 18265;
    public static short ALT_TONE_7 = 18349;
    public static short ALT_TONE_8 = 18433;
    public static short ALT_TONE_9 = 18519;
    public static short ALT_TONE_10 = 18605;
    public static short ALT_TONE_11 = 18692;
    public static short ALT_TONE_12 = 18779;
    public static short ALT_TONE_13 = 18868;
    public static short ALT_TONE_14 = 18957;
    public static short ALT_TONE_15 = 19048;
    public static short ALT_TONE_16 = 19139;
    public static short ALT_TONE_17 = 19231;
    public static short ALT_TONE_18 = 19324;
    public static short ALT_TONE_19 = 19417;
    public static short ALT_TONE_20 = 19512;


    /**
     * These tones are public, non-final fields, and decodeTone compares against their current
     * values on every call.
     */
    public static short TONE_END = 17937;
    public static short TONE_BEGIN = 18018;
    public static short TONE_REPEAT = 18100;

    public static short TONE_0 = 18182;
    public static short TONE_1 = 18265;
    public static short TONE_2 = 18349;
    public static short TONE_3 = 18433;
    public static short TONE_4 = 18519;
    public static short TONE_5 = 18605;
    public static short TONE_6 = 18692;
    public static short TONE_7 = 18779;
    public static short TONE_8 = 18868;
    public static short TONE_9 = 18957;
    public static short TONE_A = 19048;
    public static short TONE_B = 19139;
    public static short TONE_C = 19231;
    public static short TONE_D = 19324;
    public static short TONE_E = 19417;
    public static short TONE_F = 19512;


    public class DecodeResult {
        public DecodeState state;
        public String text;
    }

    /**
     * Shared by all calls, so a caller that keeps the returned object sees it change on the next
     * call; fields a call does not set keep their previous values.
     */
    private DecodeResult result = new DecodeResult();

    private boolean processing = false;
    private StringBuilder decodedText = new StringBuilder();
    private StringBuilder checksumText = new StringBuilder();
    private int checksumSum = 0;
    private int weightedSum = 0;
    private short lastTone = 0;
    private int symbolCount = 0;
    private char lastChar = 0;
    private int beginCount = 0;
    private boolean frameStarted;
    private int checksumDigits = 0;

    private double number = -1;

    public MorseDecoder() {
        reset();
    }

    /**
     * Clears the frame accumulators only; processing, beginCount, lastChar and number survive it.
     */
    private void reset() {
        decodedText = new StringBuilder();
        checksumText = new StringBuilder();
        checksumSum = 0;
        weightedSum = 0;
        frameStarted = false;
        checksumDigits = 0;
        symbolCount = 0;
    }

    public DecodeResult decodeTone(short tone) throws Exception {
        char text = 0;
        result.text = "";
        lastTone = tone;

        if (tone == TONE_BEGIN) { // Begin
            result.state = DecodeState.Begin;
            processing = true;
            frameStarted = true;
            text = 'S';
            ++beginCount;
        } else if (tone == TONE_END) { // End
            result.state = DecodeState.End;
            processing = false;
            text = 'P';
        } else if (tone == TONE_REPEAT) { // Repeat
            // Repeats the last mapped symbol; before any symbol has been mapped, that is the zero
            // char.
            text = lastChar;
        } else if (tone == TONE_0) {
            text = '0';
        } else if (tone == TONE_1) {
            text = '1';
        } else if (tone == TONE_2) {
            text = '2';
        } else if (tone == TONE_3) {
            text = '3';
        } else if (tone == TONE_4) {
            text = '4';
        } else if (tone == TONE_5) {
            text = '5';
        } else if (tone == TONE_6) {
            text = '6';
        } else if (tone == TONE_7) {
            text = '7';
        } else if (tone == TONE_8) {
            text = '8';
        } else if (tone == TONE_9) {
            text = '9';
        } else if (tone == TONE_A) {
            text = 'A';
        } else if (tone == TONE_B) {
            text = 'B';
        } else if (tone == TONE_C) {
            text = 'C';
        } else if (tone == TONE_D) {
            text = 'D';
        } else if (tone == TONE_E) {
            text = 'E';
        } else if (tone == TONE_F) {
            text = 'F';
        } else {
            throw new Exception("Can't get mapping value of frequency : " + tone);
        }

        if (text != 0) {
            lastChar = text;
        }

        // Only a begin tone sets frameStarted, so this branch clears the accumulators on each
        // begin, and reset() turns the flag off again at once.
        if ( frameStarted ) {
            reset();
        } else {
            // beginCount is never lowered here; it counts every begin tone until setBeginCount
            // changes it.
            if (beginCount == 1) {
                number = Integer.valueOf("" + text);
                result.state = DecodeState.SetNum;
                return result;
            }

            if (processing) {
                result.state = DecodeState.Processing;
                symbolCount++;
                if (symbolCount < 18) {
                    decodedText.append(text);
                    // Payload symbols are read as hex; checksumSum adds each value and weightedSum
                    // adds each value times its 1-based position.
                    checksumSum += Short.valueOf("" + text, 16);
                    weightedSum += Short.valueOf("" + text, 16) * decodedText.length();
                } else if (text != 0) {
                    // The two symbols after the payload are the checksum digits
                    short value = Short.valueOf("" + text, 16);
                    // Values are appended in decimal, so symbol 'C' adds "12", matching how
                    // checksum1 and checksum2 print below.
                    checksumText.append(value);
                    checksumDigits++;

                    // Example: seventeen '1' symbols give checksumSum 17 and weightedSum 153;
                    // their low four bits are 1 and 9, so the expected text is "19", which
                    // checksum symbols '1' then '9' match.
                    if (checksumDigits == 2) {
                        short checksum1 = (short) (checksumSum & 0x0F);
                        short checksum2 = (short) (weightedSum & 0x0F);

                        if (checksumText.toString().equals("" + checksum1 + checksum2)) {
                            result.text = decodedText.toString();
                        } else {
                            decodedText.append(" --> ERROR");
                            result.text = decodedText.toString();
                        }
                        // After the checksum, processing stays on and the symbol count restarts,
                        // so the next symbols begin a new payload.
                        reset();
                    }
                }
            }
        }

        return result;
    }


    /**
     * Get the number decoded from the first tone after a begin tone
     *
     * @return - The decoded number, default value is -1
     */
    public double getNumber() {
        return number;
    }

    /**
     * Set the number value
     *
     * @param value - The new number value
     */
    public void setNumber(double value) {
        this.number = value;
    }

    public void setBeginCount(int beginCount) {
        this.beginCount = beginCount;
    }


}
