/*
 * Loads a Typeface through Typeface.createFromAsset with the context's AssetManager, so fontPath
 * is a path inside the app's assets folder; the result is set on a TextView or Button, or returned
 * to the caller.
 */
package com.honeywell.alarmscan.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class FontUtils {

    public static void setTextViewFont(Context ctx, TextView textFieldView, String fontPath){
        textFieldView.setTypeface(Typeface.createFromAsset(ctx.getAssets(), fontPath));
    }

    public static void setButtonFont(Context ctx, Button button, String fontPath){
        button.setTypeface(Typeface.createFromAsset(ctx.getAssets(), fontPath));
    }

    public static Typeface createTypeface(Context ctx, String fontPath){
        return Typeface.createFromAsset(ctx.getAssets(), fontPath);
    }


}
