/*
 * Helpers that drive Robolectric activities as a user would, running the main looper after each
 * step so the test sees its result. start builds an activity through setup, follow starts whatever
 * an activity recorded as started, and text and row read what a screen shows.
 */
package com.honeywell.alarmscan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps a test takes on the app's screens, as a person would.
 */
public final class Screens {

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Running queued main-thread work makes posted screen updates visible to the test's next
        // check.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Starts the activity that the given one started last, checking that it is of that type.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the recorded start consumes it; with none recorded, next is null and the call
        // fails with an exception.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /**
     * Lets the app's clock run on, running what falls due on the main thread.
     */
    public static void passTime(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        // Fails with a cast exception if the id names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Row i of the list, laid out as it shows.
     */
    public static View row(Activity activity, int listId, int i) {
        RecyclerView list = activity.findViewById(listId);
        // A list that is not attached has no size. Measuring and laying it out at 480 by 2000
        // pixels makes its layout manager create rows, and a row below 2000 pixels is not created,
        // so it comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private Screens() {
    }
}
