/*
 * Builds, for one shown service at a time, the summary JSON and each device's paged report JSON,
 * both through ReportJsonBuilder. Services are found by index in the static shownServices list,
 * and each call reads that service's devices afresh from DeviceInfoDao, so page counts follow the
 * current table. Page numbers run from 1: the summary pages come first, then two pages per device
 * in list order.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import com.honeywell.alarmscan.common.ReportJsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the report JSON of the services that the history screen shows: a summary per service
 * and a paged report per device, with page counters as PdfReportBuilder lays the pages out (the
 * summary takes 9 rows on its first page and 12 on each further one; each device takes two pages).
 * The list given last to buildSummaries is the one that every builder looks up.
 */
public class ServiceSummaryBuilder {

    /**
     * Shared by every instance; the constructor fills it only while it is null, so a later create
     * with another list keeps the old one until buildSummaries is called.
     */
    private static ArrayList<ServiceRecord> shownServices;

    private final Context context;

    private ServiceSummaryBuilder(Context context, ArrayList<ServiceRecord> services) {
        this.context = context;
        if (shownServices == null) {
            buildSummaries(services);
        }
    }

    public static ServiceSummaryBuilder create(Context context, ArrayList<ServiceRecord> services) {
        return new ServiceSummaryBuilder(context, services);
    }

    /**
     * Remembers the shown services; their devices are read when a report is built.
     */
    public void buildSummaries(ArrayList<ServiceRecord> services) {
        // Copies the list, so later changes to the caller's list do not reach the builders.
        shownServices = new ArrayList<>(services);
    }

    public int getDeviceCount(int serviceIndex) {
        return devices(serviceIndex).size();
    }

    public String getSummary(int serviceIndex) {
        ServiceRecord service = shownServices.get(serviceIndex);
        ArrayList<DeviceInfo> devices = devices(serviceIndex);
        return ReportJsonBuilder.getInstance(context).buildReportDocument(service,
                service.getmUpdate_time(), devices, footText(service), totalPages(devices.size()),
                summaryPages(devices.size()));
    }

    /**
     * The device's stored results and answers, rebuilt as DeviceReportActivity rebuilds a stored
     * device. Its two pages follow the summary pages and the pages of the devices before it.
     */
    public String getDeviceContent(int serviceIndex, int deviceIndex) {
        ArrayList<DeviceInfo> devices = devices(serviceIndex);
        DeviceInfo device = devices.get(deviceIndex);
        DetectResultDao detectResultDao = new DetectResultDao(context);
        ArrayList<DetectResultModel> answers = detectResultDao.findAdditionalQuestionData(device.getmTID());
        // Each answer is true only for the text "true" in any case; anything else, null included,
        // gives false.
        boolean[] answer = new boolean[answers.size()];
        for (int i = 0; i < answers.size(); i++) {
            answer[i] = Boolean.valueOf(answers.get(i).getmValue());
        }
        DetectorDataModel detectorData = new DetectorDataModel(detectResultDao.findByTid(device.getmTID()));
        HashMap<String, ArrayList> data = DashboardDataBuilder.buildLocalizedDetectorData(context,
                detectorData, answer, device.getmTID());
        // With 3 devices there is one summary page and 7 pages in all; device 0 starts on page 2
        // and device 2 on page 6, taking pages 6 and 7.
        int firstPage = summaryPages(devices.size()) + 2 * deviceIndex + 1;
        return ReportJsonBuilder.getInstance(context).buildPagedReport(
                DashboardDataBuilder.toDetectorTypeName(detectorData.getDetectorType()), device, data,
                footText(shownServices.get(serviceIndex)), totalPages(devices.size()), firstPage);
    }

    private ArrayList<DeviceInfo> devices(int serviceIndex) {
        return new DeviceInfoDao(context).findByPid(shownServices.get(serviceIndex).getmPID());
    }

    private static int totalPages(int deviceCount) {
        return summaryPages(deviceCount) + 2 * deviceCount;
    }

    /**
     * 9 rows fit the first summary page and 12 each further one: 9 rows take one page, 10 to 21
     * take two.
     */
    private static int summaryPages(int rows) {
        // Past the first page, each 12 further rows add a page: 22 rows give 2 + 12 / 12 = 3
        // pages.
        return rows <= 9 ? 1 : 2 + (rows - 10) / 12;
    }

    private static String footText(ServiceRecord service) {
        // A null part shows as the text "null".
        return service.getmApartment_name() + " " + service.getmStreet() + " " + service.getmCity();
    }
}
