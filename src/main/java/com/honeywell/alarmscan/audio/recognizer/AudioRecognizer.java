/*
 * Records microphone audio on one thread and decodes it on another, cycling a fixed set of buffers
 * through a shared AudioBufferPool: the recorder fills empty buffers, and the decoder drains full
 * ones and returns them empty. Decoder events are relayed to a RecognizeListener. Starting
 * launches the decode thread before the record thread. Stopping ends the recorder; the record
 * thread then stops and joins the decoder and releases the pool.
 */
package com.honeywell.alarmscan.audio.recognizer;

import android.content.Context;
import android.util.Log;

import com.honeywell.alarmscan.common.log.Logger;
import com.honeywell.alarmscan.audio.AudioBufferPool;

public class AudioRecognizer {

    /**
     * Receives the decoder's events as relayed in setupDecoder: onBegin becomes onStartRecognize,
     * onEnd becomes onStopRecognize, onSetNum becomes onDecodeEnd and onText becomes onResult.
     */
    public interface RecognizeListener {
        public void onStartRecognize();

        public void onResult(String s);

        public void onStopRecognize();

        public void onDecodeEnd();
    }

    private static final String TAG = "AudioRecognizer";
    private static final int STATE_RUNNING = 1;
    private static final int STATE_STOP = 2;
    /**
     * STATE_WAITING is held while threads are being started or joined, so a start or stop call
     * arriving in that window matches neither guard and does nothing.
     */
    private static final int STATE_WAITING = 3;

    private AudioDecoder decoder;
    private AudioRecorder recorder;

    private RecognizeListener listener;

    private Thread recordThread;

    private Thread decodeThread;

    private AudioBufferPool bufferPool;

    private int lastPitch = -1;

    private int state = STATE_STOP;

    private Context context;

    public AudioRecognizer(int sampleRate, int bufferCount, int bufferSize) {
        // The pool is built before the recorder and decoder because their buffer sources read
        // bufferPool on every acquire and release.
        bufferPool = new AudioBufferPool(bufferSize, bufferCount);
        setupRecorder(sampleRate, bufferSize);
        setupDecoder(sampleRate, bufferSize);
    }

    public AudioRecognizer(Context context) {
        // Three buffers of 4096 samples, and a 4096-byte buffer for the recorder.
        this(44100, 3, 4096);
        this.context = context;
        // Only this constructor hands the context to the decoder; an instance built with the
        // three-int constructor leaves decoder.context as it was.
        decoder.context = context;
    }

    public void setListener(RecognizeListener listener) {
        this.listener = listener;
    }

    private void setupRecorder(int sampleRate, int bufferSize) {
        AudioRecorder.RecordStateListener stateListener = new AudioRecorder.RecordStateListener() {

            @Override
            public void onRecordStart() {
                Logger.d(TAG, "startRecord record");
            }

            @Override
            public void onRecordStop() {
                Logger.d(TAG, "stopRecord record");
            }
        };

        AudioRecorder.BufferSource bufferSource = new AudioRecorder.BufferSource() {

            @Override
            public AudioBufferPool.AudioBuffer acquireBuffer() {
                // A null from takeEmpty is returned as is, and AudioRecorder's record loop ends
                // when it gets a null buffer.
                AudioBufferPool.AudioBuffer buffer = bufferPool.takeEmpty();
                if (buffer == null) {
                    Logger.e(TAG, "get null empty buffer");
                }
                return buffer;
            }

            @Override
            public void releaseBuffer(AudioBufferPool.AudioBuffer audioBuffer) {
                if (audioBuffer != null) {
                    if (!bufferPool.putFull(audioBuffer)) {
                        Logger.e(TAG, "put full buffer failed");
                    }
                }
            }
        };

        // Channel code 1 and format code 2 select mono and 16-bit PCM in AudioRecorder.record;
        // bufferSize serves both as the AudioRecord buffer size and to size each read.
        recorder = new AudioRecorder(bufferSource, sampleRate, 1, 2,
                bufferSize);
        recorder.setStateListener(stateListener);
    }

