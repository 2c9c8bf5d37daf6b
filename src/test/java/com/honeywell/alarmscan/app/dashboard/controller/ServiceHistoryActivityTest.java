/*
 * Checks the service history screen against two services stored before each test: listing newest
 * first with a colour for each status, searching, selecting and deleting services along with their
 * devices and results, and the settings menu. The screens read what Stored saved. Deletion checks
 * query the DAOs directly as well as the list, so rows left in the database are caught even when
 * the screen looks right.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;
import com.honeywell.alarmscan.common.RateLimiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.row;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceHistoryActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept from setup so deletion tests can compare PIDs and TIDs with what remains.
     */
    private ServiceRecord goodService;
    private ServiceRecord badService;
    private DeviceInfo badDevice;

    @Before
    public void storeTwoServices() {
        // The good service is stored first and the bad one second, so the bad one is newest and
        // sits at row 0; the deletion test expects badDevice and its results to go with
        // badService.
        Stored.device(context, Records.SMOKE, "Hall", DataItemFactory.patternSix, "status_good", "alarm_good");
        goodService = Stored.service(context, "status_good", "alarm_good", "Springfield", "Main St 1", "Flat A");
        badDevice = Stored.device(context, Records.CO, "Kitchen", DataItemFactory.patternFive, "status_good", "alarm_bad");
        badService = Stored.service(context, "status_good", "alarm_bad", "Shelbyville", "Elm St 2", "Flat B");
    }

    private ServiceHistoryActivity open() {
        return start(ServiceHistoryActivity.class, new Intent(context, ServiceHistoryActivity.class));
    }

    private static int statusColor(View row) {
        // The status strip's background is read as a ColorDrawable; any other background would
        // fail the cast.
        return ((ColorDrawable) row.findViewById(R.id.service_status_view).getBackground()).getColor();
    }

    private static int count(ServiceHistoryActivity history) {
        // Counts the adapter's items, which is what a search or a delete leaves, not only the rows
        // on screen.
        return ((RecyclerView) history.findViewById(R.id.services_rcv)).getAdapter().getItemCount();
    }

    @Test
    public void listsServicesNewestFirstWithStatusColoursAndOpensAReport() {
        ServiceHistoryActivity history = open();
        // With services stored, the empty-state view must be gone.
        assertEquals(View.GONE, history.findViewById(R.id.no_device_ll).getVisibility());
        assertEquals(2, count(history));

        View newest = row(history, R.id.services_rcv, 0);
        assertEquals("Flat B", text(newest, R.id.service_name_tv));
        // The address line joins street, city and a postal code.
        assertEquals("Elm St 2 Shelbyville 12345", text(newest, R.id.service_address_tv));
        // The service whose warning is alarm_bad shows the bad colour, and the other shows the OK
        // colour.
        assertEquals(context.getColor(R.color.status_bad), statusColor(newest));
        assertEquals(context.getColor(R.color.status_OK), statusColor(row(history, R.id.services_rcv, 1)));

        newest.performClick();
        Intent report = shadowOf(history).getNextStartedActivity();
        assertEquals(ServiceReportActivity.class.getName(), report.getComponent().getClassName());
        // The report receives the service under "service_location_model"; the two are compared by
        // toString, not by identity.
        assertEquals(badService.toString(), report.getSerializableExtra("service_location_model").toString());
    }

    @Test
    public void searchFiltersTheListAndClearAndCancelRestoreIt() {
        ServiceHistoryActivity history = open();
        EditText search = history.findViewById(R.id.search_et);

        // Lowercase "springfield" matches "Springfield", so the search ignores case; the clear
        // button shows once there is text.
        search.setText("springfield");
        assertEquals(1, count(history));
        assertEquals("Flat A", text(row(history, R.id.services_rcv, 0), R.id.service_name_tv));
        assertEquals(View.VISIBLE, history.findViewById(R.id.clear_ibtn).getVisibility());

        // Clear and cancel both empty the box and bring back the full list.
        click(history, R.id.clear_ibtn);
        assertEquals("", search.getText().toString());
        assertEquals(2, count(history));

        search.setText("Flat B");
        assertEquals(1, count(history));
        click(history, R.id.cancel_search_tv);
        assertEquals("", search.getText().toString());
        assertEquals(2, count(history));
    }

    @Test
    public void selectedServicesAreDeletedWithTheirDevicesAndResults() {
        ServiceHistoryActivity history = open();
        // Select mode shows the delete and share bar; with nothing selected, the delete button
        // reads "Delete all".
        click(history, R.id.edit_tv);
        assertEquals(View.VISIBLE, history.findViewById(R.id.del_and_share_rl).getVisibility());
        assertEquals("Delete all", text(history, R.id.delete_btn));

        // Selecting a row changes the labels, and delete opens a confirmation whose button reads
        // "Delete selected".
        row(history, R.id.services_rcv, 0).performClick();
        assertEquals("Delete", text(history, R.id.delete_btn));
        assertEquals("Share", text(history, R.id.share_btn));
        click(history, R.id.delete_btn);
        assertEquals("Delete selected", text(history, R.id.delete_all_btn));
        click(history, R.id.delete_all_btn);

        // Only the good service remains; the bad service's devices and the bad device's results
        // are gone from their tables, the list has one row, and the screen leaves select mode.
        ServiceRecordDao services = new ServiceRecordDao(context);
        assertEquals(1, services.findAll().size());
        assertEquals(goodService.getmPID(), services.findAll().get(0).getmPID());
        assertEquals(0, new DeviceInfoDao(context).findByPid(badService.getmPID()).size());
        assertEquals(0, new DetectResultDao(context).findByTid(badDevice.getmTID()).size());
        assertEquals(1, count(history));
        assertEquals("Select", text(history, R.id.edit_tv));
    }

    @Test
    public void leavingSelectModePutsTheDeleteBarAway() {
        ServiceHistoryActivity history = open();
        click(history, R.id.edit_tv);
        click(history, R.id.delete_btn);
        // The private deleteMode flag is set by the delete button and cleared when select mode is
        // left.
        assertTrue(ReflectionHelpers.<Boolean>getField(history, "deleteMode"));
        click(history, R.id.edit_tv);
        assertEquals("Select", text(history, R.id.edit_tv));
        assertFalse(ReflectionHelpers.<Boolean>getField(history, "deleteMode"));
    }

    @Test
    public void deletingEveryServiceFoundByASearchShowsTheEmptyState() {
        ServiceHistoryActivity history = open();
        ((EditText) history.findViewById(R.id.search_et)).setText("Flat");
        // "Flat" matches both services, so deleting everything the search found empties the table
        // and shows the empty state with the list hidden.
        assertEquals(2, count(history));
        click(history, R.id.edit_tv);
        click(history, R.id.delete_btn);
        click(history, R.id.delete_all_btn);

        assertEquals(0, new ServiceRecordDao(context).findAll().size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_device_ll).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.services_rcv).getVisibility());
    }

    @Test
    public void deleteAllWithNothingSelectedEmptiesEveryTable() {
        ServiceHistoryActivity history = open();
        click(history, R.id.edit_tv);
        click(history, R.id.delete_btn);
        // With nothing selected, the confirmation offers "Delete all", and every service, device
        // and result goes.
        assertEquals("Delete all", text(history, R.id.delete_all_btn));
        click(history, R.id.delete_all_btn);

        assertEquals(0, new ServiceRecordDao(context).findAll().size());
        assertEquals(0, new DeviceInfoDao(context).findByPid(goodService.getmPID()).size());
        assertEquals(0, new DetectResultDao(context).findByTid(badDevice.getmTID()).size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_device_ll).getVisibility());
    }

    @Test
    public void settingsMenuSavesTheContactOnCloseAndReadsItBackOnOpen() {
        ServiceHistoryActivity history = open();
        click(history, R.id.settings_tv);
        // The settings menu shows the version; closing it with the back icon saves the company
        // name in the "alarm_scan" preferences.
        assertEquals(View.VISIBLE, history.findViewById(R.id.settings_reside_menu_ll).getVisibility());
        assertEquals("Version 1.0", text(history, R.id.version_tv));
        ((EditText) history.findViewById(R.id.menu_com_name_et)).setText("Acme Fire");
        ((EditText) history.findViewById(R.id.menu_com_phone_et)).setText("555 0100");
        click(history, R.id.menu_back_iv);
        assertEquals("Acme Fire", context.getSharedPreferences("alarm_scan", 0).getString("company_name", null));

        // A second screen must read the saved contact back into the menu fields.
        ServiceHistoryActivity reopened = open();
        // A second tap on the same control within a second is dropped; this one comes later.
        RateLimiter.isDuplicate(0);
        click(reopened, R.id.settings_tv);
        assertEquals("Acme Fire", text(reopened, R.id.menu_com_name_et));
        assertEquals("555 0100", text(reopened, R.id.menu_com_phone_et));

        // The tutorial button must open a view intent for a PDF user guide.
        click(reopened, R.id.view_the_tutorial_btn);
        Intent manual = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manual.getAction());
        assertTrue(manual.getData().toString().endsWith("user-guide.pdf"));
    }
}
