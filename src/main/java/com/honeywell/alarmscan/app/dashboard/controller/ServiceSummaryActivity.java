/*
 * Shows the devices stored under pid "1" in a vertical list, and lets the user either finish the
 * service or discard it. Device rows are read from DeviceInfoDao into the shared devices list.
 * That list feeds the adapter. On the right toolbar action it is also rolled up into one status
 * and one warning and sent, with the list itself, to ServiceLocationActivity. The left toolbar
 * action asks for confirmation, then deletes those devices and their detect results and returns to
 * ServiceHistoryActivity. The list is reloaded on every resume, so devices added while this screen
 * was hidden show up when the user comes back.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.ServicesSummaryRcvAdapter;
import com.honeywell.alarmscan.common.DialogUtils;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.framework.app.BaseActivity;

import java.util.ArrayList;

public class ServiceSummaryActivity extends BaseActivity {

    private Button scanDeviceButton;
    private RecyclerView devicesRecycler;
    private LinearLayout scanServiceLayout;

    private ServicesSummaryRcvAdapter adapter;

    /**
     * Filled by loadDevices. The adapter, both summary methods and the finish action all read this
     * same list, so they see the last load, not live database state.
     */
    private ArrayList<DeviceInfo> devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_summary);

        setupToolbar(getString(R.string.service_summary), 0, getString(R.string.cancel), R.drawable.forward_arrow, getString(R.string.finish));

        setToolbarBackground(R.color.bg_scan_service);

        // The finish action reads devices at click time, so it sends whatever the most recent load
        // returned.
        setRightTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceSummaryActivity.this, ServiceLocationActivity.class);
                intent.putExtra("num_of_device", devices.size());
                // Status and warning are each reduced to the worst value found among all devices;
                // see getServiceStatus and getServiceWarning.
                intent.putExtra("service_status", getServiceStatus());
                intent.putExtra("service_warning", getServiceWarning());
                intent.putExtra("is_from_service_report", false);
                intent.putExtra("device_list", devices);
                startActivity(intent);
            }
        });


        // set left title on click listener
        setLeftTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        // bindViews must run before loadDevices, because loadDevices hands the list to the adapter
        // created in bindViews. On first start loadDevices runs again from onResume.
        bindViews();

        loadDevices();
    }

    private void showExitDialog() {
        // The negative button's listener is empty, so choosing it deletes nothing and does not
        // leave the screen.
        DialogUtils.showTwoButtonDialog(this, getString(R.string.dialog_title), getString(R.string.dialog_content), getString(R.string.dialog_no), new DialogUtils.ButtonClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, getString(R.string.dialog_yes), new DialogUtils.ButtonClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceSummaryActivity.this, ServiceHistoryActivity.class);

                // delete
                DeviceInfoDao dao = new DeviceInfoDao(ServiceSummaryActivity.this);
                DetectResultDao detectResultDao = new DetectResultDao(ServiceSummaryActivity.this);
                // Detect results are removed first, because their TIDs can only be reached through
                // the device rows that deleteByPid removes next.
                ArrayList<DeviceInfo> devices = dao.findByPid("1");
                for (int i = 0; i < devices.size(); i++) {
                    detectResultDao.deleteByTid(devices.get(i).getmTID());
                }
                dao.deleteByPid("1");

                // Finishing after starting the history screen keeps this summary off the back
                // stack once its devices are gone.
                startActivity(intent);
                finish();
            }
        });
    }

    private void loadDevices() {

        DeviceInfoDao deviceInfoDao = new DeviceInfoDao(ServiceSummaryActivity.this);

        // Replaces the shared list on every call, so the adapter and later summaries see the fresh
        // query.
        devices = deviceInfoDao.findByPid("1");

        adapter.setDeviceList(devices);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadDevices();
    }

    /**
     * bind views
     */
    private void bindViews() {
        scanServiceLayout = findViewById(R.id.scan_service_ll);

        scanDeviceButton = findViewById(R.id.scan_device_btn);
        FontUtils.setButtonFont(this, scanDeviceButton, "fonts/HoneywellSans-Extrabold.otf");

        devicesRecycler = findViewById(R.id.devices_rcv);
        devicesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new ServicesSummaryRcvAdapter(this);
        devicesRecycler.setAdapter(adapter);
    }

    /**
     * get status of this service
     *
     * @return good, caution or bad
     */
    private String getServiceStatus() {
        // Starts at good, so an empty list, or one whose statuses are all blank or unrecognised,
        // reports status_good.
        String status = "status_good";
        int goodStatusCount = 0;
        int cautionStatusCount = 0;
        int badStatusCount = 0;
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo device = devices.get(i);
            // Blank statuses are skipped, and a value other than the three names matches no case,
            // so neither affects the result.
            if (!StringUtils.isBlank(device.getmDeviceStatus())) {
                switch (device.getmDeviceStatus()) {
                    case "status_good": {
                        goodStatusCount++;
                        break;
                    }
                    case "status_caution": {
                        cautionStatusCount++;
                        break;
                    }
                    case "status_bad": {
                        badStatusCount++;
                        break;
                    }
                }
            }
        }
        // Bad outranks caution whatever the counts: statuses good, caution, bad give status_bad,
        // while good, caution, good give status_caution.
        if (badStatusCount > 0) {
            status = "status_bad";
        } else if (cautionStatusCount > 0) {
            status = "status_caution";
        }
        return status;
    }

    /**
     * get warning of this service
     *
     * @return good, caution or bad
     */
    private String getServiceWarning() {
        // Uses the same worst-wins rollup as getServiceStatus, applied to the warning values; an
        // empty list yields alarm_good.
        String warning = "alarm_good";
        int goodWarningCount = 0;
        int cautionWarningCount = 0;
        int badWarningCount = 0;
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo device = devices.get(i);
            if (!StringUtils.isBlank(device.getmDeviceWarning())) {
                switch (device.getmDeviceWarning()) {
                    case "alarm_good": {
                        goodWarningCount++;
                        break;
                    }
                    case "alarm_caution": {
                        cautionWarningCount++;
                        break;
                    }
                    case "alarm_bad": {
                        badWarningCount++;
                        break;
                    }
                }
            }
        }
        // Example: warnings alarm_caution, alarm_good give alarm_caution, and any alarm_bad gives
        // alarm_bad.
        if (badWarningCount > 0) {
            warning = "alarm_bad";
        } else if (cautionWarningCount > 0) {
            warning = "alarm_caution";
        }
        return warning;
    }

    /**
     * Opens ScanDeviceActivity for the scan button; any other view id matches no case and does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_device_btn: {
                Intent intent = new Intent(ServiceSummaryActivity.this, ScanDeviceActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
}
