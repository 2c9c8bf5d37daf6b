/*
 * Robolectric tests, run with native graphics so real bitmaps and PDFs can be drawn, of sharing
 * service reports from the history screen. Setup clears the report builder's cached instance, then
 * stores a company name and two services, one with one device and one with two. Each share test
 * enters edit mode on the history and presses share. Report building finishes later than the
 * click, so the tests poll the main looper until a chooser appears or the progress dialog closes,
 * then count pages with PDFBox. Two further tests check the device header's height and a refused
 * storage permission.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.text.TextPaint;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;
import com.honeywell.alarmscan.app.dashboard.model.DeviceModel;
import com.honeywell.alarmscan.common.PdfReportBuilder;
import com.honeywell.alarmscan.common.ReportJsonBuilder;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareReportsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the shared reports are written to; the tests list it, and one test blocks it with
     * a plain file.
     */
    private final File reports = new File(Environment.getExternalStorageDirectory(), "AlarmScanReport");

    @Before
    public void storeTwoServices() {
        // The report builder keeps the first Context it is given; each test has an app of its own.
        ReflectionHelpers.setStaticField(ReportJsonBuilder.class, "instance", null);
        // Stored in the "alarm_scan" preferences, which the report code reads its company fields
        // from.
        app.getSharedPreferences("alarm_scan", 0).edit().putString("company_name", "Acme Fire").apply();
        Stored.device(app, Records.CO, "Hall", DataItemFactory.patternFive, "status_good", "alarm_bad");
        Stored.service(app, "status_good", "alarm_bad", "Springfield", "Main St 1", "Flat A");
        // These two devices are stored after the first service, so the second service owns them
        // and gets the larger report.
        Stored.device(app, Records.SMOKE, "Bedroom", DataItemFactory.patternSix, "status_good", "alarm_good");
        Stored.device(app, Records.CO, "Kitchen", DataItemFactory.patternFive, "status_good", "alarm_good");
        Stored.service(app, "status_good", "alarm_good", "Shelbyville", "Elm St 2", "Flat B");
    }

    /**
     * Starts the history, enters edit mode and presses share without choosing rows, which shares
     * every stored service.
     */
    private ServiceHistoryActivity shareAll() {
        ServiceHistoryActivity history = start(ServiceHistoryActivity.class, new Intent(app, ServiceHistoryActivity.class));
        click(history, R.id.edit_tv);
        click(history, R.id.share_btn);
        return history;
    }

    /**
     * Opens a PDF with PDFBox and returns its page count; try-with-resources closes the document.
     */
    private static int pages(File pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return document.getNumberOfPages();
        }
    }

    @Test
    public void shareAllMailsOnePdfPerServiceWithItsPages() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ServiceHistoryActivity history = shareAll();
        Intent chooser = null;
        // Up to 1200 rounds of 50 ms, about a minute, run posted main-thread work and look for the
        // started chooser; if none ever comes, chooser stays null and the next line fails.
        for (int i = 0; i < 1200 && chooser == null; i++) {
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(history).getNextStartedActivity();
            Thread.sleep(50);
        }

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, which carries the subject, the recipient and one
        // stream per service.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(app.getString(R.string.honeywell_alarm_scan_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{app.getString(R.string.email_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        ArrayList<Uri> uris = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The service stored last is attached first; its file name starts with city and street
        // joined by underscores.
        assertEquals(true, uris.get(0).getPath().contains("Shelbyville_Elm St 2_"));
        assertEquals(true, uris.get(1).getPath().endsWith("_2.pdf"));

        String[] names = reports.list();
        Arrays.sort(names);
        assertEquals(2, names.length);
        // Sorting puts the Shelbyville report first, and its _1 suffix marks it as the first
        // report of the share.
        assertEquals(true, names[0].startsWith("Shelbyville_Elm St 2_") && names[0].endsWith("_1.PDF"));
        // One summary page plus two per device gives 1 + 2 × 2 = 5 pages for the two-device
        // service and 1 + 2 × 1 = 3 for the other.
        assertEquals(5, pages(new File(reports, names[0])));
        assertEquals(3, pages(new File(reports, names[1])));
    }

    @Test
    public void reportsThatCannotBeWrittenAreNotShared() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A plain file where the reports' folder belongs: no report can be written.
        reports.getParentFile().mkdirs();
        reports.createNewFile();
        ServiceHistoryActivity history = shareAll();
        // progressDialog is read by reflection; it must close even when no report could be
        // written.
        Dialog progress = ReflectionHelpers.getField(history, "progressDialog");
        // The same poll of about a minute, this time waiting for the dialog to close.
        for (int i = 0; i < 1200 && progress.isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertFalse(progress.isShowing());
        // No report exists, so no chooser is started.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void theDeviceHeaderHeightDoesNotFollowTheCaptionsWidth() {
        // A 600 by 850 bitmap gives drawDeviceHeader a real canvas to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 850, Bitmap.Config.ARGB_8888));
        int[] icon = {DeviceModel.fromValue("XC100").getmIconID()};
        // Both calls use the same icon and start at y 0; only the first caption differs, short
        // against longer, and the returned heights must match exactly.
        float narrow = PdfReportBuilder.drawDeviceHeader(canvas, 0, icon, Arrays.asList("XC100", "", ""), new TextPaint(), new Paint());
        float wide = PdfReportBuilder.drawDeviceHeader(canvas, 0, icon, Arrays.asList("XCM100D", "", ""), new TextPaint(), new Paint());
        assertEquals(narrow, wide, 0);
    }

    @Test
    public void aRefusedStoragePermissionBuildsNothing() {
        ServiceHistoryActivity history = shareAll();
        // The result callback is invoked directly, with both storage permissions denied.
        history.onRequestPermissionsResult(5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.do_not_have_storage_permission), ShadowToast.getTextOfLatestToast());
        // The only started activity is the permission request made by share; nothing follows it,
        // so no chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(history).getNextStartedActivity().getAction());
        assertNull(shadowOf(history).getNextStartedActivity());
        String[] names = reports.list();
        // File.list returns null when the folder was never created, and that counts as no reports.
        assertEquals(0, names == null ? 0 : names.length);
    }
}
