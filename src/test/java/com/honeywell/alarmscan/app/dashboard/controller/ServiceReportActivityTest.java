/*
 * Robolectric tests of the service report: showing a stored service with two devices, deleting one
 * device in edit mode, deleting everything, and going back to the history. Each test builds the
 * same fixture through openWithTwoDevices. That helper keeps the alarmed device and the service in
 * fields, so assertions can look them up in the DAOs after the screen has changed the database.
 * Deletions are checked both on screen and in the device, detect-result and service tables.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.follow;
import static com.honeywell.alarmscan.Screens.row;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceReportActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The device whose warning is alarm_bad; only openWithTwoDevices sets it, so a test must call
     * that helper before reading this field.
     */
    private DeviceInfo alarmed;
    /**
     * The service handed to the report; its pid keys every later DAO lookup.
     */
    private ServiceRecord service;

    /**
     * Stores a caution device and an alarmed device, then a service whose status and warning are
     * the worse of the two, and opens the report on that service.
     */
    private ServiceReportActivity openWithTwoDevices() {
        Stored.device(app, Records.SMOKE, "Hall", DataItemFactory.patternSix, "status_caution", "alarm_good");
        alarmed = Stored.device(app, Records.CO, "Kitchen", DataItemFactory.patternFive, "status_good", "alarm_bad");
        // These status and warning values are what the report shows until a deletion makes it
        // recompute them.
        service = Stored.service(app, "status_caution", "alarm_bad", "Springfield", "Main St 1", "Flat A");
        Intent intent = new Intent(app, ServiceReportActivity.class).putExtra("service_location_model", service);
        return start(ServiceReportActivity.class, intent);
    }

    @Test
    public void deletingTheAlarmedDeviceRecomputesAndSavesStatusAndWarning() {
        ServiceReportActivity report = openWithTwoDevices();
        assertEquals("Flat A", text(report, R.id.apartment_name_tv));
        assertEquals("Main St 1 Springfield 12345", text(report, R.id.service_address_tv));
        // The time line is the pid passed through DateUtils.formatDate, so the pid carries the
        // service time.
        assertEquals(DateUtils.formatDate(service.getmPID()), text(report, R.id.service_time_tv));
        assertEquals(app.getString(R.string.service_status_caution), text(report, R.id.service_status_tv));
        assertEquals(View.VISIBLE, report.findViewById(R.id.service_warning_rl).getVisibility());
        // Row 2 comes after the two device rows and shows the service's comment.
        assertEquals("comment on Flat A", text(row(report, R.id.devices_rcv, 2), R.id.comment_tv));

        click(report, R.id.edit_tv);
        assertEquals(View.VISIBLE, report.findViewById(R.id.del_and_share_rl).getVisibility());
        // Delete stays disabled until a row is selected.
        assertFalse(report.findViewById(R.id.selected_to_delete_btn).isEnabled());
        // Row 0 must be the alarmed device, because after it is deleted the warning falls to
        // alarm_good while the caution status stays.
        row(report, R.id.devices_rcv, 0).performClick();
        assertTrue(report.findViewById(R.id.selected_to_delete_btn).isEnabled());
        click(report, R.id.selected_to_delete_btn);
        assertEquals(app.getString(R.string.delete_selected), text(report, R.id.delete_confirm_btn));
        click(report, R.id.delete_confirm_btn);

        // Deleting a device also deletes its detect results, both looked up by tid.
        assertEquals(0, new DeviceInfoDao(app).findByTid(alarmed.getmTID()).size());
        assertEquals(0, new DetectResultDao(app).findByTid(alarmed.getmTID()).size());
        ServiceRecord saved = new ServiceRecordDao(app).findByPid(service.getmPID());
        // Status and warning are recomputed from the remaining Hall device: caution stays, and the
        // warning drops from alarm_bad to alarm_good in the saved record.
        assertEquals("status_caution", saved.getmStatus());
        assertEquals("alarm_good", saved.getmWarning());
        // With no bad warning left the warning row is hidden, and leaving edit mode turns the
        // toggle's label back to edit.
        assertEquals(View.GONE, report.findViewById(R.id.service_warning_rl).getVisibility());
        assertEquals(app.getString(R.string.edit), text(report, R.id.edit_tv));
    }

    @Test
    public void deleteAllRemovesTheServiceAndHistoryOpens() {
        ServiceReportActivity report = openWithTwoDevices();
        click(report, R.id.edit_tv);
        // Selecting every row and confirming deletes the service itself, not just its devices.
        click(report, R.id.all_to_del_btn);
        click(report, R.id.delete_confirm_btn);

        // Nothing is left under the service's pid: neither the record nor any device.
        assertNull(new ServiceRecordDao(app).findByPid(service.getmPID()));
        assertEquals(0, new DeviceInfoDao(app).findByPid(service.getmPID()).size());
        follow(report, ServiceHistoryActivity.class);
        // After the history screen, no further activity is started.
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void historyLeavesTheReport() {
        ServiceReportActivity report = openWithTwoDevices();
        // The left title area leads back to the history, and the report finishes itself instead of
        // staying open.
        click(report, R.id.left_title_layout);
        follow(report, ServiceHistoryActivity.class);
        assertTrue(report.isFinishing());
    }
}
