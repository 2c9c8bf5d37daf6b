/*
 * Supplies shared behavior for the app's activities. onCreate stores a self reference and opens a
 * private preferences file. setupToolbar fills a custom toolbar's title, left and right icons and
 * texts, and attaches leftClickListener and rightClickListener through the setter methods, so it
 * must run after the content view that holds the toolbar is set. dispatchTouchEvent hides the soft
 * keyboard when a tap lands outside the focused text field. makeBackTextTransparent,
 * setToolbarBackground and refreshToolbar use fields that only setupToolbar fills, so they must be
 * called after it.
 */
package com.honeywell.alarmscan.framework.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.StringUtils;

/** This class is created for base activity */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    /**
     * Holds this activity once onCreate has run, and is null before that.
     */
    protected Activity activity;

    /**
     * Opened in onCreate under one fixed name, so every subclass reads and writes the same private
     * preference file.
     */
    protected SharedPreferences preferences;

    protected LinearLayout backLayout;
    protected LinearLayout forwardLayout;

    protected ImageView backIcon;
    protected ImageView forwardIcon;

    protected TextView titleText;

    protected TextView backText;
    protected TextView forwardText;

    /**
     * Defaults to closing the activity; a listener set through setLeftTitleOnClickListener before
     * setupToolbar replaces it and is then attached there.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        com.a.a.b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.a.a.b.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        preferences = getSharedPreferences("alarm_scan", Context.MODE_PRIVATE);

    }

    public void setupToolbar(String title, int leftIcon, String leftTitle, int rightIcon, String
            rightTitle) {
        toolbar = findViewById(R.id.toolbar_layout);
        // Blanks the framework title before the toolbar becomes the action bar, so only the custom
        // title_text view shows a title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Both layouts are looked up before the listener setters run below, because those setters
        // only attach when the layout is non-null.
        backLayout = toolbar.findViewById(R.id.navi_back_layout);
        forwardLayout = toolbar.findViewById(R.id.forward_layout);

        if (!StringUtils.isBlank(title)) {
            titleText = toolbar.findViewById(R.id.title_text);
            FontUtils.setTextViewFont(this, titleText, "fonts/HoneywellSans-Bold.otf");
            titleText.setText(title);
        }

        // A resource id of 0 means no icon, so the icon view is left untouched.
        if (leftIcon != 0) {
            backIcon = toolbar.findViewById(R.id.navi_back_iv);
            backIcon.setBackgroundResource(leftIcon);
            backIcon.setVisibility(View.VISIBLE);
            setLeftTitleOnClickListener(leftClickListener);
        }

        if (!StringUtils.isBlank(leftTitle)) {
            backText = toolbar.findViewById(R.id.navi_back_tv);
            FontUtils.setTextViewFont(this, backText, "fonts/HoneywellSans-Medium.otf");
            backText.setText(leftTitle);
            setLeftTitleOnClickListener(leftClickListener);
            backText.setVisibility(View.VISIBLE);
        }

        if (rightIcon != 0) {
            forwardIcon = toolbar.findViewById(R.id.navi_forward_iv);
            forwardIcon.setBackgroundResource(rightIcon);
            forwardIcon.setVisibility(View.VISIBLE);
            setRightTitleOnClickListener(rightClickListener);
        }

        if (!StringUtils.isBlank(rightTitle)) {
            forwardText = toolbar.findViewById(R.id.navi_forward_tv);
            FontUtils.setTextViewFont(this, forwardText, "fonts/HoneywellSans-Medium.otf");
            forwardText.setText(rightTitle);
            forwardText.setVisibility(View.VISIBLE);
            setRightTitleOnClickListener(rightClickListener);
        }
    }

    /**
     * backText is only looked up when setupToolbar got a non-blank leftTitle, so call this after
     * that.
     */
    public void makeBackTextTransparent() {
        backText.setTextColor(getResources().getColor(R.color.transparent));
    }

    public void setToolbarBackground(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    /**
     * Redraws the toolbar after its background or texts changed.
     */
    public void refreshToolbar() {
        toolbar.invalidate();
    }

    /**
     * Stores the listener even while backLayout is still null, so setupToolbar can attach it
     * later.
     */
    public void setLeftTitleOnClickListener(View.OnClickListener clickListener) {
        leftClickListener = clickListener;
        if (backLayout != null) {
            backLayout.setOnClickListener(leftClickListener);
        }
    }

    public void setRightTitleOnClickListener(View.OnClickListener clickListener) {
        rightClickListener = clickListener;
        if (forwardLayout != null) {
            forwardLayout.setOnClickListener(rightClickListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch-down is checked, and the event is always handed on to super so
        // normal touch handling still runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A true result means v was a non-null EditText, so its window token is only read from
            // a real view.
            if (clearFocusIfTouchOutside(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's rectangle in window coordinates. For an EditText at
     * (100, 200) sized 300 by 50, a touch at (150, 220) keeps focus and one at (50, 220) clears
     * it. Edges count as outside because the checks are strict, and a null or non-EditText focus
     * returns false.
     */
    private boolean clearFocusIfTouchOutside(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] loc = {0, 0};
            v.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    public void hideKeyboard(IBinder windowToken) {
        // A null token skips the call; HIDE_NOT_ALWAYS leaves the keyboard up if the user
        // explicitly forced it open.
        if (windowToken != null) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
