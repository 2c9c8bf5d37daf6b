/*
 * Robolectric tests of the summary of a service in progress. The screen lists the devices scanned
 * so far, a row opens that device's stored detail, and the scan button starts another scan. The
 * forward button passes the device count plus the worst status and warning on to the location
 * screen. Cancelling asks through a dialog and, on yes, deletes the pending devices with their
 * detect results; both tests store the same two devices first.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.follow;
import static com.honeywell.alarmscan.Screens.row;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceSummaryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The intent has no extras: the screen finds the pending devices in the database by itself.
     */
    private ServiceSummaryActivity openWithTwoDevices() {
        Stored.device(app, Records.SMOKE, "Hall", DataItemFactory.patternSix, "status_caution", "alarm_good");
        Stored.device(app, Records.CO, "Kitchen", DataItemFactory.patternFive, "status_good", "alarm_bad");
        return start(ServiceSummaryActivity.class, new Intent(app, ServiceSummaryActivity.class));
    }

    @Test
    public void listsTheServiceInProgressAndFinishPassesTheWorstStatusAndWarning() {
        ServiceSummaryActivity summary = openWithTwoDevices();
        // Kitchen was stored last but is listed first, so the list runs in the reverse of the
        // order of storing.
        assertEquals("Kitchen", text(row(summary, R.id.devices_rcv, 0), R.id.device_location_tv));
        assertEquals("Hall", text(row(summary, R.id.devices_rcv, 1), R.id.device_location_tv));

        // Clicking a row passes the whole DeviceInfo and a flag saying its data comes from the
        // detector database.
        row(summary, R.id.devices_rcv, 1).performClick();
        Intent stored = shadowOf(summary).getNextStartedActivity();
        assertTrue(stored.getBooleanExtra("is_data_from_detector_database", false));
        assertEquals("Hall", ((DeviceInfo) stored.getSerializableExtra("device_info_model")).getmDeviceLocation());

        click(summary, R.id.scan_device_btn);
        assertEquals(ScanDeviceActivity.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());

        // Forward combines the devices: caution from Hall outranks good from Kitchen, and
        // alarm_bad from Kitchen outranks alarm_good from Hall, so the status and the warning sent
        // come from different devices.
        click(summary, R.id.forward_layout);
        Intent location = shadowOf(summary).getNextStartedActivity();
        assertEquals(ServiceLocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(2, location.getIntExtra("num_of_device", 0));
        assertEquals("status_caution", location.getStringExtra("service_status"));
        assertEquals("alarm_bad", location.getStringExtra("service_warning"));
    }

    @Test
    public void cancelAsksAndYesDiscardsTheDevicesAndTheirResults() {
        ServiceSummaryActivity summary = openWithTwoDevices();
        ArrayList<DeviceInfo> devices = new DeviceInfoDao(app).findByPid("1");
        click(summary, R.id.navi_back_layout);
        // The confirmation is a Dialog with its own left and right buttons, picked up as the
        // latest dialog shown.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The left button backs out, so both devices stay under pid "1".
        dialog.findViewById(R.id.dialog_left_button).performClick();
        assertEquals(2, new DeviceInfoDao(app).findByPid("1").size());

        click(summary, R.id.navi_back_layout);
        // The right button confirms: the pending devices and their detect results go. The devices
        // list was taken beforehand because their tids cannot be looked up afterwards.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_right_button).performClick();
        assertEquals(0, new DeviceInfoDao(app).findByPid("1").size());
        assertEquals(0, new DetectResultDao(app).findByTid(devices.get(0).getmTID()).size());
        follow(summary, ServiceHistoryActivity.class);
    }
}
