package com.honeywell.alarmscan.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;

public class LoadingDialogs {
    /**
     * Returned unshown and not cancellable, so the caller must show it and dismiss it in code.
     */
    public static Dialog createLoadingDialog(Context context, String creatingTitle) {
        // Inflate the dialog layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_generate_pdf, null);
        LinearLayout layout = v.findViewById(R.id.dialog_view);// Root layout of the dialog
        TextView tipTextView = v.findViewById(R.id.tipTextView);// Prompt text of the dialog
        tipTextView.setText(creatingTitle);// Set text

        // Create the dialog in loading style
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false); // The back key does not cancel it
        // Inflation used a null parent, so the root's XML layout params are not kept; these
        // MATCH_PARENT params set the size instead.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));//Set the layout

        return dialog;
    }
}
