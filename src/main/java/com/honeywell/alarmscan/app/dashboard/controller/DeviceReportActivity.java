/*
 * Shows the report for one scanned detector, in one of two modes chosen by an intent flag: a fresh
 * scan whose grouped data arrives ready-made in a HashMap extra, or a stored record rebuilt from
 * the DAOs through DashboardDataBuilder into a map of the same shape. onCreate binds the views,
 * renders each section from the map's lists, and wires the location picker and the touch handlers
 * that hide the keyboard and picker. In fresh mode the toolbar's right button writes a DeviceInfo
 * plus one result row per raw field and per answer, then opens ServiceSummaryActivity. In stored
 * mode, back or the left title button updates the record and rewrites its answers. The
 * isSubmitting flag limits each instance to one save, and additionalQuestions is the list that the
 * question views edit and both save paths read.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DashboardDataBuilder;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectDataModel;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultModel;
import com.honeywell.alarmscan.app.dashboard.model.DetectorDataModel;
import com.honeywell.alarmscan.app.dashboard.model.Device;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.DeviceModel;
import com.honeywell.alarmscan.app.dashboard.view.AdditionalQuestionView;
import com.honeywell.alarmscan.app.dashboard.view.DetectorDataCommonView;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.framework.app.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceReportActivity extends BaseActivity {
    private Context context;
    private String deviceType;
    private TextView deviceStatusText, deviceTypeText, deviceLocationText, deviceNameText, additionalCommentLabel,
            alarmInfoLabel, faultsAndAlarmsLabel, wlDeviceType, wlModuleInfoLabel, additionalInfoLabel,
            nicknameLabel, locatedLabel, locatedText, deviceWarningText;
    private LinearLayout alarmInfoLayout, faultsAndAlarmsLayout, additionalQuestionLayout,
            wlModuleInfoLayout, locatedLayout;
    private RelativeLayout deviceStatusLayout, wlDeviceLayout, deviceLayout, deviceWarningLayout,
            deviceLocationLayout, editLocationLayout, showLocationLayout;
    /**
     * The same list object as the map's "additional_question_data" entry. Taps on an
     * AdditionalQuestionView change the DetectDataModel values inside it, and both save paths read
     * getDataValue from it. loadDeviceData must therefore have set it before any save can run.
     */
    private ArrayList additionalQuestions;
    private EditText commentEdit, nicknameEdit;
    private ImageView statusIcon, deviceIcon, wlDeviceIcon, locatedIcon, warningIcon;
    private String savedDeviceType;
    private boolean isFromDetectorDatabase;
    /**
     * Set only by computeDeviceStatus in fresh mode and written into the new DeviceInfo on submit.
     * In stored mode it stays null, because the status shown there comes from the saved record.
     */
    private String deviceStatus;
    /**
     * Set only by computeAlarmStatus in fresh mode. It holds one of alarm_good, alarm_caution or
     * alarm_bad and is stored with the new DeviceInfo.
     */
    private String alarmStatus;
    private ListView locationList;
    private ImageButton editLocationButton;
    private Button updateButton;
    /**
     * Set true by the first save and never reset, so repeated taps on the right button or repeated
     * back presses save at most once before finish takes effect.
     */
    private boolean isSubmitting = false;
    /**
     * onItemClick maps the tapped row index back through this list, so it must hold the same
     * entries, in the same order, as the adapter built on it in bindViews.
     */
    private List<String> locationOptions = new ArrayList<>();
    /**
     * True while the location list is shown. The update button is hidden for exactly that time, so
     * every path that closes the list also shows the button again and clears this flag.
     */
    private boolean isLocationListOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_report);
        context = this;

        // Order matters here. loadDeviceData writes into views that bindViews binds, and
        // setLocationListeners needs locatedIcon and locatedText already bound. setupUI runs last
        // so that its recursive walk also reaches the rows loadDeviceData added to the section
        // layouts.
        bindViews();
        loadDeviceData();
        loadLocationOptions();
        setLocationListeners();

        setupUI(findViewById(R.id.root_view_rl));
    }

    /**
     * Adds five fixed localized choices. onCreate calls it once; a second call would list every
     * choice twice.
     */
    private void loadLocationOptions() {
        locationOptions.add(getString(R.string.bedroom));
        locationOptions.add(getString(R.string.hall));
        locationOptions.add(getString(R.string.living_room));
        locationOptions.add(getString(R.string.kitchen));
        locationOptions.add(getString(R.string.other));
    }

    private void bindViews() {
        //initialize right title button
        setRightTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fresh-scan submit. The guard stops a double tap from inserting the same device
                // and results twice.
                if (!isSubmitting) {
                    isSubmitting = true;
                    Intent intent = new Intent(DeviceReportActivity.this, ServiceSummaryActivity.class);
                    // This string is the first argument of the DeviceInfo and of every
                    // DetectResultModel below. saveDevice later passes the stored record's getmTID
                    // in that position, so this value is what joins a device row to its result
                    // rows. If the extra is blank, the current time is used instead.
                    String scanTime = getIntent().getStringExtra("current_time");//get current date/time
                    if (StringUtils.isBlank(scanTime)) {
                        scanTime = DateUtils.getCurrentTime();
                    }
                    // Reads the displayed location and nickname, not the edit fields. Edits only
                    // count once the update button has copied them into these views.
                    String deviceLocation = deviceLocationText.getText().toString();//user enter
                    String deviceNickname = deviceNameText.getText().toString();//user enter
                    savedDeviceType = getIntent().getStringExtra(ScanDeviceNameInfoActivity.EXTRA_DEVICE_TYPE_KEY);//get from intent
                    String mDeviceSN = getIntent().getStringExtra("device_sn");//get from intent
                    String comments = commentEdit.getText().toString();//get from user enter
                    DeviceInfo device = new DeviceInfo(scanTime, mDeviceSN, deviceLocation, deviceNickname,
                            savedDeviceType, comments, deviceStatus, alarmStatus);
                    DeviceInfoDao deviceInfoDao = new DeviceInfoDao(DeviceReportActivity.this);
                    deviceInfoDao.insert(device);

                    DetectResultDao detectResultDao = new DetectResultDao(DeviceReportActivity.this);
                    // The raw detector data must be in the intent in fresh mode; without it,
                    // getAllFieldsList is called on null and throws.
                    DetectorDataModel detectorDataModel = (DetectorDataModel) getIntent().getSerializableExtra(ScanDeviceNameInfoActivity.DELIVER_RAW_DATA_INTENT_KEY);
                    ArrayList<String> fieldList = detectorDataModel.getAllFieldsList();
                    // Stores one row per raw field, in list order. Only the field at position 7
                    // carries the "wl_serial_number" tag, so the order of getAllFieldsList decides
                    // which value receives it.
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (i == 7) {
                            detectResultDao.insert(new DetectResultModel(scanTime, fieldList.get(i), "wl_serial_number"));
                        } else {
                            detectResultDao.insert(new DetectResultModel(scanTime, fieldList.get(i)));
                        }
                    }
                    // Answers go in after the raw fields, tagged "additional_question_data", one
                    // row per question in list order. loadDeviceData later reads them back in that
                    // order into its answer array.
                    for (int i = 0; i < additionalQuestions.size(); i++) {
                        DetectDataModel detectDataModel = (DetectDataModel) additionalQuestions.get(i);
                        DetectResultModel detectResultModel = new DetectResultModel(scanTime, String.valueOf(detectDataModel.getDataValue()), "additional_question_data");
                        detectResultDao.insert(detectResultModel);
                    }
                    // finish removes this report from the back stack, so returning from the
                    // summary does not land here and allow a second submit.
                    startActivity(intent);
                    finish();
                }
            }
        });
        deviceStatusLayout = findViewById(R.id.device_status_rl);
        deviceWarningLayout = findViewById(R.id.device_warning_rl);
        alarmInfoLayout = findViewById(R.id.alarm_info_ll);
        faultsAndAlarmsLayout = findViewById(R.id.faults_and_alarms_ll);
        additionalQuestionLayout = findViewById(R.id.additional_question_ll);
        wlDeviceLayout = findViewById(R.id.wl_device_rl);
        wlDeviceIcon = findViewById(R.id.wl_device_icon_iv);
        wlModuleInfoLayout = findViewById(R.id.wl_module_info_ll);

        alarmInfoLabel = findViewById(R.id.alarm_info_tv);
        FontUtils.setTextViewFont(this, alarmInfoLabel, "fonts/HoneywellSans-Medium.otf");
        faultsAndAlarmsLabel = findViewById(R.id.faults_and_alarms_tv);
        FontUtils.setTextViewFont(this, faultsAndAlarmsLabel, "fonts/HoneywellSans-Medium.otf");
        wlDeviceType = findViewById(R.id.wl_device_type_tv);
        FontUtils.setTextViewFont(this, wlDeviceType, "fonts/HoneywellSans-Book.otf");
        wlModuleInfoLabel = findViewById(R.id.wl_module_info_tv);
        FontUtils.setTextViewFont(this, wlModuleInfoLabel, "fonts/HoneywellSans-Medium.otf");
        additionalInfoLabel = findViewById(R.id.additional_info_tv);
        FontUtils.setTextViewFont(this, additionalInfoLabel, "fonts/HoneywellSans-Medium.otf");
        additionalCommentLabel = findViewById(R.id.additional_comment_tv);
        FontUtils.setTextViewFont(this, additionalCommentLabel, "fonts/HoneywellSans-Bold.otf");
        deviceNameText = findViewById(R.id.device_name_tv);
        FontUtils.setTextViewFont(this, deviceNameText, "fonts/HoneywellSans-Bold.otf");
        deviceLocationText = findViewById(R.id.device_location_tv);
        FontUtils.setTextViewFont(this, deviceLocationText, "fonts/HoneywellSans-Book.otf");
        deviceTypeText = findViewById(R.id.device_type_tv);
        FontUtils.setTextViewFont(this, deviceTypeText, "fonts/HoneywellSans-Book.otf");
        deviceStatusText = findViewById(R.id.device_status_tv);
        FontUtils.setTextViewFont(this, deviceStatusText, "fonts/HoneywellSans-Bold.otf");
        deviceWarningText = findViewById(R.id.device_warning_tv);
        FontUtils.setTextViewFont(this, deviceWarningText, "fonts/HoneywellSans-Bold.otf");

        editLocationButton = findViewById(R.id.edit_location_iv);

        // Switches the header to edit mode and fills the edit fields from the displayed values. It
        // uses fields that are assigned further down in bindViews; this works because a click can
        // only arrive after onCreate has returned.
        editLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLocationLayout.setVisibility(View.VISIBLE);
                showLocationLayout.setVisibility(View.GONE);
                locatedText.setText(deviceLocationText.getText());
                nicknameEdit.setText(deviceNameText.getText());
            }
        });
        editLocationLayout = findViewById(R.id.edit_location_rl);
        showLocationLayout = findViewById(R.id.show_location_rl);
        locatedText = findViewById(R.id.located_et);
        nicknameEdit = findViewById(R.id.nickname_et);
        statusIcon = findViewById(R.id.status_iv);
        warningIcon = findViewById(R.id.warning_iv);
        deviceIcon = findViewById(R.id.device_icon_iv);
        locatedLabel = findViewById(R.id.located_tv);
        FontUtils.setTextViewFont(this, locatedLabel, "fonts/HoneywellSans-Bold.otf");
        nicknameLabel = findViewById(R.id.nickname_tv);
        FontUtils.setTextViewFont(this, nicknameLabel, "fonts/HoneywellSans-Bold.otf");
        locatedIcon = findViewById(R.id.located_iv);
        locationList = findViewById(R.id.location_listview);

        locationList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_location_listview, R.id.item_location_tv, locationOptions));
        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Puts the chosen option into the edit field only. The displayed location changes
                // only when the update button is tapped.
                locatedText.setText(locationOptions.get(index));
                locationList.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                isLocationListOpen = false;
            }
        });

        updateButton = findViewById(R.id.update_btn);
        FontUtils.setTextViewFont(this, updateButton, "fonts/HoneywellSans-Extrabold.otf");
        // Commits edit mode. It copies nickname and location back into the display views, which
        // are what both save paths read.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLocationLayout.setVisibility(View.GONE);
                showLocationLayout.setVisibility(View.VISIBLE);
                deviceNameText.setText(nicknameEdit.getText());
                deviceLocationText.setText(locatedText.getText());
            }
        });
        commentEdit = findViewById(R.id.comment_et);
        deviceLayout = findViewById(R.id.device_rl);
        deviceLocationLayout = findViewById(R.id.device_location_rl);

        locatedLayout = findViewById(R.id.located_ll);
    }

    /**
     * Wires the location picker. The icon toggles the list, and touching the location field closes
     * it.
     */
    private void setLocationListeners() {
        locatedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches hide the keyboard and move focus onto the list, so the location
                // field does not keep focus and reopen the keyboard. Only the list's visibility,
                // the update button and the flag differ between them.
                if (isLocationListOpen) {
                    hideKeyboard();
                    locationList.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    isLocationListOpen = false;
                    //make the screen get focus instead of the location edittext
                    locationList.setFocusableInTouchMode(true);
                    locationList.setFocusable(true);
                    locationList.requestFocus();
                } else {
                    hideKeyboard();
                    locationList.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.GONE);
                    isLocationListOpen = true;
                    //make the screen get focus instead of the location edittext
                    locationList.setFocusableInTouchMode(true);
                    locationList.setFocusable(true);
                    locationList.requestFocus();
                }
            }
        });
        locatedText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the picker whenever the location field is touched. Returning false lets
                // the field still handle the touch itself, for example to take focus.
                locationList.clearFocus();
                locationList.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                isLocationListOpen = false;
                //make the screen get focus instead of the location edittext
                locationList.setFocusable(true);
                locationList.setFocusableInTouchMode(true);
                locationList.requestFocus();
                return false;
            }
        });
    }

    /**
     * Builds a single map, from either source, whose entries are lists of DetectDataModel, then
     * renders both modes the same way. The map must hold non-null lists under
     * alarm_info_detect_data, faults_and_alarm_detect_data, wl_detect_data and
     * additional_question_data, or the size calls below throw. Fresh mode also needs
     * all_device_data and all_alarm_data for the status computations.
     */
    private void loadDeviceData() {
        ArrayList allDetectData;
        ArrayList alarmInfoDetectData;
        ArrayList faultsAndAlarmDetectData;
        ArrayList mWLDeviceDetectData;
        ArrayList allAlarmData;
        ArrayList additionalQuestionData;
        HashMap hashMap;

        // If the flag is missing it defaults to false, which means fresh-scan mode.
        isFromDetectorDatabase = getIntent().getBooleanExtra("is_data_from_detector_database", false);
        if (isFromDetectorDatabase) {
            // Stored mode shows a back icon with a left label and no right button, so saving
            // happens through the left button or the back key.
            setupToolbar(getString(R.string.device_report), R.drawable.navi_back, getString(R.string.device), 0, null);
            makeBackTextTransparent();
            final DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("device_info_model");
            final String status = deviceInfo.getmDeviceStatus();
            final String warning = deviceInfo.getmDeviceWarning();
            // Status and warning come from the saved record rather than being recomputed. The
            // toolbar colour reflects the worse of the two.
            updateStatusStyle(status);
            updateWarningStyle(warning);
            updateStatusColor(status, warning);

            deviceNameText.setText(deviceInfo.getmDeviceNickname());
            deviceLocationText.setText(deviceInfo.getmDeviceLocation());
            if (!StringUtils.isBlank(deviceInfo.getmDeviceComments())) {
                commentEdit.setText(deviceInfo.getmDeviceComments());
            }
            commentEdit.setSelection(commentEdit.getText().length());// 将光标移至文字末尾

            DetectResultDao detectResultDao = new DetectResultDao(context);
            // The result rows and saved answers are both looked up by the record's TID, which is
            // the key the submit handler wrote as scanTime.
            ArrayList<DetectResultModel> detectResultModels = detectResultDao.findByTid(deviceInfo.getmTID());
			ArrayList<DetectResultModel> questionResultModels = detectResultDao.findAdditionalQuestionData(deviceInfo.getmTID());
            // answer[i] follows the order returned by findAdditionalQuestionData. Boolean.valueOf
            // gives true only for "true" in any case, so null or any other text becomes false.
            boolean[] answer = new boolean[questionResultModels.size()];
            for(int i=0; i<questionResultModels.size(); i++) {
                answer[i] = Boolean.valueOf(questionResultModels.get(i).getmValue());
            }
            DetectorDataModel detectorDataModel = new DetectorDataModel(detectResultModels);
            deviceType = DashboardDataBuilder.toDetectorTypeName(detectorDataModel.getDetectorType());
            // Rebuilds the same map shape that fresh mode receives, with the saved answers
            // applied, so the rendering below needs no mode checks.
            hashMap = DashboardDataBuilder.buildLocalizedDetectorData(getApplicationContext(), detectorDataModel, answer, deviceInfo.getmTID());

            // The left title button saves the edits and closes the screen, the same as the back
            // key.
            setLeftTitleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveDevice(deviceInfo);
                }
            });
        } else {
            // Fresh mode shows only a forward button on the right, which runs the submit handler
            // registered in bindViews.
            setupToolbar(getString(R.string.device_report), 0, null, R.drawable.forward_arrow, getString(R.string.next));
            hashMap = (HashMap) getIntent().getSerializableExtra(ScanDeviceNameInfoActivity.DETECT_DATA_INTENT_KEY);
            deviceNameText.setText(getIntent().getStringExtra("room_name"));
            deviceLocationText.setText(getIntent().getStringExtra("which_room"));

            deviceType = getIntent().getStringExtra(ScanDeviceNameInfoActivity.EXTRA_DEVICE_TYPE_KEY);
            // Each compute call must run before its style call, because the style method reads the
            // field that the compute call sets.
            computeDeviceStatus(hashMap);
            updateStatusStyle(deviceStatus);
            computeAlarmStatus(hashMap);
            updateWarningStyle(alarmStatus);
            // Fresh mode uses a fixed scan background for the toolbar, not the status colour used
            // in stored mode.
            setToolbarBackground(R.color.bg_scan_service);
        }


        deviceTypeText.setText(deviceType);
        //update the icon according to the device type
        Device device = new Device(this, deviceType);
        if (device.getmDeviceClass() != null && !device.getmDeviceClass().equals(DeviceModel.UNKNOWN)) {
            deviceIcon.setImageResource(device.getmDeviceClass().getmIconID());
            alarmInfoLabel.setText(getString(R.string.alarm_info_title, device.getmDeviceClass().getmName()));
        }
        allDetectData = (ArrayList) hashMap.get("all_detect_data");
        alarmInfoDetectData = (ArrayList) hashMap.get("alarm_info_detect_data");
        faultsAndAlarmDetectData = (ArrayList) hashMap.get("faults_and_alarm_detect_data");
        mWLDeviceDetectData = (ArrayList) hashMap.get("wl_detect_data");
        allAlarmData = (ArrayList) hashMap.get("all_alarm_data");
        additionalQuestionData = (ArrayList) hashMap.get("additional_question_data");
        // The list is shared, not copied, so answer toggles in the question views land in the same
        // models the save paths iterate.
        additionalQuestions = additionalQuestionData;

        for (int i = 0; i < alarmInfoDetectData.size(); i++) {
            DetectorDataCommonView detectorDataCommonView = createDetectorDataView((DetectDataModel) alarmInfoDetectData.get(i));
            alarmInfoLayout.addView(detectorDataCommonView);
        }

        for (int i = 0; i < faultsAndAlarmDetectData.size(); i++) {
            DetectorDataCommonView detectorDataCommonView = createDetectorDataView((DetectDataModel) faultsAndAlarmDetectData.get(i));
            faultsAndAlarmsLayout.addView(detectorDataCommonView);
        }

        // The wireless device header, section and label are hidden together when there is no
        // wireless data, and shown together otherwise.
        if (mWLDeviceDetectData.size() == 0) {
            wlDeviceLayout.setVisibility(View.GONE);
            wlModuleInfoLayout.setVisibility(View.GONE);
            wlModuleInfoLabel.setVisibility(View.GONE);

        } else {
            wlDeviceLayout.setVisibility(View.VISIBLE);
            wlModuleInfoLayout.setVisibility(View.VISIBLE);
            wlModuleInfoLabel.setVisibility(View.VISIBLE);

            for (int i = 0; i < mWLDeviceDetectData.size(); i++) {
                DetectorDataCommonView detectorDataCommonView = createDetectorDataView((DetectDataModel) mWLDeviceDetectData.get(i));
                wlModuleInfoLayout.addView(detectorDataCommonView);
            }

        }

        for (int i = 0; i < additionalQuestionData.size(); i++) {
            AdditionalQuestionView additionalQuestionView = createAdditionalQuestionView((DetectDataModel) additionalQuestionData.get(i));
            additionalQuestionLayout.addView(additionalQuestionView);
        }
    }

    /**
     * Either input can force the colour, and bad outranks caution, which outranks OK. For example,
     * status_caution with alarm_bad gives the bad colour, and status_good with alarm_good gives
     * OK.
     */
    private void updateStatusColor(final String status, final String warning) {
        if ("status_bad".equals(status) || "alarm_bad".equals(warning)) {
            setToolbarBackground(R.color.status_bad);
        } else if ("status_caution".equals(status) || "alarm_caution".equals(warning)) {
            setToolbarBackground(R.color.status_caution);
        } else {
            setToolbarBackground(R.color.status_OK);
        }
    }

    /**
     * Updates only location, nickname and comment on the stored record; its status fields are not
     * passed. Answers are deleted and then reinserted under the TID, so the number of saved
     * answers does not grow with every save.
     */
    private void saveDevice(DeviceInfo deviceInfo) {
        if (!isSubmitting) {
            isSubmitting = true;
            String tID = deviceInfo.getmTID();
            DeviceInfoDao deviceInfoDao = new DeviceInfoDao(DeviceReportActivity.this);
            deviceInfoDao.updateDeviceInfo(tID, deviceLocationText.getText().toString(), deviceNameText.getText().toString(), commentEdit.getText().toString());

            //save the questions
            DetectResultDao detectResultDao = new DetectResultDao(this);
            detectResultDao.deleteAdditionalQuestionData(tID);
            for (int i = 0; i < additionalQuestions.size(); i++) {
                DetectDataModel detectDataModel = (DetectDataModel) additionalQuestions.get(i);
                DetectResultModel detectResultModel = new DetectResultModel(tID, String.valueOf(detectDataModel.getDataValue()), "additional_question_data");
                detectResultDao.insert(detectResultModel);
            }

            finish();
        }
    }

    /**
     * Only the three alarm_* values change the banner. Any other value leaves the warning layout
     * as it was inflated.
     */
    private void updateWarningStyle(final String warning) {
        switch (warning) {
            case "alarm_good":
                deviceWarningLayout.setVisibility(View.GONE);
                break;
            case "alarm_caution":
                deviceWarningLayout.setVisibility(View.VISIBLE);
                deviceWarningText.setText(getString(R.string.device_warning_caution));
                deviceWarningLayout.setBackgroundColor(context.getResources().getColor(R.color.status_caution));
                warningIcon.setBackgroundResource(R.drawable.status_caution);
                break;
            case "alarm_bad":
                deviceWarningLayout.setVisibility(View.VISIBLE);
                deviceWarningText.setText(getString(R.string.device_warning_bad));
                deviceWarningLayout.setBackgroundColor(context.getResources().getColor(R.color.status_bad));
                warningIcon.setBackgroundResource(R.drawable.status_bad);
                break;

        }
    }

    /**
     * Maps statuses in the alarm list to an alarm level, with the worst one winning. For example,
     * statuses [status_good, status_caution, status_caution] give caution=2 and bad=0, so the
     * result is alarm_caution. An empty list gives alarm_good.
     */
    private void computeAlarmStatus(final HashMap<String, ArrayList> hashMap) {
        ArrayList allAlarmData = hashMap.get("all_alarm_data");
        int caution = 0;
        int bad = 0;
        for (int i = 0; i < allAlarmData.size(); i++) {
            final String status = ((DetectDataModel) allAlarmData.get(i)).getDataStatus();

            if ("status_bad".equals(status)) {
                bad++;
            } else if ("status_caution".equals(status)) {
                caution++;
            }
        }

        if (bad > 0) {
            alarmStatus = "alarm_bad";
        } else if (caution > 0) {
            alarmStatus = "alarm_caution";
        } else {
            alarmStatus = "alarm_good";
        }
    }

    /**
     * Blank statuses and any value outside the three cases are ignored. For example, [status_good,
     * "", status_bad] gives bad=1, so the result is status_bad. An empty list gives status_good.
     */
    private void computeDeviceStatus(final HashMap<String, ArrayList> hashMap) {
        final ArrayList<DetectDataModel> allDeviceData = hashMap.get("all_device_data");
        int good = 0;
        int caution = 0;
        int bad = 0;

        for (int i = 0; i < allDeviceData.size(); i++) {
            DetectDataModel detectDataModel = allDeviceData.get(i);
            if (!StringUtils.isBlank(detectDataModel.getDataStatus())) {
                switch (detectDataModel.getDataStatus()) {
                    case "status_good":
                        good += 1;
                        break;
                    case "status_caution":
                        caution += 1;
                        break;
                    case "status_bad":
                        bad += 1;
                        break;
                }
            }
        }

        if (bad > 0) {
            deviceStatus = "status_bad";
        } else if (caution > 0) {
            deviceStatus = "status_caution";

        } else {
            deviceStatus = "status_good";
        }
    }

    /**
     * Sets the text, background colour and icon of the status banner together. Any other value,
     * including the null deviceStatus some paths can pass, matches no case; a null here would make
     * the switch throw.
     */
    private void updateStatusStyle(final String status) {
        switch (status) {
            case "status_good":
                deviceStatusText.setText(getString(R.string.device_status_OK));
                deviceStatusLayout.setBackgroundColor(context.getResources().getColor(R.color.status_OK));
                statusIcon.setBackgroundResource(R.drawable.status_good);
                break;
            case "status_caution":
                deviceStatusText.setText(getString(R.string.device_status_caution));
                deviceStatusLayout.setBackgroundColor(context.getResources().getColor(R.color.status_caution));
                statusIcon.setBackgroundResource(R.drawable.status_caution);
                break;
            case "status_bad":
                deviceStatusText.setText(getString(R.string.device_status_bad));
                deviceStatusLayout.setBackgroundColor(context.getResources().getColor(R.color.status_bad));
                statusIcon.setBackgroundResource(R.drawable.status_bad);
                break;
        }
    }

    /**
     * Rows titled with the localized "manufactured" or "serial number" strings get no click
     * handler. Every other row opens the detail screen with its model. The match compares
     * localized titles, so it depends on the models being titled with these same string resources.
     */
    private DetectorDataCommonView createDetectorDataView(final DetectDataModel dataModule) {
        final DetectorDataCommonView detectorDataCommonView = new DetectorDataCommonView(context);

        detectorDataCommonView.setStyle(dataModule);
        if (context.getString(R.string.manufactured).equals(dataModule.getDataTitle()) || context.getString(R.string.serial_number).equals(dataModule.getDataTitle())) {
            //do nothing
        } else {
            detectorDataCommonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(DeviceReportActivity.this, DetectDataDetailActivity.class);
                    intent.putExtra("detect_data_module", dataModule);
                    context.startActivity(intent);
                }
            });
        }

        return detectorDataCommonView;
    }

    private AdditionalQuestionView createAdditionalQuestionView(final DetectDataModel dataModule) {
        final AdditionalQuestionView additionalQuestionView = new AdditionalQuestionView(this);
        additionalQuestionView.setStyle(dataModule);
        additionalQuestionView.getmAnswerLinearLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Flips the stored answer text. Boolean.valueOf turns null or anything other than
                // "true" into false, so the first tap on an unset answer makes it "true".
                Boolean answer = !Boolean.valueOf(dataModule.getDataValue());
                dataModule.setDataValue(String.valueOf(answer));
                // For the "replacement required" question a yes answer marks the model bad; for
                // every other question a yes answer marks it good. For example, "false" flipped to
                // true on that question calls setModelBadStatus.
                if (context.getString(R.string.replacement_required).equals(dataModule.getDataTitle())) {
                    if (!answer) {
                        dataModule.setModelGoodStatus();
                    } else {
                        dataModule.setModelBadStatus();
                    }
                } else {
                    if (answer) {
                        dataModule.setModelGoodStatus();
                    } else {
                        dataModule.setModelBadStatus();
                    }
                }
                // Re-applies the style because the same model object has just changed its value
                // and status.
                additionalQuestionView.setStyle(dataModule);
            }
        });
        additionalQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(DeviceReportActivity.this, DetectDataDetailActivity.class);
                intent.putExtra("detect_data_module", dataModule);
                context.startActivity(intent);
            }
        });
        return additionalQuestionView;
    }


    /**
     * Walks the view tree recursively from the given root and attaches a touch listener to every
     * view that is neither an EditText nor a ListView. The listener returns false, so the views'
     * own click handling still runs after it.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box and list object
        // to hide input and list view
        if (!(view instanceof EditText) && !(view instanceof ListView)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the comment field, the location field or the location icon leave
                    // the keyboard and picker alone, so those views can open them. Any other touch
                    // hides both.
                    if (v.getId() == R.id.comment_et || v.getId() == R.id.located_et || v.getId() == R.id.located_iv) {
                        // do nothing when commentEdit or locatedText or locatedIcon clicked
                    } else {
                        hideKeyboard();
                        locationList.setVisibility(View.GONE);
                        // The update button is shown again only if the list had been open, since
                        // it is hidden only while the list is open.
                        if (isLocationListOpen) {
                            updateButton.setVisibility(View.VISIBLE);
                            isLocationListOpen = false;
                        }
                    }
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null and the token lookup throws.
            // The catch prints the trace, so the call then has no effect instead of crashing.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only stored records are saved on back, and saveDevice finishes the activity. A second
        // back press is ignored by the isSubmitting guard. A fresh scan's report just closes.
        if (isFromDetectorDatabase) {
            // saveDevice takes only the TID from this record; location, nickname, comment and
            // answers come from the current views and models.
            DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("device_info_model");
            saveDevice(deviceInfo);
        } else {
            super.onBackPressed();
        }
    }
}
