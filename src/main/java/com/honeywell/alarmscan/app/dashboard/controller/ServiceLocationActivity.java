/*
 * Collects the service address for a scan and saves it with ServiceRecordDao, either as a new
 * record or as an update to the one ServiceReportActivity passed in, then opens the report. The
 * intent flag is_from_service_report picks the mode in initViews and is kept in fromServiceReport,
 * which onClick and returnToReport read again. The fill-address button opens MapsActivity after a
 * Play Services check, and onActivityResult copies the returned Address into the text fields. The
 * complete button saves the six fields, hands the PID to DeviceInfoDao.updatePid, and starts
 * ServiceReportActivity with the saved record before finishing.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.framework.app.BaseActivity;

import java.util.ArrayList;

public class ServiceLocationActivity extends BaseActivity {

    private TextView scannedDeviceText;
    private TextView locationTipText;
    private Button fillAddressButton;

    private TextView streetLabel;
    private TextView zipLabel;
    private TextView cityLabel;
    private TextView countryLabel;
    private TextView apartNameLabel;
    private TextView commentLabel;

    private EditText streetEdit;
    private EditText zipEdit;
    private EditText cityEdit;
    private EditText countryEdit;
    private EditText commentEdit;
    private EditText apartNameEdit;

    private Button completeServiceButton;

    /**
     * True when launched from ServiceReportActivity to edit an existing record; false when
     * creating a record from a fresh scan.
     */
    private boolean fromServiceReport;
    /**
     * The record being edited; set only in report mode, so the create path must not read it.
     */
    private ServiceRecord serviceRecord;
    /**
     * Last address chosen on the map screen; only read inside onActivityResult.
     */
    private Address selectedAddress;

    /**
     * The toolbar's left title runs the same return path as the back key, so both routes go
     * through returnToReport.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_location);
        setupToolbar(getString(R.string.service_location), R.drawable.navi_back,
                getString(R.string.back), 0, null);
        setToolbarBackground(R.color.bg_scan_service);

        setLeftTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToReport();
            }
        });

        initViews();
    }

    /**
     * Reads the launch extras, binds and styles the views, then fills the fields. In create mode
     * they are prefilled from the record linked to one of the scanned devices, if findDeviceRecord
     * finds one. In edit mode they come from the passed record, which must be present or its
     * getters throw.
     */
    private void initViews() {
        fromServiceReport = getIntent().getBooleanExtra("is_from_service_report", false);
        int mLscanedDevices = getIntent().getIntExtra("num_of_device", 0);

        scannedDeviceText = findViewById(R.id.scanned_device_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, scannedDeviceText, "fonts/HoneywellSans-Bold.otf");

        locationTipText = findViewById(R.id.location_tip_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, locationTipText, "fonts/HoneywellSans-Book.otf");

        fillAddressButton = findViewById(R.id.fill_address_btn);
        FontUtils.setButtonFont(ServiceLocationActivity.this, fillAddressButton, "fonts/HoneywellSans-Extrabold.otf");
        FontUtils.setButtonFont(ServiceLocationActivity.this, fillAddressButton, "fonts/HoneywellSans-Extrabold.otf");

        streetLabel = findViewById(R.id.street_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, streetLabel, "fonts/HoneywellSans-Bold.otf");

        streetEdit = findViewById(R.id.street_et);
        zipLabel = findViewById(R.id.zip_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, zipLabel, "fonts/HoneywellSans-Bold.otf");

        zipEdit = findViewById(R.id.zip_et);
        cityLabel = findViewById(R.id.city_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, cityLabel, "fonts/HoneywellSans-Bold.otf");

        cityEdit = findViewById(R.id.city_et);
        countryLabel = findViewById(R.id.country_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, countryLabel, "fonts/HoneywellSans-Bold.otf");

        countryEdit = findViewById(R.id.country_et);
        commentLabel = findViewById(R.id.additional_comment_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, commentLabel, "fonts/HoneywellSans-Bold.otf");

        commentEdit = findViewById(R.id.comment_et);

        apartNameLabel = findViewById(R.id.apart_name_tv);
        FontUtils.setTextViewFont(ServiceLocationActivity.this, apartNameLabel, "fonts/HoneywellSans-Bold.otf");
        apartNameEdit = findViewById(R.id.apart_name_et);

        completeServiceButton = findViewById(R.id.complete_service_btn);
        FontUtils.setButtonFont(ServiceLocationActivity.this, completeServiceButton, "fonts/HoneywellSans-Extrabold.otf");

        if (!fromServiceReport) {
            // A count above one uses the plural string; 0 and 1 both use the singular one.
            if (mLscanedDevices > 1) {
                scannedDeviceText.setText(getString(R.string.scanned_devices, String.valueOf(mLscanedDevices)));
            } else {
                scannedDeviceText.setText(getString(R.string.scanned_device, String.valueOf(mLscanedDevices)));
            }

            // The device list extra must be present, since findDeviceRecord iterates it without a
            // null check.
            ArrayList<DeviceInfo> devices = (ArrayList<DeviceInfo>) getIntent().getSerializableExtra("device_list");
            ServiceRecord record = findDeviceRecord(devices);

            if (record != null) {
                streetEdit.setText(record.getmStreet());
                zipEdit.setText(record.getmZip_code());
                cityEdit.setText(record.getmCity());
                countryEdit.setText(record.getmCountry());
                commentEdit.setText(record.getmComment());
                apartNameEdit.setText(record.getmApartment_name());
            }

            // The same button is labelled complete in create mode and update location in edit
            // mode.
            completeServiceButton.setText(getString(R.string.complete_service));
        } else {
            scannedDeviceText.setVisibility(View.GONE);
            locationTipText.setVisibility(View.GONE);

            // ServiceReportActivity's edit-location button puts this extra together with the
            // is_from_service_report flag.
            serviceRecord = (ServiceRecord) getIntent().getSerializableExtra("service_db_model");
            streetEdit.setText(serviceRecord.getmStreet());
            zipEdit.setText(serviceRecord.getmZip_code());
            cityEdit.setText(serviceRecord.getmCity());
            countryEdit.setText(serviceRecord.getmCountry());
            commentEdit.setText(serviceRecord.getmComment());
            apartNameEdit.setText(serviceRecord.getmApartment_name());

            completeServiceButton.setText(getString(R.string.update_location));
        }

        // Places each cursor after the prefilled text so typing appends instead of inserting at
        // the start.
        apartNameEdit.setSelection(apartNameEdit.getText().length());
        streetEdit.setSelection(streetEdit.getText().length());
        zipEdit.setSelection(zipEdit.getText().length());
        cityEdit.setSelection(cityEdit.getText().length());
        countryEdit.setSelection(countryEdit.getText().length());
        commentEdit.setSelection(commentEdit.getText().length());
    }

    /**
     * Looks up each scanned device by serial number, stops at the first stored one whose PID is
     * not "1", and loads the service record with that PID. If no device qualifies, info is
     * whatever the last lookup gave. With A (stored, PID "1") then B (not stored), info ends null
     * and null is returned. With A (not stored) then B (stored, PID "P7"), the loop breaks at B
     * and record P7 is loaded.
     */
    private ServiceRecord findDeviceRecord(ArrayList<DeviceInfo> devices) {
        DeviceInfoDao infoDao = new DeviceInfoDao(ServiceLocationActivity.this);
        DeviceInfo info = null;
        for (int i = 0 ; i < devices.size() ; i++) {
            info = infoDao.findByDeviceSn(devices.get(i).getmDeviceSN());
            if (info != null && !"1".equals(info.getmPID())) break;
        }

        ServiceRecord record = null;
        if (info != null) {
            String pid = info.getmPID();

            record = new ServiceRecordDao(ServiceLocationActivity.this).findByPid(pid);
        }
        return record;
    }

    /**
     * Dispatches by view id. The fill button opens the map picker only when Play Services is
     * usable. The complete button builds a ServiceRecord from the six text fields and saves it.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fill_address_btn:
                if (checkPlayServices()) {
                    Intent mapIntent = new Intent(ServiceLocationActivity.this, MapsActivity.class);
                    startActivityForResult(mapIntent, 37);
                }
                break;
            case R.id.complete_service_btn:
                Intent reportIntent = new Intent(ServiceLocationActivity.this, ServiceReportActivity.class);

                ServiceRecordDao recordDao = new ServiceRecordDao(ServiceLocationActivity.this);

                String mCountry = countryEdit.getText().toString();
                String mCity = cityEdit.getText().toString();
                String mZip = zipEdit.getText().toString();
                String mStreet = streetEdit.getText().toString();
                String mApartName = apartNameEdit.getText().toString();
                String mComment = commentEdit.getText().toString();

                String mPId;
                String mStatus;
                String mWarning;
                // Edit mode keeps the existing PID, status and warning so updateRecord rewrites
                // the same record. Create mode takes status and warning from the launching
                // intent's extras and generates a new PID.
                if (fromServiceReport) {
                    mPId = serviceRecord.getmPID();
                    mStatus = serviceRecord.getmStatus();
                    mWarning = serviceRecord.getmWarning();
                } else {
                    mStatus = getIntent().getStringExtra("service_status");
                    mWarning = getIntent().getStringExtra("service_warning");
                    mPId = DateUtils.generateId();
                }

                ServiceRecord recordModel = new ServiceRecord(mPId, mStatus, mWarning,
                        mCountry, mCity, mZip, mStreet, mApartName, mComment);

                // A new PID is inserted; a reused PID is updated in place, keyed by that PID.
                if (!fromServiceReport) {
                    recordDao.insert(recordModel);
                } else {
                    recordDao.updateRecord(mPId, recordModel);
                }

                // Runs after the record is saved, with the same PID; ServiceReportActivity later
                // loads its device list with findByPid on that PID.
                DeviceInfoDao infoDao = new DeviceInfoDao(ServiceLocationActivity.this);
                infoDao.updatePid(mPId);

                reportIntent.putExtra("service_location_model", recordModel);
                startActivity(reportIntent);
                // Finishing removes this screen from the back stack, so leaving the report follows
                // its own back handling instead of returning here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only a result code of 37 is handled; any other code leaves the fields unchanged. Street and
     * city are always overwritten, even with empty text. Zip and country are set only when the
     * address has a usable value, so earlier entries survive. Blank values and the literal text
     * "null" are treated as absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 37) {
            selectedAddress = data.getParcelableExtra("com.honeywell.soundwave.RESULT_DATA_KEY_OBJECT");
            if (selectedAddress != null) {
                isChineseLocale();

                StringBuilder streetBuilder = new StringBuilder();
                // The feature name is prefixed only when it adds something. With feature "12" and
                // thoroughfare "Main St" the street becomes "12 Main St". If the feature name
                // equals the thoroughfare or the postal code, it is dropped to avoid repeating it.
                if (!StringUtils.isBlank(selectedAddress.getFeatureName()) && !selectedAddress.getFeatureName().equals("null")
                        && !selectedAddress.getFeatureName().equals(selectedAddress.getPostalCode())
                        && !selectedAddress.getFeatureName().equals(selectedAddress.getThoroughfare())) {
                    streetBuilder.append(selectedAddress.getFeatureName()).append(" ");
                }
                if (!StringUtils.isBlank(selectedAddress.getThoroughfare()) && !selectedAddress.getThoroughfare().equals("null")) {
                    streetBuilder.append(selectedAddress.getThoroughfare());
                }
                streetEdit.setText(streetBuilder);
                if (!StringUtils.isBlank(selectedAddress.getPostalCode()) && !selectedAddress.getPostalCode().equals("null")) {
                    zipEdit.setText(selectedAddress.getPostalCode());
                }
                StringBuilder cityBuilder = new StringBuilder();
                if (!StringUtils.isBlank(selectedAddress.getLocality()) && !selectedAddress.getLocality().equals("null")) {
                    cityBuilder.append(selectedAddress.getLocality());
                }

                cityEdit.setText(cityBuilder);
                if (!StringUtils.isBlank(selectedAddress.getCountryName()) && !selectedAddress.getCountryName().equals("null")) {
                    countryEdit.setText(selectedAddress.getCountryName());
                }
            }

            // Cursor placement runs even when no address came back, keeping each field's cursor at
            // its end.
            streetEdit.setSelection(streetEdit.getText().length());
            zipEdit.setSelection(zipEdit.getText().length());
            cityEdit.setSelection(cityEdit.getText().length());
            countryEdit.setSelection(countryEdit.getText().length());
        }
    }

    /**
     * Compares the locale's ISO language code, such as "zh", using endsWith.
     */
    private boolean isChineseLocale() {//true:中文, false:other
        String mLocalLanguage = getResources().getConfiguration().locale.getLanguage();
        if (mLocalLanguage.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        returnToReport();
    }

    /**
     * In edit mode ServiceReportActivity finished itself when opening this screen, so it is
     * started again with the unchanged record. Otherwise this screen just closes and whatever is
     * below it on the stack shows.
     */
    private void returnToReport(){
        if (fromServiceReport) {
            Intent serviceReportIntent = new Intent(ServiceLocationActivity.this, ServiceReportActivity.class);
            serviceReportIntent.putExtra("service_location_model", serviceRecord);
            startActivity(serviceReportIntent);
            finish();
        } else {
            finish();
        }
    }

    /*
    Check the device to make sure it has the Google Play Services APK.
    If it doesn't, display a dialog that allows users to download the APK from the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Returns false on any result other than SUCCESS. The dialog, with request code 2404, is
        // shown only when the error is user-resolvable; otherwise the map is simply not opened.
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 2404).show();
            }
            return false;
        }
        return true;
    }
}
