/*
 * Shows a detector parsed by ScanDeviceActivity, lets the user pick a room and type a nickname,
 * and forwards everything to DeviceReportActivity. onCreate first hooks keyboard-hiding touch
 * handling over the whole view tree. It then reads the DetectorDataModel from the intent, fills
 * the views, and prefills room and nickname when the detector ID is already stored. Text watchers
 * on both fields call updateContinueButton, which gates Continue on a chosen room, a known type
 * name and message version 0. The room list's visibility is shared through locationListExpanded by
 * the icon, the located field, item clicks and the tree-wide touch listener, any of which may
 * collapse it.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;
import com.honeywell.alarmscan.app.dashboard.model.DashboardDataBuilder;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultModel;
import com.honeywell.alarmscan.app.dashboard.model.DetectorDataModel;
import com.honeywell.alarmscan.app.dashboard.model.Device;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.DeviceModel;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.framework.app.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the basic info of a scanned detector and lets the user choose where it
 * is located and enter a nickname. Continue opens DeviceReportActivity with the
 * detail info of this detector.
 */
public class ScanDeviceNameInfoActivity extends BaseActivity {

    /**
     * Extra keys for DeviceReportActivity; DELIVER_RAW_DATA_INTENT_KEY holds the same value as
     * ScanDeviceActivity's constant, which initViews reads from.
     */
    public static String EXTRA_DEVICE_TYPE_KEY = "device_type";
    public static String DETECT_DATA_INTENT_KEY = "detect_data_intent";
    public static String DELIVER_RAW_DATA_INTENT_KEY = "deliver_raw_data_intent";

    private EditText nicknameEditText;
    private TextView deviceTypeTextView;
    private ImageView deviceIconView;

