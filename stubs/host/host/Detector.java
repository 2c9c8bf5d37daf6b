// Stand-in for a detector's acoustic data broadcast: turns a 128-hex record into the tones it sends
// and the tones into sound, which it plays through the microphone stand-in.
package host;

import com.honeywell.alarmscan.common.MorseDecoder;

import java.util.ArrayList;
import java.util.List;

public class Detector {

    public static final int SAMPLE_RATE = 44100;
    /** Each tone lasts 200 ms, several of the app's reads. */
    public static final int TONE_SAMPLES = SAMPLE_RATE / 5;

    private static final short[] HEX_TONES = {MorseDecoder.TONE_0, MorseDecoder.TONE_1,
            MorseDecoder.TONE_2, MorseDecoder.TONE_3, MorseDecoder.TONE_4, MorseDecoder.TONE_5,
            MorseDecoder.TONE_6, MorseDecoder.TONE_7, MorseDecoder.TONE_8, MorseDecoder.TONE_9,
            MorseDecoder.TONE_A, MorseDecoder.TONE_B, MorseDecoder.TONE_C, MorseDecoder.TONE_D,
            MorseDecoder.TONE_E, MorseDecoder.TONE_F};

    /**
     * BEGIN and the chunk count, then per 16-character chunk: BEGIN, the chunk index and its 16
     * characters, two checksum symbols (the low 4 bits of the sum and of the position-weighted sum
     * of those 17 values) and END. A tone equal to the one before it is sent as REPEAT.
     */
    public static List<Integer> tones(String record) {
        int chunks = record.length() / 16;
        List<Integer> symbols = new ArrayList<>();
        symbols.add((int) MorseDecoder.TONE_BEGIN);
        symbols.add((int) HEX_TONES[chunks]);
        for (int chunk = 0; chunk < chunks; chunk++) {
            String payload = Integer.toHexString(chunk) + record.substring(chunk * 16, chunk * 16 + 16);
            int sum = 0;
            int weighted = 0;
            symbols.add((int) MorseDecoder.TONE_BEGIN);
            for (int i = 0; i < payload.length(); i++) {
                int value = Character.digit(payload.charAt(i), 16);
                sum += value;
                weighted += value * (i + 1);
                symbols.add((int) HEX_TONES[value]);
            }
            symbols.add((int) HEX_TONES[sum & 0x0F]);
            symbols.add((int) HEX_TONES[weighted & 0x0F]);
            symbols.add((int) MorseDecoder.TONE_END);
        }
        List<Integer> tones = new ArrayList<>();
        for (int symbol : symbols) {
            boolean repeat = !tones.isEmpty() && tones.get(tones.size() - 1) == symbol;
            tones.add(repeat ? (int) MorseDecoder.TONE_REPEAT : symbol);
        }
        return tones;
    }

    /**
     * 16-bit PCM at 44100 Hz: each tone a sine of its frequency, the phase running on from tone to
     * tone.
     */
    public static short[] sound(List<Integer> tones) {
        short[] samples = new short[tones.size() * TONE_SAMPLES];
        double phase = 0;
        for (int t = 0; t < tones.size(); t++) {
            double step = 2 * Math.PI * tones.get(t) / SAMPLE_RATE;
            for (int i = 0; i < TONE_SAMPLES; i++) {
                samples[t * TONE_SAMPLES + i] = (short) (8000 * Math.sin(phase));
                phase += step;
            }
        }
        return samples;
    }

    /**
     * Broadcasts the record through the microphone stand-in.
     */
    public static void broadcast(String record) {
        MicrophoneShadow.play(sound(tones(record)));
    }
}
