/*
 * Exercises the scan screen that listens on the microphone for a detector's broadcast, which
 * Detector and MicrophoneShadow play in. A decoded version 0 record opens the download-complete
 * screen, which passes the parsed record on to the naming screen three seconds later. Another
 * version shows an update dialog instead. Sixty seconds without a decode, or a refused microphone,
 * opens the failure screen. Every scan built here is kept in scans, so the teardown can stop it
 * and reset the shared microphone shadow before the next test.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.app.dashboard.model.DashboardDataBuilder;
import com.honeywell.alarmscan.app.dashboard.model.DetectorDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import host.Detector;
import host.MicrophoneShadow;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.follow;
import static com.honeywell.alarmscan.Screens.passTime;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every scan a test builds, so each can be paused, stopped and destroyed
     * afterwards, including a second scan started while the first is still open.
     */
    private final List<ActivityController<ScanDeviceActivity>> scans = new ArrayList<>();

    private ScanDeviceActivity startScan(boolean granted) {
        // The permission is granted before setup runs create, start and resume; without it, the
        // screen has already requested permission with code 9 by the time setup returns.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        scans.add(Robolectric.buildActivity(ScanDeviceActivity.class).setup());
        return scans.get(scans.size() - 1).get();
    }

    /**
     * Runs the main thread while the microphone plays, until the scan screen opens another one.
     */
    private Intent waitForNextScreen(ScanDeviceActivity activity) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds of real time, idling the main looper each
        // round so work posted from the listening side runs; the sleep lets real time pass for
        // whatever the looper does not drive.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // A started activity or a shown dialog ends the wait; a dialog with no activity
            // returns null, the same as a timeout, so callers check the dialog themselves.
            if (next != null || ShadowDialog.getLatestDialog() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @After
    public void stopScanning() {
        for (ActivityController<ScanDeviceActivity> scan : scans) {
            // Each scan goes through pause, stop and destroy in lifecycle order, so none is left
            // listening.
            scan.pause().stop().destroy();
        }
        // Robolectric runs no resetter of a shadow of the project's own, so a broadcast that no
        // scan heard out would otherwise play on into the next test's scan.
        MicrophoneShadow.reset();
    }

    @Test
    public void aVersion0BroadcastIsDownloadedAndNamedAfterThreeSeconds() throws InterruptedException {
        ScanDeviceActivity activity = startScan(true);
        // After the decode, the wave progress bar must be visible and at 100, and the next screen
        // must be download complete.
        Detector.broadcast(Records.CO);

        assertNotNull(waitForNextScreen(activity));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.wave_progressbar)).getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wave_progressbar).getVisibility());
        DownloadCompleteActivity done = follow(activity, DownloadCompleteActivity.class);
        // 2900 ms after the download completes, nothing has been started; the next 100 ms makes
        // 3000, and the naming screen opens with the parsed record under
        // DELIVER_RAW_DATA_INTENT_KEY.
        passTime(2900);
        assertNull(shadowOf(done).peekNextStartedActivity());
        passTime(100);
        ScanDeviceNameInfoActivity named = follow(done, ScanDeviceNameInfoActivity.class);
        DetectorDataModel record = (DetectorDataModel) named.getIntent()
                .getSerializableExtra(ScanDeviceActivity.DELIVER_RAW_DATA_INTENT_KEY);
        assertEquals("180B1E0102030405", record.getDetectorID());
        assertEquals("XC100", text(named, R.id.device_type_tv));
    }

    /**
     * A noisy chunk with no slot of its own, and another payload heard under chunk 3 before the
     * real one, come before the real chunks.
     */
    @Test
    public void noisyChunksDoNotCompleteTheRecordEarly() throws InterruptedException {
        ScanDeviceActivity activity = startScan(true);
        // Tones are sliced as two leading tones followed by chunks of 21: the first 2 + 21 * 3 =
        // 65 tones of the record, then noise tones 191 to 211 (chunk 9), then noise tones 65 to 85
        // (chunk 3), then the record from tone 65 on.
        List<Integer> record = Detector.tones(Records.CO);
        // The noise is the tones of 160 'F' characters, a payload unlike the record's.
        List<Integer> noise = Detector.tones(new String(new char[160]).replace('\0', 'F'));
        List<Integer> tones = new ArrayList<>(record.subList(0, 2 + 21 * 3));
        tones.addAll(noise.subList(2 + 21 * 9, 2 + 21 * 10));
        tones.addAll(noise.subList(2 + 21 * 3, 2 + 21 * 4));
        tones.addAll(record.subList(2 + 21 * 3, record.size()));
        MicrophoneShadow.play(Detector.sound(tones));

        assertNotNull(waitForNextScreen(activity));
        DetectorDataModel parsed = (DetectorDataModel) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(ScanDeviceActivity.DELIVER_RAW_DATA_INTENT_KEY);
        // The parsed record must equal, field by field, what DashboardDataBuilder makes of the
        // plain record, so neither noisy chunk took the place of a real one.
        assertEquals(DashboardDataBuilder.parseDetector(Records.CO).getAllFieldsList(), parsed.getAllFieldsList());
    }

    @Test
    public void anotherVersionShowsTheUpdateNotice() throws InterruptedException {
        ScanDeviceActivity activity = startScan(true);
        Detector.broadcast(Records.CO_VERSION_1);

        // A version 1 record brings up a dialog rather than a screen, so the wait returns null.
        assertNull(waitForNextScreen(activity));
        Dialog notice = ShadowDialog.getLatestDialog();
        View dialog = notice.getWindow().getDecorView();
        assertEquals(app.getString(R.string.update_app), ((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString());

        // Listening has stopped: the broadcast heard again neither parses again nor times out.
        Detector.broadcast(Records.CO_VERSION_1);
        // About two seconds of real time with the looper idled, then sixty seconds of virtual
        // time: no screen may start and the dialog must be the same one, so neither the repeated
        // broadcast nor the timeout acts after the notice.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        passTime(60000);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertSame(notice, ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        // OK on the notice must finish the scan screen.
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void sixtySecondsWithoutADecodeFail() {
        ScanDeviceActivity activity = startScan(true);
        // passTime moves virtual time; the failure screen is not started at 59 seconds and is at
        // 60, with the general tips and a visible second tip.
        passTime(59000);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        passTime(1000);
        DetectFailedActivity failed = follow(activity, DetectFailedActivity.class);
        assertEquals(app.getString(R.string.operation_tips1), text(failed, R.id.operation_tip1_tv));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.operation_tip2_tv).getVisibility());
    }

    @Test
    public void aScreenOpenedBeforeTheLastOneIsGoneStillScans() {
        // Both scans time out on the same passTime and each opens its own failure screen, so the
        // newer scan does not stop the older one's timer, nor the other way round.
        ScanDeviceActivity first = startScan(true);
        ScanDeviceActivity second = startScan(true);
        passTime(60000);
        follow(second, DetectFailedActivity.class);
        follow(first, DetectFailedActivity.class);
    }

    @Test
    public void aDismissedPermissionDialogFails() {
        ScanDeviceActivity activity = startScan(false);
        // A dialog dismissed without an answer hands back empty arrays for request code 9, and
        // that alone must lead to the failure screen.
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        follow(activity, DetectFailedActivity.class);
    }

    @Test
    public void aRefusedMicrophoneFailsWithThePermissionTipAndRetryScansAgain() {
        ScanDeviceActivity activity = startScan(false);
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denied microphone shows the permission tip with the second tip invisible, unlike the
        // timeout case, and retry starts a new scan screen.
        activity.onRequestPermissionsResult(9, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        DetectFailedActivity failed = follow(activity, DetectFailedActivity.class);
        assertEquals(app.getString(R.string.permission_tip), text(failed, R.id.operation_tip1_tv));
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.operation_tip2_tv).getVisibility());
        click(failed, R.id.retry_btn);
        assertEquals(ScanDeviceActivity.class.getName(),
                shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }
}