    private void setupDecoder(int sampleRate, int bufferSize) {
        AudioDecoder.DecoderListener decoderListener = new AudioDecoder.DecoderListener() {
            @Override
            public void onStart() {
                Log.v(TAG, "Start listening");
            }

            @Override
            public void onStop() {
                Log.v(TAG, "Stop listening");
            }

            @Override
            public void onBegin() {
                lastPitch = -1;
                // onBegin, onEnd and onSetNum call the listener directly, so setListener must be
                // called before recognition starts.
                listener.onStartRecognize();
                Log.v(TAG, "AudioDecodeListener.onStartRecognize()");
            }

            @Override
            public void onEnd() {
                lastPitch = -1;
                listener.onStopRecognize();
                Log.v(TAG, "AudioDecodeListener.onStopRecognize()");
            }

            @Override
            public void onSetNum() {
                listener.onDecodeEnd();
            }

            @Override
            public void onText(String text) {
                if (listener != null) {
                    listener.onResult(text);
                }
            }

        };

        AudioDecoder.BufferSource bufferSource = new AudioDecoder.BufferSource() {

            @Override
            public AudioBufferPool.AudioBuffer nextBuffer() {
                AudioBufferPool.AudioBuffer buffer = bufferPool.takeFull();
                if (buffer == null) {
                    Logger.e(TAG, "get null full buffer");
                }
                return buffer;
            }

            @Override
            public void releaseBuffer(AudioBufferPool.AudioBuffer audioBuffer) {
                if (audioBuffer != null) {
                    // Emptied buffers go back to the pool for acquireBuffer to reuse, which keeps
                    // the fixed set of buffers cycling between the two threads.
                    if (!bufferPool.putEmpty(audioBuffer)) {
                        Logger.e(TAG, "put empty buffer failed");
                    }
                }
            }
        };

        decoder = new AudioDecoder(bufferSource, sampleRate, 1, 2);
        decoder.setListener(decoderListener);
    }

    public void startRecognize() {
        Logger.d(TAG, "startRecognize");
        if (STATE_STOP == state) {
            Logger.d(TAG, "STATE_STOP");
            state = STATE_WAITING;

            // start decoder thread
            decodeThread = new Thread() {
                @Override
                public void run() {
                    decoder.decode();
                }
            };

            if (decodeThread != null) {
                Logger.d(TAG, "mAudioDecodeThread.start()");
                // The decoder is prepared and its thread started before the recorder begins, so it
                // is already consuming when the first full buffer arrives.
                decoder.prepare();
                decodeThread.start();
            }

            // start recorder thread
            recordThread = new Thread() {
                @Override
                public void run() {
                    // record() returns on a stop, on a null or end buffer, on a buffer size that
                    // is too small, or after an error; in each case this thread then shuts the
                    // decoder down through releaseBuffers.
                    recorder.record();
                    releaseBuffers();
                    Logger.d(TAG, "mAudioRecordThread stop decode");

                }
            };

            if (recordThread != null) {
                Logger.d(TAG, "mAudioRecordThread.start()");
                // prepare clears a stop request left from the previous run; doing it here, before
                // start, means a later stopRecognize cannot have its request wiped by the new
                // thread.
                recorder.prepare();
                recordThread.start();
            }

            // RUNNING is set as soon as both threads are launched, while the recorder may still be
            // opening the microphone; the recorder's stop flag covers a stop in that gap.
            state = STATE_RUNNING;
        }
    }

    public void stopRecognize() {
        if (STATE_RUNNING == state) {
            state = STATE_WAITING;
            // Only flags the recorder to stop, and the loop exits after its current read, or
            // before its first one when the record thread has not reached it yet.
            // The join waits for the record thread, which itself stops and joins the decode
            // thread.
            recorder.stop();

            if (recordThread != null) {
                try {
                    recordThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    recordThread = null;
                }
            }

            state = STATE_STOP;
            Logger.d(TAG, "force stopRecognize end");
        }
    }

    private void releaseBuffers() {
        // Order matters: the decoder is told to stop, a zero-length buffer is queued as full so a
        // decoder waiting for one receives it, the decode thread is joined, and only then is the
        // pool released.
        decoder.stop();
        AudioBufferPool.AudioBuffer audioBuffer = new AudioBufferPool.AudioBuffer(0);
        bufferPool.putFull(audioBuffer);

        if (decodeThread != null) {
            try {
                decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                decodeThread = null;
            }
        }

        bufferPool.release();
    }

    public void shutdown() {
        // If recognition was running, releaseBuffers has already run on the record thread, so this
        // second call finds decodeThread null, skips the join, and stops the decoder and releases
        // the pool again.
        stopRecognize();
        releaseBuffers();
    }

    public void flushDecoder() {
        decoder.reset();
    }

    public double getChunkCount() {
        return decoder.getChunkCount();
    }

}
