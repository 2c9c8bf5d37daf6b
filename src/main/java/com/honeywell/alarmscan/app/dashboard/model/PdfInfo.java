/*
 * Holds a PDF's file name, without extension, and the report JSON it is drawn from; both are fixed
 * at construction and only read afterwards.
 */
package com.honeywell.alarmscan.app.dashboard.model;

/**
 * One PDF to write: its file name without extension and the report JSON it is drawn from.
 */
public class PdfInfo {
    private final String fileName;
    private final String reportJson;

    public PdfInfo(String fileName, String reportJson) {
        this.fileName = fileName;
        this.reportJson = reportJson;
    }

    public String getFileName() {
        return fileName;
    }

    public String getReportJson() {
        return reportJson;
    }
}
