/*
 * Builds one device report row in code: a 6dp status strip as tall as the row, then a column of
 * title, value and date text that takes the remaining width. setStyle fills the texts and sets
 * both colours from a DetectDataModel, each only when nonzero, so a zero colour leaves the earlier
 * background in place.
 */
package com.honeywell.alarmscan.app.dashboard.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.app.dashboard.model.DetectDataModel;
import com.honeywell.alarmscan.common.StringUtils;

/**
 * One row of a device report: a status strip in the model's status colour, the title, the value
 * with its unit and the date, on the model's background colour.
 */
public class DetectorDataCommonView extends LinearLayout {

    private final TextView statusView;
    private final TextView titleView;
    private final TextView valueView;
    private final TextView dateView;

    public DetectorDataCommonView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        statusView = new TextView(context);
        addView(statusView, new LayoutParams(dp(6), LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = addText(texts);
        valueView = addText(texts);
        dateView = addText(texts);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setStyle(DetectDataModel model) {
        titleView.setText(model.getDataTitle());
        // A blank unit shows the value alone; value "12" with unit "V" shows "12 V".
        valueView.setText(StringUtils.isBlank(model.getDataUnit()) ? model.getDataValue()
                : model.getDataValue() + " " + model.getDataUnit());
        dateView.setText(model.getOccurDate());
        if (model.getStatusColor() != 0) {
            statusView.setBackgroundResource(model.getStatusColor());
        }
        if (model.getBackgroundColor() != 0) {
            setBackgroundResource(model.getBackgroundColor());
        }
    }

    private TextView addText(LinearLayout parent) {
        TextView text = new TextView(getContext());
        text.setPadding(dp(8), dp(2), dp(8), dp(2));
        parent.addView(text);
        return text;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 6dp at density 2.625 is 15.75, plus 0.5 gives 16.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
