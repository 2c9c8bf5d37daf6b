/*
 * Captures microphone PCM on whatever thread calls record(), filling buffers supplied by a
 * BufferSource and handing each back once read. It keeps going until stop() is called or the
 * source returns a null buffer or one with null data. prepare() must run before record() is handed
 * to a thread, while stop() may come from any thread. The volatile state and stopRequested fields
 * carry a stop request into the loop, and the listener callbacks bracket the loop on the recording
 * thread.
 */
package com.honeywell.alarmscan.audio.recognizer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.honeywell.alarmscan.common.log.Logger;
import com.honeywell.alarmscan.audio.AudioBufferPool.AudioBuffer;

public class AudioRecorder {

    public interface RecordStateListener {
        void onRecordStart();
        void onRecordStop();
    }

    public interface BufferSource {
        AudioBuffer acquireBuffer();

        void releaseBuffer(AudioBuffer audioBuffer);
    }

    private static final String TAG = "AudioRecorder";
    private static final int STATE_RUNNING = 1;
    private static final int STATE_STOP = 2;


    private volatile int state = STATE_STOP;
    /**
     * Set by stop() and cleared by prepare(), so that a stop() that comes before the record
     * thread has set STATE_RUNNING still ends its loop.
     */
    private volatile boolean stopRequested = false;
    private AudioRecorder.BufferSource bufferSource;
    private AudioRecorder.RecordStateListener listener;

    private int sampleRate = 8000;
    private int channelConfig = 1;
    /**
     * channelConfig and audioFormat are plain codes, 1 or 2, not AudioFormat constants; record()
     * turns them into channelMask and encoding.
     */
    private int audioFormat = 1;
    private int bufferSize;
    private int channelMask = AudioFormat.CHANNEL_IN_MONO;

    private int encoding = AudioFormat.ENCODING_PCM_16BIT;

    public AudioRecorder(AudioRecorder.BufferSource bufferSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        this.bufferSource = bufferSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.bufferSize = bufferSize;
    }

    public void setStateListener(AudioRecorder.RecordStateListener listener) {
        this.listener = listener;
    }

    public void record() {
        // A call while a recording is already running returns at once.
        if (STATE_STOP == state) {
            // One or two channels, and one or two bytes a sample. Any other value keeps the mask or
            // encoding already set.
            switch (channelConfig) {
                case 1:
                    channelMask = AudioFormat.CHANNEL_IN_MONO;
                    break;
                case 2:
                    channelMask = AudioFormat.CHANNEL_IN_STEREO;
                    break;
            }

            switch (audioFormat) {
                case 1:
                    encoding = AudioFormat.ENCODING_PCM_8BIT;
                    break;
                case 2:
                    encoding = AudioFormat.ENCODING_PCM_16BIT;
                    break;
            }

            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, encoding);
            Logger.d(TAG, "minBufferSize:" + minBufferSize);
            // When bufferSize is below the platform minimum, nothing is opened, no listener is
            // called and state stays STOP, so the calling thread simply returns.
            if (bufferSize < minBufferSize) {
                Logger.e(TAG, "bufferSize is too small");
                return;
            }


            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, encoding, bufferSize);

            if (audioRecord != null) {
                try {
                    // State becomes RUNNING before startRecording, so a stop() issued during
                    // start-up already turns it back to STOP and the loop is never entered.
                    state = STATE_RUNNING;
                    audioRecord.startRecording();
                    Logger.d(TAG, "record startRecord");

                    if (bufferSource != null) {
                        if (listener != null) {
                            listener.onRecordStart();
                        }

                        while (STATE_RUNNING == state && !stopRequested) {
                            AudioBuffer audioBuffer = bufferSource.acquireBuffer();
                            if (audioBuffer == null) {
                                Logger.e(TAG, "get null data");
                                break;
                            }

                            if (audioBuffer.data == null) {
                                // get end input data, just stop recording
                                Logger.d(TAG, "get end input data, so stopRecord");
                                break;
                            }

                            // Each read asks for bufferSize / 2 elements, for example 2048 for a
                            // bufferSize of 4096, so the buffer's data must hold at least that
                            // many; the count read, or a negative error code from AudioRecord,
                            // becomes the buffer length.
                            audioBuffer.setLength(audioRecord.read(audioBuffer.data, 0, bufferSize / 2));
                            bufferSource.releaseBuffer(audioBuffer);
                        }

                        if (listener != null) {
                            listener.onRecordStop();
                        }
                    }

                    // The normal path stops and releases the AudioRecord; on IllegalStateException
                    // it is only released.
                    audioRecord.stop();
                    audioRecord.release();
                    Logger.d(TAG, "record stopRecord");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "startRecord record error");
                    audioRecord.release();
                }
                // Reset on both paths so the next record() call passes the STOP check.
                state = STATE_STOP;
            }
        }
    }

    /**
     * Readies the recorder for the next record(); call it before record() is handed to its thread.
     */
    public void prepare() {
        stopRequested = false;
    }

    /**
     * Only flips the flags; the loop sees them once the current read completes.
     */
    public void stop() {
        stopRequested = true;
        // Only a running recorder is moved to STOP; stopRequested covers a stop that arrives
        // before that.
        if (STATE_RUNNING == state) {
            state = STATE_STOP;
        }
    }
}
