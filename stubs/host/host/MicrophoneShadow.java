// Stand-in for the phone's microphone under Robolectric, whose own AudioRecord asks for a larger
// buffer than a phone does and hears nothing. It plays the samples handed to play(), then silence,
// at the pace a microphone delivers it.
package host;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(AudioRecord.class)
public class MicrophoneShadow {

    private static final int SAMPLE_RATE = 44100;

    private static short[] sound = new short[0];
    private static int position = 0;

    /**
     * The microphone hears these samples (16-bit, mono, 44100 Hz) from the next read on.
     */
    public static synchronized void play(short[] samples) {
        sound = samples;
        position = 0;
    }

    @Resetter
    public static void reset() {
        play(new short[0]);
    }

    /**
     * 40 ms of sound, rounded up to 256 bytes: 3584 for 44100 Hz, mono, 16-bit.
     */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        int bytesPerSample = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        int bytes = sampleRate * channelCount * bytesPerSample * 40 / 1000;
        return (bytes + 255) / 256 * 256;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    /**
     * Sound still to play comes at once; silence comes in real time, as a microphone sends it.
     */
    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts,
                                             boolean isBlocking) {
        int played;
        synchronized (MicrophoneShadow.class) {
            played = Math.max(0, Math.min(sizeInShorts, sound.length - position));
            System.arraycopy(sound, position, audioData, offsetInShorts, played);
            position += played;
        }
        if (played < sizeInShorts) {
            java.util.Arrays.fill(audioData, offsetInShorts + played, offsetInShorts + sizeInShorts, (short) 0);
            try {
                Thread.sleep((sizeInShorts - played) * 1000L / SAMPLE_RATE);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return sizeInShorts;
    }
}
