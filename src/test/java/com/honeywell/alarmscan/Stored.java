/*
 * Test helpers that write devices and services directly through the DAOs, so a test can start from
 * stored data without going through the screens. device() parses a hex record and stores the
 * device plus one row per parsed field and one per answer under its tid. service() stores a
 * service and moves the waiting devices onto its pid.
 */
package com.honeywell.alarmscan;

import android.content.Context;

import com.honeywell.alarmscan.app.dashboard.model.DashboardDataBuilder;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultModel;
import com.honeywell.alarmscan.app.dashboard.model.DetectorDataModel;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;

import java.util.ArrayList;

/**
 * Puts devices and services into the database as the app's screens store them.
 */
public final class Stored {

    /**
     * A scanned device under pid "1", with its results and answers, as DeviceReportActivity's
     * Next stores them.
     */
    public static DeviceInfo device(Context context, String record, String location, boolean[] answers,
                                    String status, String warning) {
        // The current time is the tid that links the device to its result rows.
        String tid = DateUtils.getCurrentTime();
        DetectorDataModel detector = DashboardDataBuilder.parseDetector(record);
        DeviceInfo device = new DeviceInfo(tid, detector.getDetectorID(), location, "nick " + location,
                DashboardDataBuilder.toDetectorTypeName(detector.getDetectorType()), "", status, warning);
        new DeviceInfoDao(context).insert(device);
        DetectResultDao results = new DetectResultDao(context);
        ArrayList<String> fields = detector.getAllFieldsList();
        for (int i = 0; i < fields.size(); i++) {
            // The eighth field is tagged so findWlSerialNumber can find it; the other fields are
            // stored untagged.
            results.insert(i == 7 ? new DetectResultModel(tid, fields.get(i), "wl_serial_number")
                    : new DetectResultModel(tid, fields.get(i)));
        }
        for (boolean answer : answers) {
            // Answers are stored in order as "true" or "false", so a test can read them back by
            // index.
            results.insert(new DetectResultModel(tid, String.valueOf(answer), "additional_question_data"));
        }
        return device;
    }

    /**
     * A service that takes every device still under pid "1", as ServiceLocationActivity's
     * Complete service stores it.
     */
    public static ServiceRecord service(Context context, String status, String warning, String city,
                                        String street, String name) {
        ServiceRecord service = new ServiceRecord(DateUtils.generateId(), status, warning, "Country",
                city, "12345", street, name, "comment on " + name);
        new ServiceRecordDao(context).insert(service);
        // Reassigns the devices to the new service's pid, so devices stored earlier by device()
        // belong to this service.
        new DeviceInfoDao(context).updatePid(service.getmPID());
        return service;
    }

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private Stored() {
    }
}
