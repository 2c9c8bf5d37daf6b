/*
 * Cycles a fixed set of sample buffers between two blocking queues, so the recorder and decoder
 * threads reuse the same arrays. A buffer belongs to whichever thread took it until that thread
 * offers it to the other queue. release() empties both queues and refills the empty queue with new
 * buffers.
 */
package com.honeywell.alarmscan.audio;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands sample buffers between the record thread and the decode thread: the recorder takes empty
 * buffers and puts them back full, the decoder takes full ones and puts them back empty.
 */
public class AudioBufferPool {

    public static class AudioBuffer {
        public short[] data;
        /**
         * Number of samples in data that hold audio; data can be longer than what was recorded
         * into it.
         */
        public int length;

        /**
         * A buffer of size 0 marks the end of the recording.
         */
        public AudioBuffer(int size) {
            data = new short[size];
        }

        public void setLength(int length) {
            this.length = length;
        }
    }

    private final int bufferCount;
    private final int bufferSize;
    /**
     * Both queues are unbounded, so offer turns a buffer away only at Integer.MAX_VALUE entries,
     * and the put methods return true for any non-null buffer.
     */
    private final BlockingQueue<AudioBuffer> emptyBuffers = new LinkedBlockingQueue<>();
    private final BlockingQueue<AudioBuffer> fullBuffers = new LinkedBlockingQueue<>();

    public AudioBufferPool(int bufferSize, int bufferCount) {
        this.bufferCount = bufferCount;
        this.bufferSize = bufferSize;
        release();
    }

    /**
     * Waits for an empty buffer; null when the waiting thread is interrupted.
     */
    public AudioBuffer takeEmpty() {
        return take(emptyBuffers);
    }

    /**
     * Waits for a full buffer; null when the waiting thread is interrupted.
     */
    public AudioBuffer takeFull() {
        return take(fullBuffers);
    }

    public boolean putFull(AudioBuffer buffer) {
        return fullBuffers.offer(buffer);
    }

    public boolean putEmpty(AudioBuffer buffer) {
        return emptyBuffers.offer(buffer);
    }

    /**
     * Drops every queued buffer and fills the pool anew, ready for the next recording.
     */
    public void release() {
        // A buffer a thread holds right now is in neither queue, and if it is put back later it
        // joins the new ones. Call this only while neither thread holds a buffer.
        fullBuffers.clear();
        emptyBuffers.clear();
        for (int i = 0; i < bufferCount; i++) {
            emptyBuffers.offer(new AudioBuffer(bufferSize));
        }
    }

    private static AudioBuffer take(BlockingQueue<AudioBuffer> queue) {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller see the interruption after it gets
            // null.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
