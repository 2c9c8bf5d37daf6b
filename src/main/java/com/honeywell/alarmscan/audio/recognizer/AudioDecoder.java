/*
 * Runs on its own thread, pulling buffers from a BufferSource until an end marker arrives after
 * stop(), and reports through DecoderListener what MorseDecoder reads from each tone. Each buffer
 * becomes one peak frequency, which is snapped to the nearest table tone within a tolerance and
 * filtered by FrequencySmoother before it reaches MorseDecoder. prepare() and stop() flip the
 * running flag from another thread, and reset() clears the decoding state between broadcasts.
 */
package com.honeywell.alarmscan.audio.recognizer;

import android.content.Context;

import com.honeywell.alarmscan.audio.AudioBufferPool.AudioBuffer;
import com.honeywell.alarmscan.audio.ToneTables;
import com.honeywell.alarmscan.audio.analysis.SpectrumAnalyzer;
import com.honeywell.alarmscan.common.FrequencySmoother;
import com.honeywell.alarmscan.common.MorseDecoder;

import java.util.Arrays;

/**
 * Turns full sample buffers into the broadcast's texts: each buffer's peak frequency is matched
 * to the nearest tone, the smoother lets a tone out once it has held, and MorseDecoder reads it.
 */
public class AudioDecoder {

    public interface DecoderListener {
        void onStart();

        void onStop();

        void onBegin();

        void onEnd();

        void onSetNum();

        void onText(String text);
    }

    public interface BufferSource {
        AudioBuffer nextBuffer();

        void releaseBuffer(AudioBuffer audioBuffer);
    }

    /**
     * A peak farther than this from every tone is no tone: half the smallest gap in the table.
     */
    private static final int TONE_TOLERANCE_HZ = 40;

    public Context context;

    private final BufferSource bufferSource;
    private final int sampleRate;
    private final int channels;
    private final int bits;
    private DecoderListener listener;
    /**
     * Written by the controlling thread and read by the decode thread, so it is volatile.
     */
    private volatile boolean running = false;

    private final MorseDecoder morseDecoder = new MorseDecoder();
    private final FrequencySmoother smoother = new FrequencySmoother(-1, -1, -1, -1);

    public AudioDecoder(BufferSource bufferSource, int sampleRate, int channels, int bits) {
        this.bufferSource = bufferSource;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }

    public void setListener(DecoderListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks until stop() has been called and the end marker, a buffer of size 0, arrives.
     */
    public void decode() {
        // A listener must be set before decoding, because every callback is made on it without a
        // check.
        listener.onStart();
        while (true) {
            AudioBuffer buffer = bufferSource.nextBuffer();
            // Null means the source's wait was interrupted, which ends decoding at once even while
            // running.
            if (buffer == null) {
                break;
            }
            if (buffer.data.length == 0) {
                if (!running) {
                    break;
                }
                // An end marker that arrives while still running is skipped, so only a marker
                // after stop() ends the loop.
                continue;
            }
            if (buffer.length > 0) {
                // Only the first length samples are audio from this pass; the rest of data can
                // hold samples from an earlier use.
                decodeSamples(Arrays.copyOf(buffer.data, buffer.length));
            }
            // Handing the buffer back lets the source reuse it for the next recording pass.
            bufferSource.releaseBuffer(buffer);
        }
        listener.onStop();
    }

    /**
     * Readies the decoder for the next decode(); call it before decode() is handed to its thread,
     * so that a stop() that comes before the decode thread runs still ends it.
     */
    public void prepare() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Readies the decoder for a new broadcast: the chunk count and the tone history are dropped.
     */
    public void reset() {
        morseDecoder.setBeginCount(0);
        morseDecoder.setNumber(-1);
        smoother.reset();
    }

    /**
     * The number of chunks that the broadcast announced, -1 before it is heard.
     */
    public double getChunkCount() {
        return morseDecoder.getNumber();
    }

    private void decodeSamples(short[] samples) {
        double peak = SpectrumAnalyzer.getInstance().detectPeakFrequency(samples, sampleRate);
        int tone = smoother.filter(nearestTone(peak));
        // -1 means that no table tone was near the peak or that the smoother has not yet let one
        // through; either way this buffer adds nothing.
        if (tone == -1) {
            return;
        }
        MorseDecoder.DecodeResult result;
        try {
            // The cast needs every table tone to fit in a short; any exception from MorseDecoder
            // drops just this tone and decoding goes on.
            result = morseDecoder.decodeTone((short) tone);
        } catch (Exception e) {
            return;
        }
        // BEGIN and END are reported from the tone itself, before any text the same tone produced.
        if (tone == MorseDecoder.TONE_BEGIN) {
            listener.onBegin();
        } else if (tone == MorseDecoder.TONE_END) {
            listener.onEnd();
        } else if (result.state == MorseDecoder.DecodeState.SetNum) {
            listener.onSetNum();
        }
        if (result.text != null && !result.text.isEmpty()) {
            listener.onText(result.text);
        }
    }

    private static int nearestTone(double frequency) {
        int nearest = -1;
        double distance = TONE_TOLERANCE_HZ;
        for (int tone : ToneTables.tones) {
            // The window starts at the tolerance and shrinks to each match, so the closest tone
            // wins, and with <= a later tone at the same distance replaces an earlier one. A peak
            // 25 Hz from one tone and 60 Hz from the rest gives that tone; a peak 45 Hz from every
            // tone gives -1.
            if (Math.abs(tone - frequency) <= distance) {
                distance = Math.abs(tone - frequency);
                nearest = tone;
            }
        }
        return nearest;
    }
}
