/*
 * Checks start-up against an empty database: the splash screen waits one second before it opens
 * the service history, and the history then shows its no-devices panel in place of the list.
 */
package com.honeywell.alarmscan;

import android.content.Intent;
import android.view.View;

import com.honeywell.alarmscan.app.dashboard.controller.ServiceHistoryActivity;
import com.honeywell.alarmscan.app.dashboard.controller.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheEmptyHistoryAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 900 ms the splash has started nothing yet.
        ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 100 ms makes one second in total, by which time the history must have been
        // started.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ServiceHistoryActivity.class.getName(), next.getComponent().getClassName());

        ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class, next).setup().get();
        // With no services stored, the empty panel shows and the list is gone.
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_device_ll).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.services_rcv).getVisibility());
    }
}
