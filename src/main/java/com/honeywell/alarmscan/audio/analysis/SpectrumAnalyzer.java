/*
 * Finds the strongest frequency in a block of 16-bit audio samples, searching only a band around
 * the tone table. The block is Hamming-windowed, zero-padded to four times its length and passed
 * through a JTransforms real FFT. The bin with the largest magnitude is turned into Hz. The FFT,
 * the padded buffer and the window are cached and rebuilt only when the block length changes. The
 * singleton shares them, so overlapping calls would overwrite each other's buffer.
 */
package com.honeywell.alarmscan.audio.analysis;

import com.honeywell.alarmscan.audio.ToneTables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jtransforms.fft.DoubleFFT_1D;

public class SpectrumAnalyzer {
	private static SpectrumAnalyzer instance = null;
	public List<String> entries = new ArrayList<String>();
	private DoubleFFT_1D fft;
	private int sampleCount = 0;
	private double[] window = null;
	private double[] buffer;

	public static synchronized SpectrumAnalyzer getInstance() {
		if (instance == null)
			instance = new SpectrumAnalyzer();
		return instance;
	}

	public double detectPeakFrequency(short[] audioBuffer, int fs) {
        // Padding to four times the length makes bins four times finer; for example, 1024 samples
        // at 44100 Hz give 4096 points, about 10.77 Hz per bin.
        if (fft == null || buffer == null || buffer.length != 4 * audioBuffer.length) {
            fft = new DoubleFFT_1D(4 * audioBuffer.length);
            buffer = new double[4 * audioBuffer.length];
        }
        // Clearing makes everything past the windowed samples zero, which is the padding.
        Arrays.fill(buffer, 0);

        applyWindow(audioBuffer);

        fft.realForward(buffer);

        double maxAmp = Double.NEGATIVE_INFINITY;

        int maxIdx = 0;
        // The band runs from 50 Hz below the first tone to 50 Hz above the last default tone.
        // Integer division rounds the bin index down.
        int idxStart = (ToneTables.tones[0] - 50) * buffer.length / fs;
        int idxEnd = (ToneTables.tones[ToneTables.defaultTones.length - 1] + 50) * buffer.length / fs;
        // realForward stores bin k as the real part at 2k and the imaginary part at 2k+1.
        for (int k = idxStart; k < idxEnd; k++) {
            // magnitude of each complex pair ((a + bi)->amp, angle)
            double amp = Math.sqrt(Math.pow(buffer[k*2], 2) +
                                    Math.pow(buffer[k*2+1], 2));
            if(amp > maxAmp) {
                maxAmp = amp;
                maxIdx = k;
            }
        }

        // Magnitudes are never negative, so this only happens when the band is empty and the loop
        // never runs; the result is then 0 Hz.
        if (maxAmp < 0)
            maxIdx = 0;

        // For example, bin 93 with fs 44100 and 4096 points gives 93 × 44100 / 4096, about 1001.3
        // Hz.
        return (double) maxIdx * fs / buffer.length;
    }
	
	/**
	 * The Hamming coefficients run from 0.08 at both ends up to 1.0 in the middle. The window is
	 * computed once per block length and reused.
	 */
	private void buildHammingWindow(int length) {
        if (window == null || window.length != length) {
            window = new double[length];
            for (int i = 0; i < length; i++)
                window[i] = 0.54 - 0.46 * Math.cos(2 * Math.PI * i / (length - 1.0));
        }
    }

    /**
     * Fills only the first samples.length slots; the rest keep the zeros written by Arrays.fill.
     */
    private void applyWindow(short[] samples) {
        buildHammingWindow(samples.length);
        for (int i = 0; i < samples.length; i++)
            buffer[i] = samples[i] * window[i];
    }
}
