/*
 * Shows one saved service record (overall status, warning, apartment name, address, update time
 * and its devices) and lets the user delete some or all of those devices. The record arrives as
 * the service_location_model extra, and its PID keys every DAO call; devices are loaded with
 * DeviceInfoDao.findByPid in onCreate and again in onResume. Edit mode, the per-device
 * selectedFlags list and the bottomBarShown flag are shared by the click handlers, the setupUI
 * touch listeners, onBackPressed and onItemChecked. updateEditMode and hideDeleteBar are called
 * together to keep them in step. After a deletion, status and warning are recomputed from the
 * remaining devices and saved, and the record itself is deleted once no device is left. Leaving
 * goes to ServiceHistoryActivity or ServiceLocationActivity, finishing this screen each time.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultModel;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceReportRcvAdapter;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.ScreenUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.framework.app.BaseActivity;

import java.util.ArrayList;

public class ServiceReportActivity extends BaseActivity implements ServiceReportRcvAdapter.OnReportItemCheckedListener{

    private LinearLayout toolbarLayout;
    private LinearLayout leftTitleLayout;
    private TextView titleTextView;
    private TextView historyText;
    private TextView editText;
    private ServiceRecord serviceRecord;

    private RelativeLayout warningLayout;
    private ImageView warningIcon;
    private TextView warningText;

    private RelativeLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;

    private TextView apartmentNameText;
    private TextView addressText;
    private TextView timeText;

    private RecyclerView devicesRecycler;
    private ServiceReportRcvAdapter deviceAdapter;

    private RelativeLayout deleteShareLayout;
    private RelativeLayout deleteOrShareLayout;
    private Button selectedDeleteButton;
    private Button allDeleteButton;
    private Button deleteConfirmButton;
    private Button cancelButton;
    private ImageButton editLocationButton;

    /**
     * Toggled by the edit label, the back key, the touch-outside handler and delete confirmation;
     * updateEditMode applies it to the views.
     */
    private boolean inEditMode = false;
    /**
     * One flag per entry in devices at the same index, so an adapter position and a flag index
     * name the same device; refreshDevices rebuilds it to match after every reload.
     */
    private ArrayList<Boolean> selectedFlags = new ArrayList<>();
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    /**
     * Whether the delete confirm bar is slid into view; set only by showDeleteBar and
     * hideDeleteBar, and read by the back key, edit label and touch handler.
     */
    private boolean bottomBarShown = false;

    /**
     * The service_location_model extra must be present, as its PID is read at once. setupUI can
     * run before initViews binds the fields because its listeners only read them on a touch.
     * initViews must run before the two setup methods, which attach listeners to views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_report);

        serviceRecord = (ServiceRecord) getIntent().getSerializableExtra("service_location_model");
        DeviceInfoDao deviceInfoDao = new DeviceInfoDao(ServiceReportActivity.this);
        devices = deviceInfoDao.findByPid(serviceRecord.getmPID());

        setupUI(findViewById(R.id.root_view));

        initViews();
        setupHistoryListener();
        setupEditListener();
    }

    /**
     * Reloads devices and rebuilds the address each time the screen shows. In English the order is
     * street, city, zip; in any other language it is street, zip, city, e.g. "Main St 10115
     * Berlin". A null part prints as "null", as string concatenation does.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DeviceInfoDao deviceInfoDao = new DeviceInfoDao(ServiceReportActivity.this);
        devices = deviceInfoDao.findByPid(serviceRecord.getmPID());

        String language = getResources().getConfiguration().locale.getLanguage();
        if (!StringUtils.isBlank(language) && "en".equals(language)) {
            addressText.setText(serviceRecord.getmStreet() + " " + serviceRecord.getmCity() + " " + serviceRecord.getmZip_code());
        } else {
            addressText.setText(serviceRecord.getmStreet() + " " + serviceRecord.getmZip_code() + " " + serviceRecord.getmCity());
        }
        refreshDevices();
    }

    private void setupEditListener() {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the mode; updateEditMode then sets the label to cancel or edit
                // to match.
                inEditMode = !inEditMode;
                updateEditMode();
                // After the toggle, the label reads edit only when edit mode was just left. Only
                // then is an open delete bar hidden here.
                if (bottomBarShown && getString(R.string.edit).equals(editText.getText().toString())) {
                    hideDeleteBar();
                }
            }
        });
    }

    /**
     * Entering edit mode shows the delete/share row, puts the adapter in selection mode, disables
     * the location button and sets Delete Selected from the current flags. Leaving it hides the
     * row, clears every flag to false and pushes them to the adapter, so the next entry starts
     * with nothing selected. With an empty list no flag state is pushed.
     */
    private void updateEditMode() {
        if (inEditMode) {
            editText.setText(getResources().getString(R.string.cancel));
            deleteShareLayout.setVisibility(View.VISIBLE);
            updateDeleteButton();
            deviceAdapter.setSelectionMode(inEditMode);
            editLocationButton.setEnabled(false);
        } else {
            editText.setText(getResources().getString(R.string.edit));
            deleteShareLayout.setVisibility(View.GONE);
            deviceAdapter.setSelectionMode(inEditMode);
            editLocationButton.setEnabled(true);
            for (int i = 0 ; i < selectedFlags.size() ; i++) {
                selectedFlags.set(i, false);
                deviceAdapter.setCheckedStates(selectedFlags);
            }
        }
    }

    private void setupHistoryListener() {
        leftTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
    }

    /**
     * Finishes this screen so the history screen does not sit on top of it in the back stack.
     */
    private void openHistory() {
        Intent historyIntent = new Intent(ServiceReportActivity.this, ServiceHistoryActivity.class);
        startActivity(historyIntent);
        finish();
    }

    /**
     * Back first leaves edit mode and hides an open delete bar; only outside edit mode does it go
     * to the history screen.
     */
    @Override
    public void onBackPressed() {
        if (inEditMode) {
            inEditMode = !inEditMode;
            updateEditMode();
            if (bottomBarShown) {
                hideDeleteBar();
            }
        } else {
            openHistory();
        }
    }

    /**
     * With devices A, B, C the flags become [false, false, false]. An empty list disables the edit
     * label and dims its text, so edit mode cannot be entered when there is nothing to delete. The
     * adapter always receives the current devices and the record's comment.
     */
    private void refreshDevices() {
        selectedFlags.clear();
        // load devices.
        if (devices.size() == 0) {
            editText.setEnabled(false);
            editText.setTextColor(getResources().getColor(R.color.menu_pressed));
        } else {
            for (int i = 0 ; i < devices.size() ; i++) { // default false
                selectedFlags.add(false);
            }
            deviceAdapter.setCheckedStates(selectedFlags);
            editText.setEnabled(true);
            editText.setTextColor(getResources().getColor(R.color.white));
        }

        deviceAdapter.setDevices(devices);
        deviceAdapter.setCommentText(serviceRecord.getmComment());
    }

    private void initViews() {
        toolbarLayout = findViewById(R.id.toolbar_layout);
        leftTitleLayout = findViewById(R.id.left_title_layout);
        titleTextView = findViewById(R.id.title_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, titleTextView, "fonts/HoneywellSans-Bold.otf");
        historyText = findViewById(R.id.history_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, historyText, "fonts/HoneywellSans-Medium.otf");
        editText = findViewById(R.id.edit_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, editText, "fonts/HoneywellSans-Medium.otf");

        statusLayout = findViewById(R.id.service_status_rl);
        warningLayout = findViewById(R.id.service_warning_rl);
        statusIcon = findViewById(R.id.status_iv);
        warningIcon = findViewById(R.id.warning_iv);
        statusText = findViewById(R.id.service_status_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, statusText, "fonts/HoneywellSans-Bold.otf");
        warningText = findViewById(R.id.service_warning_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, warningText, "fonts/HoneywellSans-Bold.otf");
        updateStatus(serviceRecord.getmStatus());
        updateWarning(serviceRecord.getmWarning());
        updateToolbarColor(serviceRecord.getmStatus(), serviceRecord.getmWarning());

        apartmentNameText = findViewById(R.id.apartment_name_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, apartmentNameText, "fonts/HoneywellSans-Bold.otf");
        apartmentNameText.setText(serviceRecord.getmApartment_name());
        addressText = findViewById(R.id.service_address_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, addressText, "fonts/HoneywellSans-Bold.otf");
        timeText = findViewById(R.id.service_time_tv);
        FontUtils.setTextViewFont(ServiceReportActivity.this, timeText, "fonts/HoneywellSans-Book.otf");

        deleteShareLayout = findViewById(R.id.del_and_share_rl);
        deleteOrShareLayout = findViewById(R.id.delete_or_share_btn_rl);
        // Offsets the delete bar down by the navigation bar height at start, matching
        // bottomBarShown being false.
        ObjectAnimator.ofFloat(deleteOrShareLayout, "translationY", 0f, ScreenUtils.getNavigationBarHeight(ServiceReportActivity.this)).start();
        bottomBarShown = false;
        selectedDeleteButton = findViewById(R.id.selected_to_delete_btn);
        allDeleteButton = findViewById(R.id.all_to_del_btn);
        deleteConfirmButton = findViewById(R.id.delete_confirm_btn);
        cancelButton = findViewById(R.id.cancel_btn);

        timeText.setText(DateUtils.formatDate(serviceRecord.getmUpdate_time()));

        devicesRecycler = findViewById(R.id.devices_rcv);
        // This activity is passed as the checked listener, so checkbox changes arrive in
        // onItemChecked.
        deviceAdapter = new ServiceReportRcvAdapter(ServiceReportActivity.this, this);
        devicesRecycler.setLayoutManager(new LinearLayoutManager(ServiceReportActivity.this, LinearLayoutManager.VERTICAL, false));
        devicesRecycler.setAdapter(deviceAdapter);
        deviceAdapter.setDevices(devices);

        editLocationButton = findViewById(R.id.edit_location_iv);
        editLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the record with the is_from_service_report flag. ServiceLocationActivity
                // then edits it and, on completion or back, starts this screen again with the
                // record.
                Intent locationIntent = new Intent(ServiceReportActivity.this, ServiceLocationActivity.class);
                locationIntent.putExtra("is_from_service_report", true);
                locationIntent.putExtra("service_db_model", serviceRecord);
                startActivity(locationIntent);
                finish();
            }
        });
    }

    /**
     * Good hides the row; caution and bad show it with matching text, color and icon. Any other
     * value leaves the row as it is. A null value throws NullPointerException, as any switch on a
     * null String does.
     */
    private void updateWarning(String warningStr) {
        switch (warningStr) {
            case "alarm_good":
                warningLayout.setVisibility(View.GONE);
                break;
            case "alarm_caution":
                warningLayout.setVisibility(View.VISIBLE);
                warningText.setText(getString(R.string.service_warning_caution));
                warningLayout.setBackgroundColor(getResources().getColor(R.color.status_caution));
                warningIcon.setBackgroundResource(R.drawable.status_caution);
                break;
            case "alarm_bad":
                warningLayout.setVisibility(View.VISIBLE);
                warningText.setText(getString(R.string.service_warning_bad));
                warningLayout.setBackgroundColor(getResources().getColor(R.color.status_bad));
                warningIcon.setBackgroundResource(R.drawable.status_bad);
                break;
        }
    }

    /**
     * Sets color, icon and text for the three known status values. Any other value leaves the row
     * unchanged, and null throws as in updateWarning.
     */
    private void updateStatus(String status) {
        switch (status) {
            case "status_good":
                statusLayout.setBackgroundColor(getResources().getColor(R.color.status_OK));
                statusIcon.setBackgroundResource(R.drawable.status_good);
                statusText.setText(getResources().getString(R.string.service_status_good));
                break;
            case "status_caution":
                statusLayout.setBackgroundColor(getResources().getColor(R.color.status_caution));
                statusIcon.setBackgroundResource(R.drawable.status_caution);
                statusText.setText(getResources().getString(R.string.service_status_caution));
                break;
            case "status_bad":
                statusLayout.setBackgroundColor(getResources().getColor(R.color.status_bad));
                statusIcon.setBackgroundResource(R.drawable.status_bad);
                statusText.setText(getResources().getString(R.string.service_status_bad));
                break;
        }
    }

    /**
     * Picks the worse of status and warning, where bad beats caution and caution beats OK. For
     * example, status_good with alarm_caution gives the caution color. Null inputs fall through to
     * OK because equals is called on the literals.
     */
    private void updateToolbarColor(String status, String warning) {
        if ("status_bad".equals(status) || "alarm_bad".equals(warning)) {
            toolbarLayout.setBackgroundResource(R.color.status_bad);
        } else if ("status_caution".equals(status) || "alarm_caution".equals(warning)) {
            toolbarLayout.setBackgroundResource(R.color.status_caution);
        } else {
            toolbarLayout.setBackgroundResource(R.color.status_OK);
        }
    }

    /**
     * The two delete buttons only label the confirm button and show the bar. The confirm branch
     * then reads that label to choose between deleting all and deleting the selected devices, so
     * the label text is the state linking the two taps.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.all_to_del_btn:
                deleteConfirmButton.setText(getResources().getString(R.string.delete_all));
                showDeleteBar();
                break;
            case R.id.selected_to_delete_btn:
                deleteConfirmButton.setText(getResources().getString(R.string.delete_selected));
                showDeleteBar();
                break;
            case R.id.cancel_btn:
                hideDeleteBar();
                break;
            case R.id.delete_confirm_btn:
                String confirm = deleteConfirmButton.getText().toString();
                DeviceInfoDao deviceInfoDao = new DeviceInfoDao(ServiceReportActivity.this);
                DetectResultDao detectResultDao = new DetectResultDao(ServiceReportActivity.this);
                ServiceRecordDao recordDao = new ServiceRecordDao(ServiceReportActivity.this);
                String mPId = serviceRecord.getmPID();
                // Delete all removes the detect results of every device under the PID, then the
                // device rows and the record. It then opens history and breaks out before the
                // recompute below.
                if (getResources().getString(R.string.delete_all).equals(confirm)) {
                    ArrayList<DeviceInfo> tmpDevices = deviceInfoDao.findByPid(mPId);
                    for (int i = 0; i < tmpDevices.size(); i++) {
                        String tid = tmpDevices.get(i).getmTID();
                        ArrayList<DetectResultModel> detectResultModels = detectResultDao.findByTid(tid);
                        for (int j = 0; j < detectResultModels.size(); j++) {
                            detectResultDao.deleteByTid(detectResultModels.get(j).getmTID());
                        }
                    }
                    deviceInfoDao.deleteByPid(mPId);

                    recordDao.deleteByPid(mPId);
                    openHistory();
                    break;
                } else if (getResources().getString(R.string.delete_selected).equals(confirm)) {
                    // Selected indices point into devices, which keeps the order the flags were
                    // built from, so each index maps to the checked device. Each device's detect
                    // results are removed before its device row.
                    ArrayList<Integer> selectedIndices = getSelectedIndices();
                    for (int i = 0 ; i < selectedIndices.size() ; i++) {
                        String tid = devices.get(selectedIndices.get(i)).getmTID();
                        ArrayList<DetectResultModel> detectResultModels = detectResultDao.findByTid(tid);
                        for (int j = 0; j < detectResultModels.size(); j++) {
                            detectResultDao.deleteByTid(detectResultModels.get(j).getmTID());
                        }
                        deviceInfoDao.deleteByTid(tid);
                    }
                }

                // update status and warning
                devices = deviceInfoDao.findByPid(serviceRecord.getmPID());
                // After the reload above, an empty list means the record has no devices left, so
                // it is deleted and history opens. Otherwise the overall status and warning are
                // recomputed from what remains, shown, and written back with updateRecord.
                if (devices.size() == 0) {
                    recordDao.deleteByPid(mPId);
                    openHistory();
                } else {
                    String status = computeOverallStatus();
                    String warning = computeOverallWarning();
                    serviceRecord.setmStatus(status);
                    serviceRecord.setmWarning(warning);
                    updateStatus(serviceRecord.getmStatus());
                    updateWarning(serviceRecord.getmWarning());
                    updateToolbarColor(serviceRecord.getmStatus(), serviceRecord.getmWarning());
                    recordDao.updateRecord(mPId, serviceRecord);
                }
                // Rebuilds the list and flags for the new device set, flips out of edit mode and
                // slides the bar away. These lines also run after openHistory, since finish only
                // schedules the close.
                refreshDevices();
                inEditMode = !inEditMode;
                updateEditMode();
                hideDeleteBar();
                break;
        }
    }

    /**
     * Makes the bar visible and slides it from its own height to its resting place over 300 ms.
     */
    private void showDeleteBar() {
        deleteOrShareLayout.setVisibility(View.VISIBLE);
        ObjectAnimator va = ObjectAnimator.ofFloat(deleteOrShareLayout, "translationY", deleteOrShareLayout.getHeight(), 0);
        va.setDuration(300);
        va.start();
        bottomBarShown = true;
    }

    /**
     * Slides the bar down by its own height over 300 ms without changing its visibility.
     */
    private void hideDeleteBar() {
        ObjectAnimator va = ObjectAnimator.ofFloat(deleteOrShareLayout, "translationY", 0, deleteOrShareLayout.getHeight());
        va.setDuration(300);
        va.start();
        bottomBarShown = false;
    }

    /**
     * Returns the positions of set flags in ascending order, e.g. [false, true, true] gives [1,
     * 2].
     */
    private ArrayList<Integer> getSelectedIndices() {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0 ; i < selectedFlags.size() ; i++) {
            if (selectedFlags.get(i)) {
                indices.add(i);
            }
        }
        return indices;
    }

    /**
     * Delete Selected is enabled only while at least one flag is set; an empty list counts as none
     * selected.
     */
    private void updateDeleteButton() {
        // find out if all are false
        boolean allFalse = true;
        for (int i = 0 ; i < selectedFlags.size() ; i++) {
            if (selectedFlags.get(i)) {
                allFalse = false;
                break;
            }
        }
        if (allFalse) {
            selectedDeleteButton.setEnabled(false);
            selectedDeleteButton.setTextColor(getResources().getColor(R.color.text_delete_enable_false));
        } else {
            selectedDeleteButton.setEnabled(true);
            selectedDeleteButton.setTextColor(getResources().getColor(R.color.text_delete));
        }
    }

    /**
     * Counts device statuses and returns the worst found: any status_bad gives status_bad,
     * otherwise any status_caution gives status_caution, otherwise status_good. Blank or unknown
     * statuses are skipped, so a list with none counted is good. Two good and one caution give
     * status_caution.
     */
    private String computeOverallStatus() {
        int red = 0;
        int yellow = 0;
        int green = 0;
        for (int i = 0 ; i < devices.size() ; i++) {
            DeviceInfo deviceInfo = devices.get(i);
            if (!StringUtils.isBlank(deviceInfo.getmDeviceStatus())) {
                switch (deviceInfo.getmDeviceStatus()) {
                    case "status_good":
                        green++;
                        break;
                    case "status_caution":
                        yellow++;
                        break;
                    case "status_bad":
                        red++;
                        break;
                }
            }
        }
        // red > yellow > green
        String finalStatus = "status_bad";
        if (red > 0) {
            finalStatus = "status_bad";
        } else if (yellow > 0) {
            finalStatus = "status_caution";
        } else {
            finalStatus = "status_good";
        }
        return finalStatus;
    }

    /**
     * Applies the same worst-first rule to warnings: alarm_bad, then alarm_caution, else
     * alarm_good. One alarm_bad among good ones gives alarm_bad.
     */
    private String computeOverallWarning() {
        int red = 0;
        int yellow = 0;
        int green = 0;
        for (int i = 0 ; i < devices.size() ; i++) {
            DeviceInfo deviceInfo = devices.get(i);
            if (!StringUtils.isBlank(deviceInfo.getmDeviceWarning())) {
                switch (deviceInfo.getmDeviceWarning()) {
                    case "alarm_good":
                        green++;
                        break;
                    case "alarm_caution":
                        yellow++;
                        break;
                    case "alarm_bad":
                        red++;
                        break;
                }
            }
        }
        // red > yellow > green
        String finalWarning = "alarm_good";
        if (red > 0) {
            finalWarning = "alarm_bad";
        } else if (yellow > 0) {
            finalWarning = "alarm_caution";
        } else {
            finalWarning = "alarm_good";
        }
        return finalWarning;
    }

    /**
     * The adapter position indexes selectedFlags directly, so it must lie within the list
     * refreshDevices built.
     */
    @Override
    public void onItemChecked(int position, Boolean isChecked) {
        selectedFlags.set(position, isChecked);
        updateDeleteButton();
    }

    /**
     * Walks the view tree recursively and gives each view other than an EditText a touch listener,
     * replacing any touch listener set earlier on it. While the delete bar is shown, touching any
     * view except the confirm, cancel and edit controls hides the bar, leaves edit mode and
     * consumes the touch. Otherwise the listener returns false, so the touch is handled as usual.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    boolean returnView = false;
                    if (bottomBarShown && (v.getId() != R.id.delete_confirm_btn ) && v.getId() != R.id.cancel_btn && v.getId() != R.id.edit_tv) {
                        hideDeleteBar();
                        inEditMode = false;
                        updateEditMode();
                        returnView = true;
                    }
                    return returnView;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
