/*
 * Plays sound through MicrophoneShadow, either a whole record via Detector.broadcast or a
 * hand-edited tone list, and checks the strings that AudioRecognizer decodes from it. listen
 * installs a listener that appends each result to the shared list, flushes the decoder, starts
 * recognizing, waits for the expected count or the timeout, then always stops. Sound is queued
 * before listen is called, so recognition hears it from its first read.
 */
package com.honeywell.alarmscan.audio.recognizer;

import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.audio.ToneTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Detector;
import host.MicrophoneShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioRecognizerTest {

    /**
     * Synchronized because results are added while the test thread polls the list's size.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private final AudioRecognizer recognizer = new AudioRecognizer(RuntimeEnvironment.getApplication());

    private void listen(long millis, int expected) throws InterruptedException {
        listen(recognizer, millis, expected);
    }

    private void listen(AudioRecognizer recognizer, long millis, int expected) throws InterruptedException {
        recognizer.setListener(new AudioRecognizer.RecognizeListener() {
            public void onStartRecognize() {
            }

            public void onResult(String s) {
                results.add(s);
            }

            public void onStopRecognize() {
            }

            public void onDecodeEnd() {
            }
        });
        recognizer.flushDecoder();
        recognizer.startRecognize();
        long end = System.currentTimeMillis() + millis;
        // Returns as soon as enough results are in; the timeout only bounds a failing run, whose
        // assertions then show what did arrive.
        while (results.size() < expected && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        recognizer.stopRecognize();
    }

    @Test
    public void aBroadcastComesBackAsItsEightChunks() throws InterruptedException {
        Detector.broadcast(Records.CO);
        listen(30000, 8);

        assertEquals(8.0, recognizer.getChunkCount(), 0);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Expected form: the chunk index, then that chunk's 16 characters, so i = 2 gives "2"
            // plus characters 32 to 47.
            expected.add(i + Records.CO.substring(16 * i, 16 * i + 16));
        }
        assertEquals(expected, results);
    }

    @Test
    public void aRecognizerMadeFromABufferCountAndSizeHearsTheBroadcast() throws InterruptedException {
        Detector.broadcast(Records.CO);
        // Built with the Detector's sample rate and, per the test's name, a buffer count and size;
        // it reports into the same results list.
        listen(new AudioRecognizer(44100, 3, 4096), 30000, 8);
        assertEquals(8, results.size());
    }

    @Test
    public void stoppingRightAfterStartingEndsTheRecording() throws InterruptedException {
        Thread user = new Thread() {
            @Override
            public void run() {
                recognizer.startRecognize();
                recognizer.stopRecognize();
            }
        };
        user.start();
        // If stopRecognize failed to end the recording that was just started, the thread would
        // still be alive after 5 s.
        user.join(5000);
        assertFalse(user.isAlive());
    }

    @Test
    public void aWrongChecksumMarksItsChunkAsAnError() throws InterruptedException {
        List<Integer> tones = Detector.tones(Records.SMOKE);
        // Chunk 0's tones: BEGIN, count, BEGIN, 17 payload symbols, then its two checksum symbols.
        // The first checksum symbol becomes another hex tone, unlike the tones on either side.
        int checksum = 3 + 17;
        for (int hex = 3; hex < ToneTables.defaultTones.length; hex++) {
            int tone = ToneTables.defaultTones[hex];
            // A tone equal to a neighbour would merge with it into one longer sine, and one equal
            // to the current checksum would change nothing.
            if (tone != tones.get(checksum - 1) && tone != tones.get(checksum) && tone != tones.get(checksum + 1)) {
                tones.set(checksum, tone);
                break;
            }
        }
        MicrophoneShadow.play(Detector.sound(tones));
        listen(30000, 8);

        // Only chunk 0 is marked; chunk 1 still decodes, so one bad checksum does not spoil the
        // rest.
        assertEquals("0" + Records.SMOKE.substring(0, 16) + " --> ERROR", results.get(0));
        assertEquals("1" + Records.SMOKE.substring(16, 32), results.get(1));
    }

    @Test
    public void silenceGivesNoResult() throws InterruptedException {
        listen(1500, 1);
        assertTrue(results.isEmpty());
        // The test expects -1 when no chunk count was heard.
        assertEquals(-1.0, recognizer.getChunkCount(), 0);
    }
}
