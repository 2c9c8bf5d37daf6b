/*
 * Robolectric tests of turning a raw detector record into display data. parseDetector reads the
 * record's fields, toDetectorTypeName maps the type code to a model name, and buildDetectorData
 * groups titled values into lists keyed by section name for a given DataItemFactory pattern. The
 * tests pin the section contents for the CO and smoke fixtures, the empty name for unknown or null
 * codes, and Java serialization of a Device built with a Context.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import com.honeywell.alarmscan.Records;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetectorRecordTest {

    /**
     * Joins each item's title with a trailing semicolon, so an empty list gives an empty string
     * and the order of items is part of any comparison.
     */
    private static String titles(ArrayList list) {
        StringBuilder titles = new StringBuilder();
        for (Object item : list) {
            titles.append(((DetectDataModel) item).getDataTitle()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void coRecordParsesToAnXc100WithItsCoAlarmsAndNoWirelessModule() {
        DetectorDataModel record = DashboardDataBuilder.parseDetector(Records.CO);
        assertEquals("180B1E0102030405", record.getDetectorID());
        assertEquals("XC100", DashboardDataBuilder.toDetectorTypeName(record.getDetectorType()));
        // The counts and the day come back as strings.
        assertEquals("1", record.getNumOfHighAlarms());
        assertEquals("10", record.getLastHighAlarmDay());
        assertEquals("0", record.getMessageVersion());

        HashMap<String, ArrayList> data = DashboardDataBuilder.buildDetectorData(
                RuntimeEnvironment.getApplication(), record, DataItemFactory.patternFive);
        // The CO record's alarm section has these five entries in this fixed order.
        assertEquals("High CO alarms;Medium CO alarms;Low CO alarms;Pre alarms;Background CO;",
                titles(data.get("all_alarm_data")));
        DetectDataModel highAlarms = (DetectDataModel) data.get("all_alarm_data").get(0);
        assertEquals("1", highAlarms.getDataValue());
        // A high-alarm count of 1 already gives that entry status_bad.
        assertEquals("status_bad", highAlarms.getDataStatus());
        // Index 4 of the alarm information section is the serial number.
        assertEquals("Serial number", ((DetectDataModel) data.get("alarm_info_detect_data").get(4)).getDataTitle());
        assertEquals("24113010203045", ((DetectDataModel) data.get("alarm_info_detect_data").get(4)).getDataValue());
        // The wireless section is present but empty for the CO record, not missing.
        assertEquals(0, data.get("wl_detect_data").size());
        assertEquals(5, data.get("additional_question_data").size());
    }

    @Test
    public void smokeRecordHasFireAlarmsDustAndItsWirelessModule() {
        DetectorDataModel record = DashboardDataBuilder.parseDetector(Records.SMOKE);
        assertEquals("XS100", DashboardDataBuilder.toDetectorTypeName(record.getDetectorType()));

        HashMap<String, ArrayList> data = DashboardDataBuilder.buildDetectorData(
                RuntimeEnvironment.getApplication(), record, DataItemFactory.patternSix);
        // For the smoke record the alarm section holds fire alarms alone, while the faults section
        // starts with fire alarms and then dust level.
        assertEquals("Fire alarms;", titles(data.get("all_alarm_data")));
        assertTrue(titles(data.get("faults_and_alarm_detect_data")).startsWith("Fire alarms;Dust level;"));
        ArrayList wireless = data.get("wl_detect_data");
        // Six wireless entries; the last holds a value read from the record.
        assertEquals(6, wireless.size());
        assertEquals("123456", ((DetectDataModel) wireless.get(5)).getDataValue());
        assertEquals("241109625", ((DetectDataModel) data.get("alarm_info_detect_data").get(4)).getDataValue());
        assertEquals("Smoke holes clear", ((DetectDataModel) data.get("additional_question_data").get(2)).getDataTitle());
    }

    @Test
    public void unknownTypeCodesHaveNoModelName() {
        // Both an unknown code and null give an empty name rather than an exception.
        assertEquals("", DashboardDataBuilder.toDetectorTypeName("14"));
        assertEquals("", DashboardDataBuilder.toDetectorTypeName(null));
    }

    @Test
    public void aDeviceMadeWithAContextCanBeSerialized() throws IOException {
        Device device = new Device(RuntimeEnvironment.getApplication(), "XS100");
        // The test passes as long as writeObject throws nothing for a Device built from a Context.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(device);
    }
}
