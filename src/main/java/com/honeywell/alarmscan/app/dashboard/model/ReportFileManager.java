/*
 * Manages the AlarmScanReport folder at the root of external storage, where PDF reports are kept.
 * The constructor fixes the folder path and creates the folder. getPdfUris turns report names into
 * file URIs inside that folder, and deleteAllPdfs removes the PDFs found there.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class ReportFileManager {


    private Context context;
    private String reportDir;

    public ReportFileManager(Context context) {
        this.context = context;
        initReportDir();
        createReportDir();
    }

    private void initReportDir() {
        // The path is computed once here, and createReportDir and deleteFilesEndingWith both use
        // it.
        reportDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AlarmScanReport";
    }

    public ArrayList<Uri> getPdfUris(ArrayList<String> pdfNameList) {

        // Builds the same path again instead of using reportDir, and creates the folder if it is
        // absent.
        File mFilePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "AlarmScanReport");

        if (!mFilePath.exists())
            mFilePath.mkdir();

        ArrayList<Uri> mUri = new ArrayList<>();
        for (int i = 0; i < pdfNameList.size(); i++) {
            String pdfName = pdfNameList.get(i);
            // Appends ".pdf" to each name without checking that the file exists; the list ["r1"]
            // gives one URI ending in AlarmScanReport/r1.pdf, and output order follows input
            // order.
            mUri.add(Uri.parse("file:///" + mFilePath.getAbsolutePath() + File.separator + pdfName + ".pdf"));
        }
        return mUri;
    }


    private void createReportDir() {
        File reportDirectory = new File(reportDir);
        if (!reportDirectory.exists()) {
            // mkdirs also creates any missing parent folders.
            reportDirectory.mkdirs();
        }
    }

    public void deleteAllPdfs() {
        deleteFilesEndingWith(".pdf");
    }

    private void deleteFilesEndingWith(String suffix) {
        File reportDirectory = new File(reportDir);
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // deleted.
        File[] lists = reportDirectory.listFiles();
        String fileName;
        if (lists != null) {
            for (int i = 0; i < lists.length; i++) {
                fileName = lists[i].getName();
                // The name is lowercased before the suffix test, so "A.PDF" matches ".pdf", which
                // means the suffix must be passed in lower case. Subfolders are never deleted.
                if (lists[i].isFile() && fileName.toLowerCase().endsWith(suffix)) {
                    lists[i].delete();
                }
            }
        }
    }

}
