/*
 * Walks one service end to end: from the history screen into a scan, through the download and
 * naming screens, the device report, the summary and the location form, to the service report. It
 * then reads the database to check what was stored. Each screen is started by hand with follow,
 * from the intent the previous screen launched, and virtual time is moved forward wherever a
 * screen waits.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import host.Detector;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.follow;
import static com.honeywell.alarmscan.Screens.passTime;
import static com.honeywell.alarmscan.Screens.row;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A service from the history screen to its stored report, as a person goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held so the teardown can stop the scan screen; it stays null if the test fails before the
     * scan is built, which the teardown checks.
     */
    private ActivityController<ScanDeviceActivity> scan;

    @After
    public void stopScanning() {
        if (scan != null) {
            scan.pause().stop().destroy();
        }
    }

    @Test
    public void aScannedDetectorEndsUpInAStoredServiceReport() throws InterruptedException {
        ServiceHistoryActivity history = start(ServiceHistoryActivity.class, new Intent(app, ServiceHistoryActivity.class));
        click(history, R.id.start_a_service_btn);
        // The start button only launches an intent; the scan screen is built from it after the
        // microphone permission is granted, so it starts listening rather than asking.
        Intent scanIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(ScanDeviceActivity.class.getName(), scanIntent.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        scan = Robolectric.buildActivity(ScanDeviceActivity.class, scanIntent).setup();
        Detector.broadcast(Records.CO);
        // Waits up to 600 rounds of 50 ms of real time, idling the main looper, for the scan to
        // start its next screen; if none comes, follow below fails.
        for (int i = 0; i < 600 && shadowOf(scan.get()).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        DownloadCompleteActivity done = follow(scan.get(), DownloadCompleteActivity.class);
        // The download screen moves on after 3000 ms of virtual time.
        passTime(3000);

        ScanDeviceNameInfoActivity name = follow(done, ScanDeviceNameInfoActivity.class);
        click(name, R.id.located_iv);
        ListView rooms = name.findViewById(R.id.location_listview);
        // Position 3 in the room list must come out as "Kitchen" on the report.
        rooms.performItemClick(null, 3, 3);
        ((EditText) name.findViewById(R.id.nickname_et)).setText("By the boiler");
        // Continue needs the room picked above; the nickname typed here must appear on the summary
        // and on the service report.
        click(name, R.id.continue_report_btn);

        DeviceReportActivity report = follow(name, DeviceReportActivity.class);
        assertEquals("Kitchen", text(report, R.id.device_location_tv));
        click(report, R.id.forward_layout);

        ServiceSummaryActivity summary = follow(report, ServiceSummaryActivity.class);
        assertEquals("By the boiler", text(row(summary, R.id.devices_rcv, 0), R.id.device_nickname_tv));
        click(summary, R.id.forward_layout);

        ServiceLocationActivity location = follow(summary, ServiceLocationActivity.class);
        ((EditText) location.findViewById(R.id.apart_name_et)).setText("Flat 4");
        ((EditText) location.findViewById(R.id.street_et)).setText("Main St 1");
        ((EditText) location.findViewById(R.id.city_et)).setText("Springfield");
        click(location, R.id.complete_service_btn);

        ServiceReportActivity serviceReport = follow(location, ServiceReportActivity.class);
        // The first stored service must carry the apartment name from the form and the expected
        // status and warning; its device is found by the service's PID, and its detect results, 39
        // of them, by the device's TID.
        ServiceRecord stored = new ServiceRecordDao(app).findAll().get(0);
        assertEquals("Flat 4", stored.getmApartment_name());
        assertEquals("status_good", stored.getmStatus());
        assertEquals("alarm_bad", stored.getmWarning());
        DeviceInfo device = new DeviceInfoDao(app).findByPid(stored.getmPID()).get(0);
        assertEquals("XC100", device.getmDeviceType());
        assertEquals(39, new DetectResultDao(app).findByTid(device.getmTID()).size());
        assertEquals("Flat 4", text(serviceReport, R.id.apartment_name_tv));
        assertEquals("By the boiler", text(row(serviceReport, R.id.devices_rcv, 0), R.id.device_nickname_tv));
    }
}
