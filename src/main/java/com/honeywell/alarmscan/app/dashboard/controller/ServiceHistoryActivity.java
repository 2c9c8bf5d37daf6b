/*
 * Shows the stored service records in a list and lets the user search them, check rows in select
 * mode, and then delete the chosen records or share them as PDF reports by email. It also hosts a
 * slide-in settings panel whose company contact fields are kept in preferences. The list shown,
 * services or filteredServices, is index-aligned with selectedFlags, and the code treats an empty
 * filteredServices as meaning the full list is on screen. Sharing runs share button, storage
 * permission request with code 5, startSharePdf, SharePdfTask, mail chooser, and then dismissal of
 * the loading dialog through dialogHandler. onCreate must bind views and create the adapter before
 * refreshServiceList uses them.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.Toast;

import com.appstack.tracker.ActivityTracker;
import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.AppVersion;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.model.PdfInfo;
import com.honeywell.alarmscan.app.dashboard.model.ReportFileManager;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecordDao;
import com.honeywell.alarmscan.app.dashboard.model.ServiceSummaryBuilder;
import com.honeywell.alarmscan.app.dashboard.model.ServicesRcvAdapter;
import com.honeywell.alarmscan.app.dashboard.view.IconCenterEditText;
import com.honeywell.alarmscan.common.permission.PermissionCallback;
import com.honeywell.alarmscan.common.permission.PermissionChecker;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.LoadingDialogs;
import com.honeywell.alarmscan.common.PdfReportBuilder;
import com.honeywell.alarmscan.common.RateLimiter;
import com.honeywell.alarmscan.common.ReportJsonBuilder;
import com.honeywell.alarmscan.common.ScreenUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.common.TaskExecutor;
import com.honeywell.alarmscan.framework.app.BaseActivity;
import com.honeywell.alarmscan.framework.app.ResultAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceHistoryActivity extends BaseActivity
    implements View.OnClickListener, PermissionCallback,
    ServicesRcvAdapter.OnServiceItemCheckedListener {

    private Button shareButton;

    protected PermissionChecker permissionChecker;

    private LinearLayout scanServiceLayout;

    private RelativeLayout searchLayout;

    private RelativeLayout searchAndStartLayout;

    private RecyclerView servicesRecycler;

    private IconCenterEditText searchEdit;

    private TextView editToggleText;

    private Button startServiceButton;

    private LinearLayout noDeviceLayout;

    private TextView noDeviceText;

    private TextView cancelSearchText;

    /**
     * True while rows show checkboxes. The edit toggle, opening settings, back, delete-all and a
     * touch outside the delete bar all flip or clear it.
     */
    private boolean selectMode = false;

    private RelativeLayout deleteShareLayout;

    private Button cancelButton;

    private Button deleteButton;

    private Button deleteAllButton;

    private ImageButton clearButton;

    private RelativeLayout deleteShareButtonLayout;

    /**
     * Loading dialog shown by startSharePdf and dismissed only through dialogHandler messages 5
     * and 6.
     */
    private Dialog progressDialog;

    /**
     * Set true when the search box gains focus and false by the cancel-search action. While it is
     * true, losing focus keeps the cancel text visible.
     */
    private boolean searchFocused = false;

    /**
     * True while the delete/share button bar is slid into view. It is set by delete_btn and
     * cleared by hideDeleteBar; setupUI's touch listeners act only while it is true.
     */
    private boolean deleteMode = false;

    private LinearLayout settingsMenuLayout;

    /**
     * Tracks whether the settings panel is slid in, so onBackPressed knows to close it before
     * leaving.
     */
    private boolean settingsMenuOpen = false;

    private TextView settingsText;

    private RelativeLayout wholeDisplayLayout;

    private ImageView menuBackView;

    private TextView generalInfoText;

    private TextView menuGeneralText;

    private TextView menuSettingsText;

    private TextView menuContactInfoText;

    private TextView menuContactInfoTipText;

    private TextView menuComNameText;

    private TextView menuComStreetText;

    private TextView menuComZipText;

    private TextView menuComCityText;

    private TextView menuComCountryText;

    private TextView menuComEmailText;

    private TextView menuComPhoneText;

    private TextView menuComPersonText;

    private TextView versionText;

    private EditText comNameEdit, comStreetEdit, comZipEdit, comCityEdit, comCountryEdit, comEmailEdit, comPhoneEdit, comPersonEdit;

    private TextView titleTextView;

    /**
     * Result of the latest full load from ServiceRecordDao. Each reload replaces the list rather
     * than clearing it.
     */
    private ArrayList<ServiceRecord> services = new ArrayList<ServiceRecord>();

    /**
     * Records matching the latest non-blank query. Delete and share index into it instead of
     * services whenever it is non-empty.
     */
    private ArrayList<ServiceRecord> filteredServices = new ArrayList<ServiceRecord>();

    private ArrayList<String> pdfNames = new ArrayList<String>();

    /**
     * One Boolean per row shown, at the same index as the adapter row. The adapter receives this
     * list and onItemChecked writes into it, so every reload rebuilds it at the new row count.
     */
    private ArrayList<Boolean> selectedFlags = new ArrayList<Boolean>();

    /**
     * File names gathered by sendPdfEmail. The share click clears it, so one email carries only
     * the files from that round.
     */
    private ArrayList<String> pdfPaths = new ArrayList<String>();

    private ServicesRcvAdapter servicesAdapter;

    private int lastIndex = 0;

    private int firstIndex = 0;

    private int pressedIndex = -1;

    private int scrollOffset = 0;

    private boolean initialized = true;

    /**
     * When true, getSelectedIndexes returns every row index. startSharePdf sets it from the share
     * label, and delete-all resets it to false.
     */
    private boolean selectAll = false;

    private int pendingCount = 0;

    private Button tutorialButton;

    /**
     * Deletes earlier PDFs before a share and turns the new file names into URIs for the email.
     */
    private ReportFileManager reportFileManager;

    private Context pdfContext;

    /**
     * Both messages close the loading dialog. Posting through this Handler, created on the main
     * thread with the activity, lets the task callbacks dismiss it there.
     */
    private Handler dialogHandler =
        new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                // Sent by sendPdfEmail after the mail chooser has been started.
                case 5:
                    progressDialog.dismiss();
                    break;
                // Sent by SharePdfTask.onError, so a failed share still closes the dialog.
                case 6:
                    progressDialog.dismiss();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
                }

            }
        };

    /**
     * Binds the eight company fields that loadCompanyInfo and saveCompanyInfo read and write. It
     * must run before either is called.
     */
    private void bindEditTexts() {
        comNameEdit = this.findViewById(R.id.menu_com_name_et);
        comStreetEdit = this.findViewById(R.id.menu_com_street_et);
        comZipEdit = this.findViewById(R.id.menu_com_zip_et);
        comCityEdit = this.findViewById(R.id.menu_com_city_et);
        comCountryEdit = this.findViewById(R.id.menu_com_country_et);
        comEmailEdit = this.findViewById(R.id.menu_com_email_et);
        comPhoneEdit = this.findViewById(R.id.menu_com_phone_et);
        comPersonEdit = this.findViewById(R.id.menu_com_person_et);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);
        // Runs first so every non-EditText view gets the touch listener that closes the delete
        // bar. A view given its own touch listener afterwards, as the settings panel is, loses
        // this one.
        setupUI(findViewById(R.id.rootview));

        initViews();
        // Created before any share click, since the share case calls requestByCode on it.
        permissionChecker = new PermissionChecker(this);
        reportFileManager = new ReportFileManager(this);

        // Places the settings panel off screen before the list is first loaded.
        initSettingsMenu();
        refreshServiceList();
    }

    /**
     * Reloads every record and resets selectedFlags to one false entry per record. With no
     * records, the list is hidden and the toggle is disabled, so select mode cannot start on an
     * empty list.
     */
    private void refreshServiceList() {
        selectedFlags.clear();
        services = new ServiceRecordDao(this).findAll();
        // Summaries are built for the freshly loaded list before the adapter receives it.
        ServiceSummaryBuilder.create(getApplicationContext(), services).buildSummaries(services);
        for (int i = 0; i < services.size(); i++) {
            selectedFlags.add(false);
        }
        if (services.size() == 0) {
            noDeviceLayout.setVisibility(View.VISIBLE);
            servicesRecycler.setVisibility(View.GONE);
            editToggleText.setEnabled(false);
            editToggleText.setTextColor(getResources().getColor(R.color.menu_pressed));
        } else {
            servicesRecycler.setVisibility(View.VISIBLE);
            noDeviceLayout.setVisibility(View.GONE);
            servicesAdapter.setServices(services);
            // The adapter gets the same flags list object that onItemChecked later updates by
            // index.
            servicesAdapter.setCheckedStates(selectedFlags);
            editToggleText.setEnabled(true);
            editToggleText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initViews() {
        // Created once here and reused for every share.
        progressDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.generate_pdf));
        settingsText = findViewById(R.id.settings_tv);
        FontUtils.setTextViewFont(this, settingsText, "fonts/HoneywellSans-Medium.otf");
        settingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipped when isDuplicate reports true for this view id.
                if (!RateLimiter.isDuplicate(view.getId())) {
                    settingsMenuLayout.setVisibility(View.VISIBLE);
                    loadCompanyInfo();
                    // Slides the panel in from minus its own width to 0, over 300 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(settingsMenuLayout, "translationX",
                        -settingsMenuLayout.getWidth(), 0.0F);
                    animator.setDuration(300L);
                    animator.start();
                    settingsMenuOpen = true;
                    // Opening settings leaves select mode; flipping to false makes
                    // updateSelectMode clear every check.
                    if (selectMode) {
                        selectMode = !selectMode;
                        updateSelectMode();
                    }
                }
            }
        });
        noDeviceText = findViewById(R.id.no_device_tv);
        FontUtils.setTextViewFont(this, noDeviceText, "fonts/HoneywellSans-Bold.otf");
        editToggleText = findViewById(R.id.edit_tv);
        FontUtils.setTextViewFont(this, editToggleText, "fonts/HoneywellSans-Medium.otf");
        titleTextView = findViewById(R.id.title_tv);
        FontUtils.setTextViewFont(this, titleTextView, "fonts/HoneywellSans-Bold.otf");
        noDeviceLayout = findViewById(R.id.no_device_ll);
        searchEdit = findViewById(R.id.search_et);
        wholeDisplayLayout = findViewById(R.id.whole_display_rl);
        cancelSearchText = findViewById(R.id.cancel_search_tv);
        clearButton = findViewById(R.id.clear_ibtn);
        startServiceButton = findViewById(R.id.start_a_service_btn);
        FontUtils.setButtonFont(this, startServiceButton, "fonts/HoneywellSans-Extrabold.otf");
        servicesRecycler = findViewById(R.id.services_rcv);
        servicesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity is passed twice: as the context and as the listener that receives
        // onItemChecked.
        servicesAdapter = new ServicesRcvAdapter(this, this);
        servicesRecycler.setAdapter(servicesAdapter);
        searchAndStartLayout = findViewById(R.id.search_and_start_scan_layout);
        searchLayout = findViewById(R.id.search_rl);
        scanServiceLayout = findViewById(R.id.scan_service_ll);
        deleteShareLayout = findViewById(R.id.del_and_share_rl);
        deleteShareButtonLayout = findViewById(R.id.delete_or_share_btn_rl);
        // Start with the delete/share bar moved off screen.
        ObjectAnimator.ofFloat(deleteShareButtonLayout, "translationY",
            0.0F, ScreenUtils.getScreenHeight(this)).start();
        deleteButton = findViewById(R.id.delete_btn);
        shareButton = findViewById(R.id.share_btn);
        deleteAllButton = findViewById(R.id.delete_all_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        bindEditTexts();
        // Both setup calls come last because their listeners use views bound above.
        setupSearch();
        setupEditToggle();
    }

    /**
     * Fills the eight fields from the company_* preference keys, with "" for any key not yet
     * saved. It then puts each cursor at the end of its text so typing appends.
     */
    private void loadCompanyInfo() {
        comNameEdit.setText(preferences.getString("company_name", ""));
        comStreetEdit.setText(preferences.getString("company_street", ""));
        comZipEdit.setText(preferences.getString("company_zip", ""));
        comCityEdit.setText(preferences.getString("company_city", ""));
        comCountryEdit.setText(preferences.getString("company_country", ""));
        comEmailEdit.setText(preferences.getString("company_email", ""));
        comPhoneEdit.setText(preferences.getString("company_phone", ""));
        comPersonEdit.setText(preferences.getString("company_person", ""));
        comNameEdit.setSelection(comNameEdit.getText().length());
        comStreetEdit.setSelection(comStreetEdit.getText().length());
        comZipEdit.setSelection(comZipEdit.getText().length());
        comCityEdit.setSelection(comCityEdit.getText().length());
        comCountryEdit.setSelection(comCountryEdit.getText().length());
        comEmailEdit.setSelection(comEmailEdit.getText().length());
        comPhoneEdit.setSelection(comPhoneEdit.getText().length());
        comPersonEdit.setSelection(comPersonEdit.getText().length());
    }

    /**
     * Writes back under the same keys loadCompanyInfo reads. apply() stores the values without
     * blocking the caller, and every close of the settings panel goes through here.
     */
    private void saveCompanyInfo() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("company_name", comNameEdit.getText().toString());
        editor.putString("company_street", comStreetEdit.getText().toString());
        editor.putString("company_zip", comZipEdit.getText().toString());
        editor.putString("company_city", comCityEdit.getText().toString());
        editor.putString("company_country", comCountryEdit.getText().toString());
        editor.putString("company_email", comEmailEdit.getText().toString());
        editor.putString("company_phone", comPhoneEdit.getText().toString());
        editor.putString("company_person", comPersonEdit.getText().toString());
        editor.apply();
    }

    /**
     * The label check runs after updateSelectMode, so it matches only when select mode was just
     * turned off; leaving select mode also hides an open delete bar.
     */
    private void setupEditToggle() {
        editToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMode = !selectMode;
                updateSelectMode();
                if (deleteMode && getString(R.string.select).equals(editToggleText.getText().toString())) {
                    hideDeleteBar();
                }
            }
        });
    }

    /**
     * Entering select mode hides search and start, shows the delete/share area and sets button
     * labels from the current flags. Leaving it resets every flag to false and pushes the flags to
     * the adapter, so a later entry starts with nothing checked.
     */
    private void updateSelectMode() {
        if (selectMode) {
            editToggleText.setText(getResources().getString(R.string.cancel));
            deleteShareLayout.setVisibility(View.VISIBLE);
            updateActionButtons();
            servicesAdapter.setSelectionMode(selectMode);
            searchAndStartLayout.setVisibility(View.GONE);
        } else {
            editToggleText.setText(getResources().getString(R.string.select));
            deleteShareLayout.setVisibility(View.GONE);
            servicesAdapter.setSelectionMode(selectMode);
            searchAndStartLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i, false);
                servicesAdapter.setCheckedStates(selectedFlags);
            }
        }
    }

    /**
     * Looks up the panel, makes it swallow touches and starts it hidden to the left by the full
     * screen width.
     */
    private void initSettingsMenu() {
        settingsMenuLayout = findViewById(R.id.settings_reside_menu_ll);
        settingsMenuLayout.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes each touch, so taps on the panel do not reach the list
            // behind it.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ObjectAnimator.ofFloat(settingsMenuLayout, "translationX",
            0.0F, -ScreenUtils.getScreenWidth(this)).start();
        settingsMenuOpen = false;
        menuBackView = findViewById(R.id.menu_back_iv);
        menuBackView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                closeSettingsMenu();
            }
        });
        menuSettingsText = findViewById(R.id.menu_settings_tv);
        FontUtils.setTextViewFont(this, menuSettingsText, "fonts/HoneywellSans-Bold.otf");
        menuGeneralText = findViewById(R.id.menu_general_tv);
        FontUtils.setTextViewFont(this, menuGeneralText, "fonts/HoneywellSans-Medium.otf");
        tutorialButton = findViewById(R.id.view_the_tutorial_btn);
        FontUtils.setButtonFont(this, tutorialButton, "fonts/HoneywellSans-Extrabold.otf");
        generalInfoText = findViewById(R.id.general_info_tv);
        FontUtils.setTextViewFont(this, generalInfoText, "fonts/HoneywellSans-Bold.otf");
        menuContactInfoText = findViewById(R.id.menu_contact_info_tv);
        FontUtils.setTextViewFont(this, menuContactInfoText, "fonts/HoneywellSans-Medium.otf");
        menuContactInfoTipText = findViewById(R.id.menu_contact_info_tip_tv);
        FontUtils.setTextViewFont(this, menuContactInfoTipText, "fonts/HoneywellSans-Book.otf");
        menuComNameText = findViewById(R.id.menu_com_name_tv);
        FontUtils.setTextViewFont(this, menuComNameText, "fonts/HoneywellSans-Bold.otf");
        menuComStreetText = findViewById(R.id.menu_com_street_tv);
        FontUtils.setTextViewFont(this, menuComStreetText, "fonts/HoneywellSans-Bold.otf");
        menuComZipText = findViewById(R.id.menu_com_zip_tv);
        FontUtils.setTextViewFont(this, menuComZipText, "fonts/HoneywellSans-Bold.otf");
        menuComCityText = findViewById(R.id.menu_com_city_tv);
        FontUtils.setTextViewFont(this, menuComCityText, "fonts/HoneywellSans-Bold.otf");
        menuComCountryText = findViewById(R.id.menu_com_country_tv);
        FontUtils.setTextViewFont(this, menuComCountryText, "fonts/HoneywellSans-Bold.otf");
        menuComEmailText = findViewById(R.id.menu_com_email_tv);
        FontUtils.setTextViewFont(this, menuComEmailText, "fonts/HoneywellSans-Bold.otf");
        menuComPhoneText = findViewById(R.id.menu_com_phone_tv);
        FontUtils.setTextViewFont(this, menuComPhoneText, "fonts/HoneywellSans-Bold.otf");
        menuComPersonText = findViewById(R.id.menu_com_person_tv);
        FontUtils.setTextViewFont(this, menuComPersonText, "fonts/HoneywellSans-Bold.otf");
        versionText = findViewById(R.id.version_tv);
        FontUtils.setTextViewFont(this, versionText, "fonts/HoneywellSans-Book.otf");
        // The version label is set once here, not on each opening.
        versionText.setText(AppVersion.getVersionName(this));
    }

    /**
     * Slides the panel out by its own width over 300 ms, then saves the company fields, so every
     * close persists what was typed.
     */
    private void closeSettingsMenu() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(settingsMenuLayout, "translationX",
            0.0F, -settingsMenuLayout.getWidth());
        animator.setDuration(300L);
        animator.start();
        settingsMenuOpen = false;
        saveCompanyInfo();
    }

    /**
     * The search action and every text change both rerun filterServices. Focus changes only drive
     * the cancel-search label.
     */
    private void setupSearch() {
        searchEdit.setOnSearchClickListener(new IconCenterEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                filterServices();
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean focused) {
                // Forwards to the edit text's own focus handling before the cancel label is
                // updated.
                searchEdit.onFocusChange(view, focused);
                if (focused) {
                    cancelSearchText.setVisibility(View.VISIBLE);
                    searchFocused = true;
                } else if (!searchFocused) {
                    if (searchEdit.getText().toString().equals("")) {
                        cancelSearchText.setVisibility(View.GONE);
                    }
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the box holds text.
                if (!editable.toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Each keystroke reloads from the DAO and refilters, so the list always reflects
                // the stored data.
                filterServices();
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

            }

            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

            }
        });
    }

    /**
     * Reloads from the DAO on every call. A blank query shows the full list; otherwise rows whose
     * toString contains the query, ignoring case, are kept. selectedFlags is resized to the list
     * shown. With no stored records, the empty state shows as refreshServiceList leaves it.
     */
    private void filterServices() {
        filteredServices.clear();
        selectedFlags.clear();
        services = new ServiceRecordDao(this).findAll();
        if (services.size() > 0) {
            String query = searchEdit.getText().toString();
            if (StringUtils.isBlank(query)) {
                servicesAdapter.setServices(services);
                // Summaries are built after the adapter receives the full list.
                ServiceSummaryBuilder.create(getApplicationContext(), services).buildSummaries(services);
                for (int i = 0; i < services.size(); i++) {
                    selectedFlags.add(false);
                }

                if (services.size() == 0) {
                    editToggleText.setEnabled(false);
                    editToggleText.setTextColor(getResources().getColor(R.color.menu_pressed));
                } else {
                    editToggleText.setEnabled(true);
                    editToggleText.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                for (int i = 0; i < services.size(); i++) {
                    // Matching ignores case on both sides. For example, the query "MAIN" keeps a
                    // record whose toString contains "Main St".
                    if (services.get(i).toString().toLowerCase().contains(query.toLowerCase())) {
                        filteredServices.add(services.get(i));
                    }
                }
                // The builder is created from the full list but fills summaries only for the
                // matches.
                ServiceSummaryBuilder.create(getApplicationContext(), services).buildSummaries(filteredServices);
                servicesAdapter.setServices(filteredServices);
                for (int i = 0; i < filteredServices.size(); i++) {
                    selectedFlags.add(false);
                }

                // With no matches the toggle is greyed out and disabled, so select mode cannot
                // start on an empty result.
                if (filteredServices.size() == 0) {
                    editToggleText.setEnabled(false);
                    editToggleText.setTextColor(getResources().getColor(R.color.menu_pressed));
                } else {
                    editToggleText.setEnabled(true);
                    editToggleText.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            // With no stored records at all, refreshServiceList shows the empty state.
            refreshServiceList();
        }
    }

    /**
     * Dispatches the screen's button clicks by view id. Cancel-search deliberately falls through
     * into clear.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        // Clears the path and name buffers, then requests storage permission with code 5. A grant
        // reaches startSharePdf through onPermissionGranted or onRequestPermissionsResult.
        case R.id.share_btn:
            pdfPaths.clear();
            pdfNames.clear();
            permissionChecker.requestByCode(5, this);
            break;
        case R.id.cancel_search_tv:
            // Resets focus tracking and search mode and empties filteredServices, so later delete
            // and share index into services again.
            searchFocused = false;
            searchEdit.clearFocus();
            searchEdit.setSearchMode(false);
            cancelSearchText.setVisibility(View.GONE);
            searchEdit.searchMode = false;
            servicesAdapter.setServices(services);
            filteredServices.clear();
            refreshServiceList();
            // falls through: cancelling the search also clears the query
        case R.id.clear_ibtn:
            // Setting "" fires afterTextChanged, which hides the clear button and reruns
            // filterServices.
            searchEdit.setText("");
            break;
        case R.id.delete_all_btn:
            selectAll = false;
            // The label, set by updateActionButtons, picks the scope. delete_all appears when
            // nothing is checked, and delete_selected when at least one row is.
            String content = deleteAllButton.getText().toString();

            ServiceRecordDao serviceDao = new ServiceRecordDao(this);
            DeviceInfoDao deviceDao = new DeviceInfoDao(this);
            DetectResultDao detectResultDao = new DetectResultDao(this);

            if (getResources().getString(R.string.delete_all).equals(content)) {
                // With matches present, only the matching records are removed, each with its
                // devices and their detect results. Otherwise all three tables are emptied.
                if (filteredServices.size() > 0) {
                    for (int i = 0; i < filteredServices.size(); i++) {
                        String filteredPid = filteredServices.get(i).getmPID();
                        serviceDao.deleteByPid(filteredPid);
                        // Devices are looked up before they are deleted, because their TIDs are
                        // needed to delete the detect results first.
                        ArrayList<DeviceInfo> deviceInfoList = deviceDao.findByPid(filteredPid);
                        for (int j = 0; j < deviceInfoList.size(); j++) {
                            detectResultDao.deleteByTid(deviceInfoList.get(j).getmTID());
                        }
                        deviceDao.deleteByPid(filteredPid);
                    }
                } else {
                    serviceDao.clear();
                    deviceDao.clear();
                    detectResultDao.clear();
                }
            } else if (getResources().getString(R.string.delete_selected).equals(content)) {
                ArrayList<Integer> selectedIndex = getSelectedIndexes();
                for (int k = 0; k < selectedIndex.size(); k++) {
                    selectedFlags.set(k, false);

                    ServiceRecord sr = null;
                    String pid = null;
                    // Selected indexes point into filteredServices when it is non-empty, and into
                    // services otherwise.
                    if (filteredServices.size() == 0) {
                        sr = services.get(selectedIndex.get(k));
                    } else {
                        sr = filteredServices.get(selectedIndex.get(k));
                    }
                    pid = sr.getmPID();
                    serviceDao.deleteByPid(pid);
                    ArrayList<DeviceInfo> deviceInfoList = deviceDao.findByPid(pid);
                    for (int j = 0; j < deviceInfoList.size(); j++) {
                        detectResultDao.deleteByTid(deviceInfoList.get(j).getmTID());
                    }
                    deviceDao.deleteByPid(pid);
                }
            }

            // Reloads the list with the current query, so the rows and the flags match what is now
            // stored.
            if (StringUtils.isBlank(searchEdit.getText().toString())) {
                refreshServiceList();
            } else {
                filterServices();
            }

            // Flipping selectMode from select mode turns it off and clears every flag; the delete
            // bar is then slid away.
            selectMode = !selectMode;
            updateSelectMode();
            hideDeleteBar();
            break;
        case R.id.cancel_btn:
            hideDeleteBar();
            break;
        case R.id.delete_btn:
            // Slides the confirm bar up from its height to 0 and sets deleteMode, which the touch
            // listeners from setupUI check.
            deleteShareButtonLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(deleteShareButtonLayout, "translationY",
                deleteShareButtonLayout.getHeight(), 0.0F);
            animator.setDuration(300L);
            animator.start();
            deleteMode = true;
            break;
        case R.id.start_a_service_btn:
            // Opens the scan screen. onNewIntent reloads the list when this activity is brought
            // back with a new intent.
            Intent intent = new Intent(this, ScanDeviceActivity.class);
            startActivity(intent);
            break;
        case R.id.view_the_tutorial_btn:
            // Opens the user-guide PDF in whatever app handles ACTION_VIEW for that URI.
            Uri uri = Uri.parse("http://docs.example/public/files/Manuals/x-series-alarm-scan-app-user-guide.pdf");
            Intent readIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(readIntent);

            break;
        }
    }

    /**
     * The share label decides the scope: share_all, shown when nothing is checked, selects every
     * row. File names are built in selection order, old PDFs are deleted, and the work runs
     * through TaskExecutor.
     */
    private void startSharePdf() {
        progressDialog.show();

        String content = shareButton.getText().toString();
        if (getResources().getString(R.string.share_all).equals(content)) {
            selectAll = true;
        } else if (getResources().getString(R.string.share).equals(content)) {
            selectAll = false;
        }

        ArrayList<Integer> selectedIndex = getSelectedIndexes();
        ArrayList<String> pdfNames = new ArrayList<String>();
        for (int i = 0; i < selectedIndex.size(); i++) {
            String pdfName = null;
            if (filteredServices.size() > 0) {
                // "index" becomes the 1-based position in the selection, so the third selected
                // record ends in "_3" whatever its row number.
                pdfName = buildPdfFileName(filteredServices.get(selectedIndex.get(i))).replace("index", "" + (i + 1));
            } else {
                pdfName = buildPdfFileName(services.get(selectedIndex.get(i))).replace("index", "" + (i + 1));
            }
            // Sanitizing runs after numbering, on the complete name.
            pdfName = sanitizeFileName(pdfName);
            Log.i("mtag", "startSharePDF: " + pdfName);
            pdfNames.add(pdfName);
        }
        // Old PDFs are removed before new ones are written, so the folder holds only this round's
        // reports.
        reportFileManager.deleteAllPdfs();
        // Indexes and names are passed in the same order; the task pairs them by position.
        SharePdfTask sharePdfTask = new SharePdfTask(selectedIndex, pdfNames);
        TaskExecutor.executeTask(sharePdfTask);
    }

    /**
     * Returns row indexes in ascending order. Flags [false, true, true] give [1, 2]; with
     * selectAll they give [0, 1, 2]; empty flags give an empty list.
     */
    private ArrayList<Integer> getSelectedIndexes() {
        ArrayList<Integer> selectedIndex = new ArrayList<Integer>();
        if (selectAll) {
            for (int k = 0; k < selectedFlags.size(); k++) {
                selectedIndex.add(k);
            }
        } else {
            for (int k = 0; k < selectedFlags.size(); k++) {
                if (selectedFlags.get(k)) {
                    selectedIndex.add(k);
                }
            }

        }
        return selectedIndex;
    }

    private void hideDeleteBar() {
        // Slides the bar down by its own height over 300 ms and clears deleteMode; the bar stays
        // VISIBLE but is moved out of view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(deleteShareButtonLayout, "translationY",
            0.0F, deleteShareButtonLayout.getHeight());
        animator.setDuration(300L);
        animator.start();
        deleteMode = false;
    }

    /**
     * Adapter callback. index is the row's position in the list now shown, which is also its index
     * in selectedFlags.
     */
    @Override
    public void onItemChecked(int index, Boolean isChecked) {
        selectedFlags.set(index, isChecked);
        updateActionButtons();
    }

    /**
     * Labels switch on whether any flag is set. delete_all_btn and startSharePdf later compare
     * these labels to choose their scope, so labels and flags must stay in step.
     */
    private void updateActionButtons() {
        boolean allUnselect = true;
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (selectedFlags.get(i)) {
                allUnselect = false;
                break;
            }
        }

        if (allUnselect) {
            deleteButton.setText(getResources().getString(R.string.delete_all));
            shareButton.setText(getResources().getString(R.string.share_all));
            deleteAllButton.setText(getResources().getString(R.string.delete_all));
        } else {
            deleteButton.setText(getResources().getString(R.string.delete));
            shareButton.setText(getResources().getString(R.string.share));
            deleteAllButton.setText(getResources().getString(R.string.delete_selected));
        }
    }

    /**
     * Builds a multi-attachment send intent with the recipient, subject and body from string
     * resources. The chooser lets the user pick the mail app.
     */
    private void sendReportEmail(ArrayList<Uri> uris) {

        String[] emailAddresses = new String[] {
            this.getString(R.string.email_address)
        };
        String attachmentsSubject = this.getString(R.string.honeywell_alarm_scan_report);
        String attachmentsBody = this.getString(R.string.here_is_your_alarm_scan_report);

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, attachmentsSubject);
        intent.putExtra(Intent.EXTRA_TEXT, attachmentsBody);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("message/rfc822");
        intent.setType("application/octet-stream");
        this.startActivity(Intent.createChooser(intent, this.getString(R.string.choose_email_client)));

    }

    /**
     * Replaces slashes, colon, wildcard, quote, angle-bracket, pipe and other symbol characters,
     * including full-width question and exclamation marks, with "_". Spaces, dots and letters
     * stay. For example, "A/B:C?" becomes "A_B_C_".
     */
    private String sanitizeFileName(String fileName) {
        return fileName.replace("\\", "_").replace("/", "_").replace(":", "_").replace("*", "_").replace("?", "_").replace("？", "_")
            .replace("\"", "_").replace("'", "_").replace("<", "_").replace(">", "_").replace("|", "_").replace("$", "_")
            .replace("~", "_").replace("!", "_").replace("！", "_").replace("@", "_").replace("#", "_").replace("%", "_")
            .replace("^", "_").replace("&", "_");
    }

    /**
     * Fills the template part by part. City is cut to 12 characters, street to 17 and apartment to
     * 12, each trimmed; a blank part is removed together with its trailing underscore. For
     * example, city "Springfield" and street "Evergreen Terrace 742" with no apartment give
     * "Springfield_Evergreen Terrace_yyMMdd_HHmm_index" before the timestamp step. The street is
     * cut at 17 characters, which is "Evergreen Terrace".
     */
    private String buildPdfFileName(ServiceRecord sr) {
        String pdfName = "city_street_apartment_yyMMdd_HHmm_index";
        if (!StringUtils.isBlank(sr.getmCity())) {
            if (sr.getmCity().length() > 12) {
                pdfName = pdfName.replace("city", sr.getmCity().substring(0, 12).trim());
            } else {
                pdfName = pdfName.replace("city", sr.getmCity().trim());
            }
        } else {
            pdfName = pdfName.replace("city_", "");
        }

        if (!StringUtils.isBlank(sr.getmStreet())) {
            if (sr.getmStreet().length() > 17) {
                pdfName = pdfName.replace("street", sr.getmStreet().substring(0, 17).trim());
            } else {
                pdfName = pdfName.replace("street", sr.getmStreet().trim());
            }
        } else {
            pdfName = pdfName.replace("street_", "");
        }

        if (!StringUtils.isBlank(sr.getmApartment_name())) {
            if (sr.getmApartment_name().length() > 12) {
                pdfName = pdfName.replace("apartment", sr.getmApartment_name().substring(0, 12).trim());
            } else {
                pdfName = pdfName.replace("apartment", sr.getmApartment_name().trim());
            }
        } else {
            pdfName = pdfName.replace("apartment_", "");
        }

        if (!StringUtils.isBlank(sr.getmPID())) {
            // With a blank PID the literal yyMMdd_HHmm stays in the name.
            pdfName = pdfName.replace("yyMMdd_HHmm", DateUtils.formatTimestamp(sr.getmPID()));
        }
        return pdfName;
    }

    /**
     * Maps the task position to a row index through getSelectedIndexes, recomputed from the
     * current flags on each call, and asks the summary builder for that row's text.
     */
    private String getServiceSummary(int indexOfService) {
        String summary =
            ServiceSummaryBuilder.create(getApplicationContext(), services).getSummary(getSelectedIndexes().get(indexOfService).intValue());
        Log.i("mtag", "interactInSummary！！！: " + "indexOfService = " + indexOfService);
        Log.e("mtag", "我在这里！！！！: " + summary);

        return summary;
    }

    private String getServiceContent(int indexOfService, int indexOfDevice) {

        // Same position-to-row mapping as getServiceSummary, then asks for the content of device
        // number indexOfDevice within that record.
        String serviceContent =
            ServiceSummaryBuilder.create(getApplicationContext(), services).getDeviceContent(getSelectedIndexes().get(indexOfService).intValue(),
                indexOfDevice);
        Log.i("mtag", "interactWithJS！！！: " + "indexOfService = " + indexOfService + " indexOfDevice = " + indexOfDevice);
        Log.e("mtag", "可怕！！！: " + serviceContent.substring(0, serviceContent.length() / 2));
        Log.e("mtag", "可怕！！！: " + serviceContent.substring(serviceContent.length() / 2, serviceContent.length()));
        return serviceContent;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back has a set order. It first leaves select mode, hiding the delete bar if it is up.
     * Otherwise it closes an open settings panel. Only when neither applies does it call
     * ActivityTracker.clearAll and end the process.
     */
    @Override
    public void onBackPressed() {
        if (selectMode) {
            selectMode = !selectMode;
            updateSelectMode();
            if (deleteMode) {
                hideDeleteBar();
            }
        } else if (settingsMenuOpen) {
            closeSettingsMenu();
        } else {
            ActivityTracker.clearAll(this);
            System.exit(0);
        }

    }

    /**
     * Walks the view tree recursively from the view given. Each non-EditText view gets a listener
     * that, while deleteMode is on, hides the delete bar and leaves select mode on any touch
     * outside the delete-all, cancel and edit-toggle views. That touch is consumed; all other
     * touches return false and are handled normally.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (deleteMode) {
                        if (v.getId() != R.id.delete_all_btn && v.getId() != R.id.cancel_btn && v.getId() != R.id.edit_tv) {
                            hideDeleteBar();
                            selectMode = false;
                            updateSelectMode();
                            return true;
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

    /**
     * Reloads when the activity is reused, for example after the scan screen. The current query is
     * kept, so a filtered view stays filtered.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (StringUtils.isBlank(searchEdit.getText().toString())) {
            refreshServiceList();
        } else {
            filterServices();
        }
    }

    /**
     * Code 5 is the share request made from the share button.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
        case 5:
            startSharePdf();
            break;
        }
    }

    /**
     * Runtime requests exist only from Android M on; on older versions nothing is requested here.
     */
    @Override
    public void requestMissingPermissions(String[] permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permission, requestCode);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * Both storage permissions start at their current state, so one granted before and absent
     * from the result counts as granted, and a dismissed dialog grants nothing. Sharing goes ahead
     * only when both end up granted; otherwise a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 5:
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE));
            // Returned results replace the starting states. For example, if only READ is returned
            // as granted and WRITE was granted earlier, both count as granted.
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startSharePdf();
            } else {
                Toast.makeText(this, getString(R.string.do_not_have_storage_permission), Toast.LENGTH_LONG).show();
            }
            return;
        default:
            break;
        }
    }

    /**
     * Built from the selection and file names fixed at share time. buildPdfInfos produces one
     * PdfInfo per selected record, and sendPdfEmail hands their files to the mail chooser. onError
     * posts message 6 so the dialog still closes.
     */
    public class SharePdfTask extends ResultAsyncTask {
        private ArrayList<Integer> mSelectedIndex;

        private ArrayList<String> mPdfNames;

        public SharePdfTask(ArrayList<Integer> selectedIndex, ArrayList<String> pdfNames) {
            mSelectedIndex = selectedIndex;
            mPdfNames = pdfNames;
        }

        @Override
        protected Object work(Object[] params) {
            return buildPdfInfos(params);
        }

        @Override
        protected void onSuccess(Object result) {
            sendPdfEmail((List<PdfInfo>) result);
        }

        @Override
        protected void onError(Exception e) {
            dialogHandler.sendEmptyMessage(6);
        }

        /**
         * For each position i: gets the summary, the device count for row mSelectedIndex.get(i)
         * and each device's content, then builds the report JSON and writes the PDF named
         * mPdfNames.get(i). The names list must be at least as long as the index list.
         */
        protected List<PdfInfo> buildPdfInfos(Object[] params) {
            List<PdfInfo> pdfInfos = new ArrayList<PdfInfo>();
            for (int i = 0; i < mSelectedIndex.size(); i++) {
                String summary = getServiceSummary(i);
                int deviceSize = ServiceSummaryBuilder.create(getApplicationContext(), services).getDeviceCount(mSelectedIndex.get(i));
                List<String> devices = new ArrayList<String>();
                for (int k = 0; k < deviceSize; k++) {
                    Log.i("mtag", "添加一次: ");
                    devices.add(getServiceContent(i, k));
                }
                String reportJson = ReportJsonBuilder.getInstance(pdfContext).buildListJson(summary, devices);
                Log.i("mtag", "tryInBackground: mPdfNames.get(i) = " + mPdfNames.get(i));
                PdfInfo reportPdf = new PdfInfo(mPdfNames.get(i), reportJson);
                // A report that could not be built fails the task, so nothing is shared.
                if (!PdfReportBuilder.buildReport(reportPdf)) {
                    throw new IllegalStateException("PDF report not written: " + mPdfNames.get(i));
                }
                pdfInfos.add(reportPdf);
            }
            Log.i("mtag", "tryInBackground: pdfInfos.size" + pdfInfos.size());
            return pdfInfos;
        }

        /**
         * Appends each built file name to pdfPaths, which the share click cleared, turns them into
         * URIs and opens the chooser. It then posts message 5 to close the dialog.
         */
        protected void sendPdfEmail(List<PdfInfo> pdfInfos) {
            for (int i = 0; i < pdfInfos.size(); i++) {
                pdfPaths.add(pdfInfos.get(i).getFileName());
            }
            ArrayList<Uri> uris = reportFileManager.getPdfUris(pdfPaths);
            sendReportEmail(uris);
            dialogHandler.sendEmptyMessage(5);
        }
    }

}
