/*
 * Robolectric tests of the location screen in its two roles: completing a freshly scanned service,
 * with the address prefilled from an earlier service, and editing the address of a service opened
 * from its report. Each test seeds the database through Stored and starts an activity with the
 * extras that screen reads. It then clicks the one button and checks the records through the DAOs
 * and the screen reached next.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.follow;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDetectorServicedBeforeFillsTheAddressAndCompleteStoresTheService() {
        Stored.device(app, Records.CO, "Hall", DataItemFactory.patternFive, "status_good", "alarm_good");
        ServiceRecord earlier = Stored.service(app, "status_good", "alarm_good", "Springfield", "Main St 1", "Flat A");
        // Stored after the earlier service, this device is the only one left under pid "1", which
        // the assertions treat as the devices not yet in a service.
        Stored.device(app, Records.CO, "Hall", DataItemFactory.patternFive, "status_good", "alarm_bad");

        Intent intent = new Intent(app, ServiceLocationActivity.class);
        // The count, status and warning extras are the same ones the summary screen's forward
        // button sends, as ServiceSummaryActivityTest checks.
        intent.putExtra("num_of_device", 1);
        intent.putExtra("service_status", "status_good");
        intent.putExtra("service_warning", "alarm_bad");
        intent.putExtra("device_list", new DeviceInfoDao(app).findByPid("1"));
        ServiceLocationActivity location = start(ServiceLocationActivity.class, intent);
        assertEquals("1 device scanned", text(location, R.id.scanned_device_tv));
        // The intent carries no address, so street, city and apartment come from the earlier
        // stored service.
        assertEquals("Main St 1", text(location, R.id.street_et));
        assertEquals("Springfield", text(location, R.id.city_et));
        assertEquals("Flat A", text(location, R.id.apart_name_et));
        // On a new service the button reads as completing; reached from a report it reads as an
        // update instead.
        assertEquals(app.getString(R.string.complete_service), text(location, R.id.complete_service_btn));

        click(location, R.id.complete_service_btn);
        // The warning check shows that get(0) is the new service and not the earlier one, so this
        // line depends on the DAO's ordering.
        ServiceRecord stored = new ServiceRecordDao(app).findAll().get(0);
        assertEquals("alarm_bad", stored.getmWarning());
        assertEquals("Main St 1", stored.getmStreet());
        // Completing moves the pending device from pid "1" to the new service's pid and leaves the
        // earlier service's device where it was.
        assertEquals(1, new DeviceInfoDao(app).findByPid(stored.getmPID()).size());
        assertEquals(0, new DeviceInfoDao(app).findByPid("1").size());
        assertEquals(1, new DeviceInfoDao(app).findByPid(earlier.getmPID()).size());
        follow(location, ServiceReportActivity.class);
    }

    @Test
    public void editLocationFromTheReportUpdatesTheAddress() {
        Stored.device(app, Records.CO, "Hall", DataItemFactory.patternFive, "status_good", "alarm_good");
        ServiceRecord service = Stored.service(app, "status_good", "alarm_good", "Springfield", "Main St 1", "Flat A");
        // The report screen is given the whole ServiceRecord as an extra, not only its pid.
        Intent intent = new Intent(app, ServiceReportActivity.class).putExtra("service_location_model", service);
        ServiceReportActivity report = start(ServiceReportActivity.class, intent);
        click(report, R.id.edit_location_iv);

        ServiceLocationActivity location = follow(report, ServiceLocationActivity.class);
        assertEquals(app.getString(R.string.update_location), text(location, R.id.complete_service_btn));
        assertEquals("Main St 1", text(location, R.id.street_et));
        ((EditText) location.findViewById(R.id.street_et)).setText("Oak Ave 9");
        click(location, R.id.complete_service_btn);

        // There is still one record, so the edit rewrote the existing service under its pid
        // instead of inserting another.
        assertEquals(1, new ServiceRecordDao(app).findAll().size());
        assertEquals("Oak Ave 9", new ServiceRecordDao(app).findByPid(service.getmPID()).getmStreet());
        ServiceReportActivity updated = follow(location, ServiceReportActivity.class);
        // The address line joins street, city and postal code with spaces; 12345 is not an
        // argument to Stored.service, so it comes from the record that helper stores.
        assertEquals("Oak Ave 9 Springfield 12345", text(updated, R.id.service_address_tv));
    }
}
