/*
 * Reports whether an id repeats within an interval, using one static record shared by every
 * caller; duplicates do not move lastTime, so the window runs from the last accepted call.
 */
package com.honeywell.alarmscan.common;

public class RateLimiter {

    private static long lastTime = 0;
    private static long interval = 1000;
    private static int lastId = -1;

    public static boolean isDuplicate(int id) {
        return isDuplicateWithin(id, interval);
    }

    public static boolean isDuplicateWithin(int id, long intervalMillis) {

        boolean ret = false;

        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastTime;

        // Example with 1000 ms: id 5 at time T is accepted, at T+600 it is a duplicate, and at
        // T+1000 it is accepted again.
        if (lastId != id || lastTime <= 0 || deltaTime >= intervalMillis) {
            lastTime = currentTime;
            lastId = id;
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }
}
