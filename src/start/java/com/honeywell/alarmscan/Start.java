/*
 * Runs a single JUnit test from a plain main method, so the app can be started on the desktop JVM
 * under Robolectric. The test finds the launcher activity, starts it, and follows the activity
 * starts it sees over five simulated seconds. Failures print their stack traces and make the
 * process exit with 1.
 */
package com.honeywell.alarmscan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app inside Robolectric as a launcher would: the manifest's launcher activity, then
 * each activity it opens while the clock runs on a second at a time. Prints the screen that shows
 * at the end: its activity and its visible texts.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0);
            // Only the first match is used; an app with no launcher activity fails here with an
            // index error.
            Intent intent = launcher.setClassName(launcher.getPackage(), found.get(0).activityInfo.name);
            Activity activity = start(intent);
            // Each pass moves the clock on one second and follows at most one new start, so each
            // screen in a chain gets a second. Once the next activity is current, later starts
            // from the earlier one are not seen.
            for (int second = 0; second < 5; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = start(next);
                }
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            // Running what is still queued lets the last screen finish its posted work before its
            // texts are read.
            ShadowLooper.idleMainLooper();
            printTexts(activity.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private static Activity start(Intent intent) throws ClassNotFoundException {
            // The component's class is loaded by name, and setup() takes the activity through
            // create, start and resume and makes it visible.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        }

        private static void printTexts(View view) {
            // A view that is not shown hides its whole subtree, so the walk stops there.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0
                    && view.getGlobalVisibleRect(new Rect())) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
