/*
 * Smooths a stream of frequency bins by majority vote over the last three readings. It holds a
 * pending value and emits it only when the majority changes or disappears, then drops outputs that
 * fall outside the tone range.
 */
package com.honeywell.alarmscan.common;

import java.util.ArrayList;

import com.honeywell.alarmscan.audio.ToneTables;

public class FrequencySmoother {
    private int previousValue;
    private int latestInput;
    private int currentValue;

    private int minBound = ToneTables.defaultTones[0] - 500;
    private int maxBound = ToneTables.defaultTones[ToneTables.tones.length - 1] + 500;

    private int primaryBin = ToneTables.defaultTones[0];
    private int secondaryBin = ToneTables.defaultTones[1];

    private int pendingValue;
    private ArrayList<Integer> history = new ArrayList<>();

    public FrequencySmoother(int previous, int latest, int current, int pending) {
        this.previousValue = previous;
        this.latestInput = latest;
        this.currentValue = current;
        this.pendingValue = pending;
    }

    public int filter(int bin) {
        int output = -1;
        latestInput = bin;

        // Keep the last 3 readings to decide whether the reading will be output or not
        int voted = majorityVote(previousValue, currentValue, latestInput);
        // Example: with prev=A, cur=A and pending=-1, input A sets pending to A; input B still
        // votes A; a second B votes B, so A is emitted and B becomes pending.
        if (voted == -1) {
            // Code detected before, but no majority now, output the code here
            if (pendingValue != -1) {
                output = pendingValue;
                pendingValue = -1;
            }
        } else if (pendingValue == -1) {
            pendingValue = voted;
        } else if (pendingValue != voted) {
            // new tone maybe
            output = pendingValue;
            pendingValue = voted;
        }

        previousValue = currentValue;
        currentValue = latestInput;

        // We only allow valid value output
        if (output != primaryBin && output != secondaryBin) {
            if (output > maxBound || output < minBound) {
                output = -1;
            }
        }

        return output;
    }

    public void reset() {
        previousValue = -1;
        latestInput = -1;
        currentValue = -1;
        pendingValue = -1;
    }

    /**
     * Returns -1 both when all three values differ and when the majority is itself -1, as right
     * after reset().
     */
    public int majorityVote(int a, int b, int c) {
        int majority;
        if (a == b) {
            majority = a;
        } else if (a == c) {
            majority = a;
        } else if (b == c) {
            majority = b;
        } else {
            majority = -1; // all three values differ
        }

        return majority;
    }

}
