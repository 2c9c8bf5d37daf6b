/*
 * Lays out one question row in code: a title taking the free width and, at its right, a box of
 * white text holding a localized yes or no. setStyle fills both from a DetectDataModel, and
 * getmAnswerLinearLayout hands the box to callers.
 */
package com.honeywell.alarmscan.app.dashboard.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DetectDataModel;

/**
 * One question of a device report: its title and, in a tappable box coloured by the answer's
 * status, the answer as yes or no.
 */
public class AdditionalQuestionView extends LinearLayout {

    private final TextView titleView;
    private final LinearLayout answerLayout;
    private final TextView answerView;

    public AdditionalQuestionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 8dp in pixels, cut down by the int cast: at density 2.625 this gives 21.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        answerLayout = new LinearLayout(context);
        answerView = new TextView(context);
        answerView.setPadding(padding, padding, padding, padding);
        answerView.setTextColor(getResources().getColor(R.color.white));
        answerLayout.addView(answerView);
        addView(answerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyle(DetectDataModel model) {
        titleView.setText(model.getDataTitle());
        // Yes only when the value is "true" in any case; other text or null shows no.
        answerView.setText(getContext().getString(Boolean.valueOf(model.getDataValue())
                ? R.string.dialog_yes : R.string.dialog_no));
        // A zero colour means none, and the box keeps whatever background it had.
        if (model.getStatusColor() != 0) {
            answerLayout.setBackgroundResource(model.getStatusColor());
        }
    }

    public LinearLayout getmAnswerLinearLayout() {
        return answerLayout;
    }
}
