/*
 * Checks the naming screen that receives a parsed detector record from the scan: whether the
 * detector was scanned before, which location and nickname it starts with, and when its continue
 * button is enabled. open builds the screen from a record string the way the scan screen hands the
 * record on, and pickRoom chooses a room from the location list.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.app.dashboard.model.DashboardDataBuilder;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceNameInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static ScanDeviceNameInfoActivity open(Application app, String record) {
        Intent intent = new Intent(app, ScanDeviceNameInfoActivity.class);
        // The record is parsed with DashboardDataBuilder and put under the key the scan screen
        // uses, so the screen sees the same model it would after a real scan.
        intent.putExtra(ScanDeviceActivity.DELIVER_RAW_DATA_INTENT_KEY, DashboardDataBuilder.parseDetector(record));
        return start(ScanDeviceNameInfoActivity.class, intent);
    }

    private static void pickRoom(ScanDeviceNameInfoActivity name, int room) {
        // Tapping the location icon must show the list; the click passes the room as both position
        // and id, and position 0 is expected to be "Bedroom".
        click(name, R.id.located_iv);
        assertEquals(View.VISIBLE, name.findViewById(R.id.location_listview).getVisibility());
        ((ListView) name.findViewById(R.id.location_listview)).performItemClick(null, room, room);
    }

    @Test
    public void aDetectorScannedBeforeBringsBackItsLocationAndNickname() {
        // A stored device with the same record makes the screen report an earlier scan and fill in
        // its location and nickname; with a location already there, continue is enabled without
        // picking a room.
        Stored.device(app, Records.CO, "Hall", DataItemFactory.patternFive, "status_good", "alarm_good");
        ScanDeviceNameInfoActivity name = open(app, Records.CO);

        assertEquals(app.getString(R.string.has_been_scan_before), text(name, R.id.not_been_scanned_before_tv));
        assertEquals("Hall", text(name, R.id.located_et));
        assertEquals("nick Hall", text(name, R.id.nickname_et));
        assertTrue(name.findViewById(R.id.continue_report_btn).isEnabled());
    }

    @Test
    public void continueNeedsARoomAKnownTypeAndVersion0() {
        // A fresh record has no location, so continue stays disabled until a room is picked.
        ScanDeviceNameInfoActivity name = open(app, Records.CO);
        assertEquals(app.getString(R.string.has_not_been_scan_before), text(name, R.id.not_been_scanned_before_tv));
        assertEquals(View.GONE, name.findViewById(R.id.update_version).getVisibility());
        assertFalse(name.findViewById(R.id.continue_report_btn).isEnabled());
        pickRoom(name, 0);
        assertEquals("Bedroom", text(name, R.id.located_et));
        assertTrue(name.findViewById(R.id.continue_report_btn).isEnabled());

        // The version 1 record shows the update notice and keeps continue disabled even with a
        // room picked.
        ScanDeviceNameInfoActivity newer = open(app, Records.CO_VERSION_1);
        assertEquals(View.VISIBLE, newer.findViewById(R.id.update_version).getVisibility());
        pickRoom(newer, 1);
        assertFalse(newer.findViewById(R.id.continue_report_btn).isEnabled());

        // Replacing the two characters at indexes 16 and 17 with "0E" gives a type the screen
        // calls unknown, and continue stays disabled for it too.
        ScanDeviceNameInfoActivity unknown = open(app, Records.CO.substring(0, 16) + "0E" + Records.CO.substring(18));
        assertEquals(app.getString(R.string.unknown_type), text(unknown, R.id.device_type_tv));
        pickRoom(unknown, 1);
        assertFalse(unknown.findViewById(R.id.continue_report_btn).isEnabled());
    }
}