    private TextView locatedTextView;
    private ImageView locatedIconView;
    private ListView locationListView;
    /**
     * Room choices; initViews builds the adapter over this list object and initRoomNames fills it
     * afterwards.
     */
    private List<String> roomNames = new ArrayList<>();
    /**
     * True while the room list is visible; each path that shows or hides the list sets it to
     * match.
     */
    private boolean locationListExpanded = false;
    private TextView locatedLabelTextView;
    private TextView nicknameLabelTextView;
    private Button continueButton;
    private DetectorDataModel detectorMessage;
    private String deviceType;
    private String detectorId;
    /**
     * Kept as a string and parsed each time it is compared with 0.
     */
    private String messageVersion;
    private TextView notScannedTextView;
    private RelativeLayout updateVersionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_divice_name_info);
        setupToolbar(getString(R.string.scan_device), 0, getString(R.string.cancel), 0, null);
        setToolbarBackground(R.color.bg_scan_service);

        // Runs before initViews, yet the touch listeners it installs read locationListView only
        // when touched, by which time initViews has assigned it.
        setupUI(findViewById(R.id.root_view));

        initViews();
        // Must follow initViews, which assigns the views these listeners attach to.
        setupListeners();
        // The adapter was already built over roomNames in initViews; this call fills that same
        // list object.
        initRoomNames();
    }

    private void initRoomNames() {
        roomNames.add(getString(R.string.bedroom));
        roomNames.add(getString(R.string.hall));
        roomNames.add(getString(R.string.living_room));
        roomNames.add(getString(R.string.kitchen));
        roomNames.add(getString(R.string.other));
    }

    private void setupListeners() {
        // The icon toggles the list, hiding the keyboard in both branches and moving focus to
        // whichever of the list and the located field is now active.
        locatedIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationListExpanded) {
                    // Collapse the room list and give the focus back to the located field.
                    hideKeyboard();
                    locationListView.clearFocus();
                    locationListView.setVisibility(View.GONE);
                    locationListExpanded = false;
                    locatedTextView.setFocusable(true);
                    locatedTextView.setFocusableInTouchMode(true);
                    locatedTextView.requestFocus();
                } else {
                    // Expand the room list and move the focus to it.
                    hideKeyboard();
                    locationListView.setVisibility(View.VISIBLE);
                    locationListExpanded = true;
                    locationListView.setFocusableInTouchMode(true);
                    locationListView.setFocusable(true);
                    locationListView.requestFocus();
                }
            }
        });

        // Touching the located field always collapses the list; returning false lets the field
        // handle the touch as usual.
        locatedTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                locationListView.clearFocus();
                locationListView.setVisibility(View.GONE);
                locationListExpanded = false;
                locatedTextView.setFocusable(true);
                locatedTextView.setFocusableInTouchMode(true);
                locatedTextView.requestFocus();
                return false;
            }
        });
    }

    private void initViews() {
        // The activity must be started with a DetectorDataModel under this key; type name, version
        // and ID all come from it.
        detectorMessage = (DetectorDataModel) getIntent().getSerializableExtra(ScanDeviceActivity.DELIVER_RAW_DATA_INTENT_KEY);
        deviceType = DashboardDataBuilder.toDetectorTypeName(detectorMessage.getDetectorType());
        messageVersion = detectorMessage.getMessageVersion();
        detectorId = detectorMessage.getDetectorID();

        locatedTextView = findViewById(R.id.located_et);
        nicknameEditText = findViewById(R.id.nickname_et);
        locatedIconView = findViewById(R.id.located_iv);
        locationListView = findViewById(R.id.location_listview);
        updateVersionLayout = findViewById(R.id.update_version);
        // The update notice shows for any version other than 0, the same case in which
        // updateContinueButton keeps Continue disabled.
        if (Integer.valueOf(messageVersion) == 0) {
            updateVersionLayout.setVisibility(View.GONE);
        } else {
            updateVersionLayout.setVisibility(View.VISIBLE);
        }
        // Set RoomNames to listview.
        ArrayAdapter adapter = new ArrayAdapter(
                this, R.layout.item_location_listview, R.id.item_location_tv, roomNames);
        locationListView.setAdapter(adapter);

        // Choosing a room sets the located text, which fires its watcher and so
        // updateContinueButton, then collapses the list.
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                locatedTextView.setText(roomNames.get(position));
                locationListView.setVisibility(View.GONE);
                locationListExpanded = false;
            }
        });

        deviceTypeTextView = findViewById(R.id.device_type_tv);
        FontUtils.setTextViewFont(this, deviceTypeTextView, "fonts/HoneywellSans-Book.otf");
        if (StringUtils.isBlank(deviceType)) {
            deviceTypeTextView.setText(getString(R.string.unknown_type));
        } else {
            deviceTypeTextView.setText(deviceType);
        }

        deviceIconView = findViewById(R.id.device_icon_iv);
        Device device = new Device(this, deviceType);
        // The icon is set only for a known device class; otherwise the image view is left as it
        // is.
        if (device.getmDeviceClass() != null && !device.getmDeviceClass().equals(DeviceModel.UNKNOWN)) {
            deviceIconView.setImageResource(device.getmDeviceClass().getmIconID());
        }

        notScannedTextView = findViewById(R.id.not_been_scanned_before_tv);
        FontUtils.setTextViewFont(this, notScannedTextView, "fonts/HoneywellSans-Bold.otf");

        locatedLabelTextView = findViewById(R.id.located_tv);
        FontUtils.setTextViewFont(this, locatedLabelTextView, "fonts/HoneywellSans-Bold.otf");

        nicknameLabelTextView = findViewById(R.id.nickname_tv);
        FontUtils.setTextViewFont(this, nicknameLabelTextView, "fonts/HoneywellSans-Bold.otf");

        continueButton = findViewById(R.id.continue_report_btn);
        FontUtils.setTextViewFont(this, continueButton, "fonts/HoneywellSans-Extrabold.otf");

        locatedTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        });

        nicknameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nickname is not part of the enabling rule, but editing it still re-runs the
                // check.
                updateContinueButton();
            }
        });

        // History lookup by detector ID: the first stored result gives a TID, and the first
        // DeviceInfo for that TID supplies room and nickname. An empty DeviceInfo list for a found
        // TID makes get(0) throw IndexOutOfBoundsException.
        List<DetectResultModel> list = new DetectResultDao(this).findByValue(detectorId);
        if (list.size() != 0) {
            String tid = list.get(0).getmTID();
            List<DeviceInfo> deviceInfoList = new DeviceInfoDao(this).findByTid(tid);
            DeviceInfo deviceInfo = deviceInfoList.get(0);

            locatedTextView.setText(deviceInfo.getmDeviceLocation());
            nicknameEditText.setText(deviceInfo.getmDeviceNickname());

            // If the detector has been saved before, then the "Located" and
            // "Nickname" should be retrieved from database
            notScannedTextView.setText(getString(R.string.has_been_scan_before));
            updateContinueButton();
        } else {
            notScannedTextView.setText(getString(R.string.has_not_been_scan_before));
        }
    }

    private void updateContinueButton() {
        // Example: a chosen room, a non-blank type name and version "0" enable Continue; version
        // "1" or an empty room disables it, whatever the nickname holds.
        if (!locatedTextView.getText().toString().equals("") && !StringUtils.isBlank(deviceType)
                && Integer.valueOf(messageVersion) == 0) {
            continueButton.setEnabled(true);
            continueButton.setBackgroundResource(R.color.bg_continue_btn);
            continueButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            continueButton.setEnabled(false);
            continueButton.setBackgroundResource(R.color.disable_btn_bg);
            continueButton.setTextColor(getResources().getColor(R.color.white_95));
        }
    }

    /**
     * Acts only for the Continue button's ID; any other view falls to default and nothing happens.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_report_btn:
                String[] packetCodes = new String[12];
                for (int i = 0; i < packetCodes.length; i++) {
                    packetCodes[i] = "";
                }

                boolean[] questionStatus = null;
                // A class in neither group, UNKNOWN included, leaves questionStatus null when it
                // is passed to buildDetectorData.
                Device device = new Device(this, deviceType);

                switch (device.getmDeviceClass()) {
                    case XC70:
                    case XC100:
                    case XC100D:
                    case XCM70:
                    case XCM100:
                    case XCM100D:
                    case XH:
                        questionStatus = DataItemFactory.patternFive;
                        break;
                    case XS:
                        questionStatus = DataItemFactory.patternSix;
                        break;
                    case UNKNOWN:
                    default:
                        break;
                }

                HashMap<String, ArrayList> detectData = DashboardDataBuilder.buildDetectorData(
                        this.getApplicationContext(), detectorMessage, questionStatus);
                Intent intent = new Intent(ScanDeviceNameInfoActivity.this, DeviceReportActivity.class);
                // Device info.
                intent.putExtra(DETECT_DATA_INTENT_KEY, detectData);
                intent.putExtra(DELIVER_RAW_DATA_INTENT_KEY, detectorMessage);
                intent.putExtra("is_data_from_detector_database", false);

                // Room and nickname are read at tap time, so any edit made up to the tap is sent.
                intent.putExtra("which_room", locatedTextView.getText().toString());
                intent.putExtra("room_name", nicknameEditText.getText().toString());
                intent.putExtra("current_time", DateUtils.getCurrentTime());
                intent.putExtra(EXTRA_DEVICE_TYPE_KEY, deviceType);
                intent.putExtra("device_sn", detectorId);
                startActivity(intent);
                // Finishing removes this screen, so going back from the report does not return
                // here.
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Walks the view tree depth-first. Each view that is neither an EditText nor a ListView gets a
     * touch listener, replacing any it had, that hides the keyboard and collapses the room list
     * unless the touched view is the located field or its icon. The listener returns false, so the
     * touch still reaches the view's normal handling, and setupListeners later sets its own
     * listener on the located field.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText) && !(view instanceof ListView)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() != R.id.located_et && v.getId() != R.id.located_iv) {
                        hideKeyboard();
                        locationListView.setVisibility(View.GONE);
                        locationListExpanded = false;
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
        // Hide the soft keyboard.
        try {
            // With no focused view, getCurrentFocus returns null; the resulting exception is
            // caught and only printed, and the keyboard stays as it was.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
