/*
 * Shows the details of one detected data item, which the launching intent carries as a
 * DetectDataModel under "detect_data_module". onCreate sets up the toolbar and background from the
 * model, then initViews fills the value, date and description views. For items of type "8",
 * initViews first calls applyYesNoResult, which rewrites the model's value, status and description
 * in place. That call has to come before the views are filled, because those views read the
 * rewritten fields.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectDataModel;
import com.honeywell.alarmscan.framework.app.BaseActivity;

public class DetectDataDetailActivity extends BaseActivity{

    private DetectDataModel dataModule;
    private TextView dateTextView;
    private TextView valueTextView;
    private TextView descriptionTextView;
    private TextView additionalDescriptionTextView;
    private LinearLayout rootView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_detect_data_detail);
        dataModule = (DetectDataModel)this.getIntent().getSerializableExtra("detect_data_module");
        // The title-bar text wins when it is non-blank; otherwise the plain data title is used.
        if (!StringUtils.isBlank(dataModule.getDataTitleBar())) {
            setupToolbar(dataModule.getDataTitleBar(), R.drawable.navi_back, this.getString(R.string.detail), 0, null);
        } else {
            setupToolbar(dataModule.getDataTitle(), R.drawable.navi_back, this.getString(R.string.detail), 0, null);
        }
        // The same color resource also goes to the root view in initViews, so the toolbar and the
        // body match.
        setToolbarBackground(dataModule.getDetailBackgroundColor());
        refreshToolbar();
        initViews();
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        rootView.setBackgroundResource(dataModule.getDetailBackgroundColor());
        valueTextView = findViewById(R.id.value_textview);
        FontUtils.setTextViewFont(this, valueTextView, "fonts/HoneywellSans-Bold.otf");
        dateTextView = findViewById(R.id.date_textview);
        FontUtils.setTextViewFont(this, dateTextView, "fonts/HoneywellSans-Bold.otf");
        // A blank date leaves whatever text the layout gives the view.
        if (!StringUtils.isBlank(dataModule.getOccurDate())) {
            dateTextView.setText(dataModule.getOccurDate());
        }
        descriptionTextView = findViewById(R.id.description_textview);
        FontUtils.setTextViewFont(this, descriptionTextView, "fonts/HoneywellSans-Bold.otf");
        additionalDescriptionTextView = findViewById(R.id.additional_description_textview);
        FontUtils.setTextViewFont(this, additionalDescriptionTextView, "fonts/HoneywellSans-Bold.otf");
        // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" becomes yes, while
        // "1", "yes" and null all become no. This runs before the value text is set below, so the
        // yes/no string is what gets shown.
        if ("8".equals(dataModule.getDataType())) {
            applyYesNoResult(Boolean.valueOf(this.dataModule.getDataValue()));
        }

        // With a unit, the text is the value, one space and the unit; for example, value "85" and
        // unit "%" give "85 %".
        if (StringUtils.isBlank(dataModule.getDataUnit())) {
            valueTextView.setText(dataModule.getDataValue());
        } else {
            valueTextView.setText(dataModule.getDataValue() + " " + dataModule.getDataUnit());
        }
        // When both the title and the value match these localized strings, the caution text
        // replaces the text set above, and any unit is dropped.
        if (this.getString(R.string.battery_status).equals(dataModule.getDataTitle()) &&
                this.getString(R.string.battery_status_caution_des).equals(dataModule.getDataValue())) {
            valueTextView.setText(this.getString(R.string.battery_status_caution));
        }
        // For type "8" items with a recognised check title, this is the description chosen in
        // applyYesNoResult.
        if (!StringUtils.isBlank(dataModule.getDescription())) {
            descriptionTextView.setText(dataModule.getDescription());
        }
        if (!StringUtils.isBlank(dataModule.getAdditionalDescription())) {
            additionalDescriptionTextView.setText(dataModule.getAdditionalDescription());
        }
    }

    /**
     * Turns the parsed boolean into localized yes/no text, then picks a good or bad status and
     * description by matching the data title against localized check titles. A title that matches
     * none of them keeps its status and description. The titles must therefore be in the current
     * resource language for any branch to match.
     */
    private void applyYesNoResult(Boolean result) {
        if (result.booleanValue()) {
            dataModule.setDataValue(getString(R.string.dialog_yes));
        } else {
            dataModule.setDataValue(getString(R.string.dialog_no));
        }
        String resourceCheckDialogTitle = dataModule.getDataTitle();
        // This check is inverted: yes, meaning replacement is required, gives the bad status, and
        // no gives the good one.
        if (getString(R.string.replacement_required).equals(resourceCheckDialogTitle)) {
            if (!result.booleanValue()) {
                dataModule.setModelGoodStatus();
                dataModule.setDescription(getString(R.string.replacement_required_good_description));
            } else {
                dataModule.setModelBadStatus();
                dataModule.setDescription(getString(R.string.replacement_required_bad_description));
            }
        } else if (getString(R.string.correct_location).equals(resourceCheckDialogTitle)) {
            // Every later check treats yes as good and no as bad.
            if (result.booleanValue()) {
                dataModule.setModelGoodStatus();
                dataModule.setDescription(getString(R.string.correct_location_good_description));
            } else {
                dataModule.setModelBadStatus();
                dataModule.setDescription(getString(R.string.correct_location_bad_description));
            }
        } else if (getString(R.string.clear_of_furniture).equals(resourceCheckDialogTitle)) {
            if (result.booleanValue()) {
                dataModule.setModelGoodStatus();
                dataModule.setDescription(getString(R.string.clear_of_furniture_good_description));
            } else {
                dataModule.setModelBadStatus();
                dataModule.setDescription(getString(R.string.clear_of_furniture_bad_description));
            }
        } else if (getString(R.string.smoke_holes_clear).equals(resourceCheckDialogTitle)) {
            if (result.booleanValue()) {
                dataModule.setModelGoodStatus();
                dataModule.setDescription(getString(R.string.smoke_holes_clear_good_description));
            } else {
                dataModule.setModelBadStatus();
                dataModule.setDescription(getString(R.string.smoke_holes_clear_bad_description));
            }
        } else if (getString(R.string.audio_played).equals(resourceCheckDialogTitle)) {
            if (result.booleanValue()) {
                dataModule.setModelGoodStatus();
                dataModule.setDescription(getString(R.string.audio_played_good_description));
            } else {
                dataModule.setModelBadStatus();
                dataModule.setDescription(getString(R.string.audio_played_bad_description));
            }
        } else if (getString(R.string.good_condition).equals(resourceCheckDialogTitle)) {
            if (result.booleanValue()) {
                dataModule.setModelGoodStatus();
                dataModule.setDescription(getString(R.string.good_condition_good_description));
            } else {
                dataModule.setModelBadStatus();
                dataModule.setDescription(getString(R.string.good_condition_bad_description));
            }
        }
    }
}
