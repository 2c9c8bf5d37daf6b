/*
 * Turns the app's stored times, 17-digit "yyyyMMddHHmmssSSS" text, into shown dates, times and
 * file-name stamps, and makes new stored times. Every method builds its own SimpleDateFormat,
 * since that class keeps mutable state between calls. Shown dates use the default locale for month
 * names, while stored and file-name text uses Locale.US so its digits never change with the user's
 * language. getCurrentTime and generateId share lastTime, so each new stored time is later than
 * the one before.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores and shows them. A stored time (a device's t_id, a service's pid) is
 * "yyyyMMddHHmmssSSS" text, so stored times sort as text in time order.
 */
public class DateUtils {

    private static final String STORED_PATTERN = "yyyyMMddHHmmssSSS";

    /**
     * The last millisecond handed out, kept per process; only getCurrentTime reads or writes it,
     * under its lock.
     */
    private static long lastTime = 0;

    /**
     * Shown dates, e.g. "Mar 7, 2012".
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date);
    }

    /**
     * A stored time shown as a date.
     */
    public static String formatDate(String storedTime) {
        return formatDate(parseDate(storedTime));
    }

    /**
     * A service's pid shown with its time of day, for the history list.
     */
    public static String formatTime(String pid) {
        return new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.getDefault()).format(parseDate(pid));
    }

    /**
     * The "yyMMdd_HHmm" part of a PDF file name.
     */
    public static String formatTimestamp(String pid) {
        return new SimpleDateFormat("yyMMdd_HHmm", Locale.US).format(parseDate(pid));
    }

    /**
     * Now as a stored time. Two calls in the same millisecond still give two times, the later one
     * a millisecond on.
     */
    public static synchronized String getCurrentTime() {
        // Taking the larger value keeps times strictly rising even when the clock repeats or steps
        // back: with lastTime 1000 and the clock at 1000 or 990, the result is 1001.
        long now = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = now;
        return new SimpleDateFormat(STORED_PATTERN, Locale.US).format(new Date(now));
    }

    public static String generateId() {
        return getCurrentTime();
    }

    /**
     * Reads a stored time back; text of another form gives null.
     */
    public static Date parseDate(String storedTime) {
        try {
            return new SimpleDateFormat(STORED_PATTERN, Locale.US).parse(storedTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads "month, day, year", e.g. "3, 7, 2012"; text of another form gives null.
     */
    public static Date parseMonthDayYear(String monthDayYear) {
        try {
            return new SimpleDateFormat("M, d, yyyy", Locale.US).parse(monthDayYear);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The first day of the month, month counted from 1.
     */
    public static Date fromYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond, so the result is midnight;
        // set() counts months from 0, so month 3 becomes 2, which is March.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getTime();
    }
}
