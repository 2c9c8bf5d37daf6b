/*
 * Robolectric tests of the JSON behind the service report pages. ServiceSummaryBuilder is created
 * from a list of services, buildSummaries fills it, and getSummary and getDeviceContent return a
 * service's summary page and per-device pages as JSON strings. ReportJsonBuilder is also called
 * directly to show that empty lists become empty arrays. totalPages and currentIndex number the
 * summary and device pages of one service together, and the tests work those numbers out for two
 * and for ten devices.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.common.ReportJsonBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServiceSummaryBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierTestsContext() {
        // The report builder keeps the first Context it is given; each test has an app of its own.
        ReflectionHelpers.setStaticField(ReportJsonBuilder.class, "instance", null);
    }

    /**
     * Stores one smoke device plus coDevices CO devices, then the service that owns them and the
     * company name. Returns the service in a list, the form that create and buildSummaries take.
     */
    private ArrayList<ServiceRecord> storeService(int coDevices) {
        Stored.device(context, Records.SMOKE, "Bedroom", DataItemFactory.patternSix, "status_good", "alarm_good");
        for (int i = 0; i < coDevices; i++) {
            Stored.device(context, Records.CO, "Kitchen", DataItemFactory.patternFive, "status_good", "alarm_bad");
        }
        ServiceRecord service = Stored.service(context, "status_good", "alarm_bad", "Springfield", "Main St 1", "Flat A");
        context.getSharedPreferences("alarm_scan", Context.MODE_PRIVATE).edit()
                .putString("company_name", "Acme Fire").apply();
        return new ArrayList<>(Arrays.asList(service));
    }

    @Test
    public void summaryAndDeviceReportsOfATwoDeviceService() throws Exception {
        ArrayList<ServiceRecord> services = storeService(1);
        // The second builder never calls buildSummaries itself, yet getSummary and
        // getDeviceContent work on it after the first builder's call.
        ServiceSummaryBuilder.create(context, services).buildSummaries(services);
        ServiceSummaryBuilder builder = ServiceSummaryBuilder.create(context, services);

        assertEquals(2, builder.getDeviceCount(0));
        JSONObject summary = new JSONObject(builder.getSummary(0));
        // Two devices give five pages: the summary is page 1, then two pages for each device.
        assertEquals(5, summary.getInt("totalPages"));
        assertEquals(1, summary.getInt("currentIndex"));
        assertEquals("Acme Fire", summary.getJSONObject("apartmentData").getString("companyName"));
        assertEquals("Flat A", summary.getJSONObject("apartmentData").getString("apartmentName"));
        assertEquals(2, summary.getJSONArray("summaryTableData").length());
        assertEquals("comment on Flat A", summary.getJSONObject("commentData").getString("deviceDescription"));

        JSONObject first = new JSONObject(builder.getDeviceContent(0, 0));
        JSONObject second = new JSONObject(builder.getDeviceContent(0, 1));
        assertEquals(5, first.getInt("totalPages"));
        // Device pages follow the summary, two per device: device 0 starts at 2 and device 1 at 4.
        assertEquals(2, first.getInt("currentIndex"));
        assertEquals(4, second.getInt("currentIndex"));
        assertEquals("3", first.getJSONObject("headerData").getString("warning"));
        // Device order is not fixed, so the types are sorted before comparing, and the wireless
        // flag is checked against whichever device came first.
        String[] types = {first.getString("deviceType"), second.getString("deviceType")};
        Arrays.sort(types);
        assertEquals("[XC100, XS100]", Arrays.toString(types));
        boolean smokeFirst = "XS100".equals(first.getString("deviceType"));
        // Only the smoke model reports a wireless module, matching the smoke record's wireless
        // section.
        assertEquals(smokeFirst, first.getBoolean("hasWLModule"));
        assertEquals(!smokeFirst, second.getBoolean("hasWLModule"));
    }

    @Test
    public void emptyListsGiveEmptyJsonArrays() throws Exception {
        // An empty pattern array and an empty list for every section give buildPagedReport nothing
        // to show.
        DeviceInfo device = Stored.device(context, Records.CO, "Hall", new boolean[0], "status_good", "alarm_good");
        HashMap<String, ArrayList> data = new HashMap<>();
        for (String key : new String[]{"alarm_info_detect_data", "faults_and_alarm_detect_data", "wl_detect_data",
                "additional_question_data"}) {
            data.put(key, new ArrayList<DetectDataModel>());
        }
        JSONObject report = new JSONObject(ReportJsonBuilder.getInstance(context).buildPagedReport("XC100", device,
                data, "Flat A", 3, 2));
        // Each empty list comes out as an empty JSON array, not as a missing key or null.
        assertEquals(0, report.getJSONObject("informationData").getJSONArray("deviceInformationData").length());
        assertEquals(0, report.getJSONObject("alarmInformationData").getJSONArray("deviceFaultAlarmSummaryData").length());
        assertEquals(0, report.getJSONObject("additionInformationData").getJSONArray("deviceAdditionInformationData").length());
    }

    @Test
    public void theCompanyCityAndALineBrokenCommentReadBackWhole() throws Exception {
        Stored.device(context, Records.CO, "Hall", DataItemFactory.patternFive, "status_good", "alarm_good");
        // Built by hand instead of through Stored, so the comment can hold a newline and a
        // backslash.
        ServiceRecord service = new ServiceRecord(DateUtils.generateId(), "status_good", "alarm_good", "Country",
                "Springfield", "12345", "Main St 1", "Flat A", "Ring twice\nKey in box C:\\");
        new ServiceRecordDao(context).insert(service);
        // updatePid assigns the pending Hall device to this service's pid, so the service owns it.
        new DeviceInfoDao(context).updatePid(service.getmPID());
        context.getSharedPreferences("alarm_scan", Context.MODE_PRIVATE).edit()
                .putString("company_street", "1 Fire Rd").putString("company_city", "Shelbyville").apply();
        ArrayList<ServiceRecord> services = new ArrayList<>(Arrays.asList(service));
        ServiceSummaryBuilder builder = ServiceSummaryBuilder.create(context, services);
        builder.buildSummaries(services);

        JSONObject summary = new JSONObject(builder.getSummary(0));
        // The company address joins street and city with a comma and a space.
        assertEquals("1 Fire Rd, Shelbyville", summary.getJSONObject("apartmentData").getString("companyAddress"));
        // The newline and the backslash must come through JSON escaping and parsing unchanged.
        assertEquals("Ring twice\nKey in box C:\\", summary.getJSONObject("commentData").getString("deviceDescription"));
    }

    @Test
    public void tenDevicesTakeTwoSummaryPages() throws Exception {
        // One smoke device plus nine CO devices make ten.
        ArrayList<ServiceRecord> services = storeService(9);
        ServiceSummaryBuilder builder = ServiceSummaryBuilder.create(context, services);
        builder.buildSummaries(services);

        JSONObject summary = new JSONObject(builder.getSummary(0));
        // Ten devices need two summary pages, so totalPages is 2 + 10 × 2 = 22.
        assertEquals(22, summary.getInt("totalPages"));
        assertEquals(2, summary.getInt("subPages"));
        // Device k starts at page 3 + 2k, so device 9, the last, is at 21.
        assertEquals(21, new JSONObject(builder.getDeviceContent(0, 9)).getInt("currentIndex"));
    }
}
