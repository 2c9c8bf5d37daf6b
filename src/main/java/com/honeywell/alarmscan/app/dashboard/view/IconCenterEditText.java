/*
 * Search field that switches its text between centered and left-aligned as a search starts and
 * ends, and hands the keyboard's search key to a listener. setSearchMode changes only the gravity
 * and the public searchMode flag. onFocusChange picks the mode from focus and content, and
 * onEditorAction passes the search action to the listener.
 */
package com.honeywell.alarmscan.app.dashboard.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

/**
 * A search field whose hint sits in the middle until a search starts; then the text starts at the
 * left. The keyboard's search action calls the OnSearchClickListener.
 */
public class IconCenterEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    public boolean searchMode = false;

    private OnSearchClickListener searchClickListener;

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting outside search mode centers the hint before the field is first drawn.
        setSearchMode(false);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        searchClickListener = listener;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        // Only the alignment changes; the text and hint stay as they are.
        setGravity(searchMode ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }

    /**
     * Focus starts a search; losing it ends the search only when the field is empty.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setSearchMode(hasFocus || getText().length() > 0);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // With no listener set, the search action falls through to the default handling, like
        // every other action.
        if (actionCode == EditorInfo.IME_ACTION_SEARCH && searchClickListener != null) {
            searchClickListener.onSearchClick(this);
        } else {
            super.onEditorAction(actionCode);
        }
    }
}
