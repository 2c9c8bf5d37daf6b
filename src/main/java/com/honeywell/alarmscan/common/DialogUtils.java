package com.honeywell.alarmscan.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.honeywell.alarmscan.R;

public class DialogUtils {

    /**
     * Dialog button use this interface to call back.
     */
    public interface DialogClickListener {
        void onClick(View button, AlertDialog dialog);
    }

    /**
     * single use Button
     */
    public interface ButtonClickListener{
        void onClick(View button);
    }

    /**
     * Creates a dialog with many buttons and texts, by custom layout.
     *
     * @param ctx            The context.
     * @param layoutID       The dialog layout ID.
     * @param btnIDs         An array of button ID values.
     * @param btnTxts        An array of button text. If an entry is blank, the button keeps its layout text.
     * @param btnListeners   An array of button listener.
     * @param dialogTextIds  The dialog text view IDs.
     * @param dialogTextStrs The text value for dialog text views.
     * @return A dialog.
     */
    public static AlertDialog createDialog(Context ctx, int layoutID, final int[] btnIDs,
                                           final String[] btnTxts, final DialogClickListener[] btnListeners,
                                           int[] dialogTextIds, String[] dialogTextStrs) {
        // A new dialog is never already showing, so show() always runs. It has to happen before
        // the window content is replaced, because AlertDialog installs its own layout on first
        // show.
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(layoutID);// layout
        // set buttons
        for (int i = 0; i < btnIDs.length; i++) {

            // btnTxts and btnListeners must be at least as long as btnIDs, and every ID must name
            // a Button in the layout. A missing view returns null and fails on the next call.
            Button button = dialog.findViewById(btnIDs[i]);
            // set button text
            if (!StringUtils.isBlank(btnTxts[i])) {
                button.setText(btnTxts[i]);
            }// if have setting text, use the string for the button text.

            // set button click listener
            final int currentIndex = i;
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A null listener means the click does nothing, not even dismissing the
                    // dialog.
                    if (btnListeners[currentIndex] != null) {
                        btnListeners[currentIndex].onClick(v, dialog);
                    }
                }
            });
        }// for loop

        // set texts of dialog
        for (int j = 0; j < dialogTextStrs.length; j++) {
            // dialogTextIds must be at least as long as dialogTextStrs. A blank string keeps the
            // layout's own text.
            TextView tv = dialog.findViewById(dialogTextIds[j]);
            if (!StringUtils.isBlank(dialogTextStrs[j])) {
                tv.setText(dialogTextStrs[j]);
            }
        }
        // Back presses and outside taps are ignored, so only a button can close the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog showSimpleDialog(Activity ctx, String title, String text, String btnText,
                                               final ButtonClickListener listener){
        // This returns null when the activity is absent or finishing, so callers must handle null.
        if(ctx == null || ctx.isFinishing()){
            return null;
        }else if(Build.VERSION.SDK_INT > 17 && ctx.isDestroyed()){
            return null;
        }
        if(StringUtils.isBlank(title)){
            title = ctx.getString(R.string.notice);
        }
        if(StringUtils.isBlank(btnText)){
            btnText = ctx.getString(R.string.ok);
        }
        // The text ID order matches the string order: content first, then title.
        AlertDialog dialog = createDialog(ctx, R.layout.dialog_simple_button, new int[]{R.id.dialog_ok_button},
                new String[]{btnText}, new DialogUtils.DialogClickListener[]{new DialogUtils.DialogClickListener() {
                    public void onClick(View button, AlertDialog ad) {
                        // The dialog is dismissed before the caller's listener runs.
                        ad.dismiss();
                        if(listener != null){
                            listener.onClick(button);
                        }
                    }
                }}, new int[]{R.id.dialog_content_text, R.id.dialog_title_text}, new String[]{text, title});
        return dialog;
    }

    /**
     * Show two button dialog.
     *
     * @param ctx                 The context.
     * @param title               The title text.
     * @param text                Content value.
     * @param leftBtnTxt          Left button text.
     * @param leftBtnListener     Left button listener.
     * @param rightBtnTxt         Right button text.
     * @param rightButtonListener Right button listener.
     * @return The dialog.
     */
    public static AlertDialog showTwoButtonDialog(Activity ctx,
                                                  String title, String text, String leftBtnTxt, final ButtonClickListener leftBtnListener, String rightBtnTxt, final ButtonClickListener rightButtonListener) {

        if(ctx == null || ctx.isFinishing()){
            return null;
        }else if(Build.VERSION.SDK_INT > 17 && ctx.isDestroyed()){
            return null;
        }

        String leftTxt = leftBtnTxt;
        if (StringUtils.isBlank(leftBtnTxt)) {
            leftTxt = ctx.getString(R.string.ok);
        }

        String rightTxt = rightBtnTxt;
        if (StringUtils.isBlank(rightBtnTxt)) {
            rightTxt = ctx.getString(R.string.cancel);
        }

        AlertDialog dialog = createDialog(ctx, R.layout.dialog_two_button,
                new int[]{R.id.dialog_left_button, R.id.dialog_right_button},
                new String[]{leftTxt, rightTxt},
                new DialogClickListener[]{new DialogClickListener() {
                    public void onClick(View button, AlertDialog ad) {
                        // Each button dismisses the dialog before calling its listener, and a null
                        // listener still dismisses it.
                        ad.dismiss();
                        if (leftBtnListener != null) {
                            leftBtnListener.onClick(button);
                        }
                    }
                }, new DialogClickListener() {
                    public void onClick(View button, AlertDialog ad) {
                        ad.dismiss();
                        if (rightButtonListener != null) {
                            rightButtonListener.onClick(button);
                        }
                    }
                }},
                new int[]{R.id.dialog_content_text, R.id.dialog_title_text},
                new String[]{text, title});
        return dialog;
    }// showTwoButtonDialog
}
