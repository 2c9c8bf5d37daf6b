/*
 * Checks that the dashboard's DAOs store rows and read them back unchanged. Stored.device is
 * expected to save a DeviceInfo and its detection results for one of the Records fixtures, which
 * DeviceInfoDao and DetectResultDao then find by pid, serial or tid; ServiceRecordDao gets records
 * the test builds itself. Objects are compared by toString, so any printed field that the database
 * drops fails the test.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfoRoundTripAndMoveToAService() {
        DeviceInfoDao dao = new DeviceInfoDao(context);
        DeviceInfo device = Stored.device(context, Records.CO, "Hall", DataItemFactory.patternFive, "status_good", "alarm_bad");

        // The tests expect Stored.device to file the device under pid "1"; get(0) throws if
        // nothing was saved there.
        DeviceInfo stored = dao.findByPid("1").get(0);
        assertEquals(device.toString(), stored.toString());
        assertEquals(device.getmTID(), dao.findByDeviceSn("180B1E0102030405").getmTID());

        dao.updateDeviceInfo(device.getmTID(), "Kitchen", "it's here", "note");
        // updatePid names no old pid; the next lines expect every row under "1" to move to the new
        // pid, keeping the edits made just above.
        dao.updatePid("20261215101010000");
        assertEquals(0, dao.findByPid("1").size());
        stored = dao.findByPid("20261215101010000").get(0);
        assertEquals("Kitchen", stored.getmDeviceLocation());
        assertEquals("it's here", stored.getmDeviceNickname());
    }

    @Test
    public void serviceRecordRoundTripNewestFirstUpdateAndDelete() {
        ServiceRecordDao dao = new ServiceRecordDao(context);
        ServiceRecord older = new ServiceRecord("20260101090000000", "status_good", "alarm_good",
                "Country", "Springfield", "12345", "Main St 1", "Flat A", "first");
        ServiceRecord newer = new ServiceRecord("20260202090000000", "status_bad", "alarm_caution",
                "Country", "Shelbyville", "54321", "Elm St 2", "Flat B", "second");
        dao.insert(older);
        dao.insert(newer);

        ArrayList<ServiceRecord> all = dao.findAll();
        assertEquals(2, all.size());
        // Newer is both inserted last and has the larger pid, so a descending order by either one
        // passes this check.
        assertEquals(newer.toString(), all.get(0).toString());
        assertEquals(older.toString(), dao.findByPid("20260101090000000").toString());

        older.setmStatus("status_caution");
        dao.updateRecord(older.getmPID(), older);
        assertEquals("status_caution", dao.findByPid(older.getmPID()).getmStatus());
        // Proves that updateRecord changed only the row with the pid it was given.
        assertEquals("status_bad", dao.findByPid(newer.getmPID()).getmStatus());

        dao.deleteByPid(newer.getmPID());
        // A pid that is gone gives null rather than throwing.
        assertNull(dao.findByPid(newer.getmPID()));
        assertEquals(1, dao.findAll().size());
        dao.clear();
        assertEquals(0, dao.findAll().size());
    }

    @Test
    public void storedDeviceIsRebuiltFromItsResultsAndAnswers() {
        boolean[] answers = {true, false, true, true, true, false};
        DeviceInfo device = Stored.device(context, Records.SMOKE, "Bedroom", answers, "status_good", "alarm_good");
        DetectResultDao dao = new DetectResultDao(context);

        assertEquals("0001E240", dao.findWlSerialNumber(device.getmTID()).get(0).getmValue());
        ArrayList<DetectResultModel> stored = dao.findAdditionalQuestionData(device.getmTID());
        boolean[] read = new boolean[stored.size()];
        for (int i = 0; i < read.length; i++) {
            // Boolean.valueOf reads anything but a case-insensitive "true" as false, so a garbled
            // stored value quietly becomes a no.
            read[i] = Boolean.valueOf(stored.get(i).getmValue());
        }
        // Rebuilt only from rows read back by tid, so what follows tests storage, not the device
        // object held in memory.
        DetectorDataModel rebuilt = new DetectorDataModel(dao.findByTid(device.getmTID()));
        HashMap<String, ArrayList> data = DashboardDataBuilder.buildLocalizedDetectorData(context, rebuilt,
                read, device.getmTID());

        assertEquals("XS100", DashboardDataBuilder.toDetectorTypeName(rebuilt.getDetectorType()));
        assertEquals(6, data.get("wl_detect_data").size());
        // Index 1 is the second entry of answers, which is false, and the builder is expected to
        // rate that answer status_bad.
        DetectDataModel furniture = (DetectDataModel) data.get("additional_question_data").get(1);
        assertEquals("false", furniture.getDataValue());
        assertEquals("status_bad", furniture.getDataStatus());

        dao.deleteAdditionalQuestionData(device.getmTID());
        // Only the question rows go; the 34 other rows of this tid are expected to stay.
        assertEquals(34, dao.findByTid(device.getmTID()).size());
    }
}
