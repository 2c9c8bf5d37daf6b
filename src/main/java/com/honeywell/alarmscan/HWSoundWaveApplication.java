/*
 * Saves the application Context in a static field when the Application is created, so
 * getAppContext returns null until onCreate has run.
 */
package com.honeywell.alarmscan;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for classes that have no Context of their own, such as
 * PdfReportBuilder.
 */
public class HWSoundWaveApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
