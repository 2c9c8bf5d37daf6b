/*
 * Drives DeviceReportActivity under Robolectric in its two modes: a new scan reached from the
 * naming screen, and a stored device reopened from the database by intent extras. The tests check
 * what each section shows for the fixture records and that Next stores the device, its results and
 * its answers. They also check that Back stores nothing for a new scan but saves a stored device's
 * edits, and that rows and questions open DetectDataDetailActivity with the right value and
 * description.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.Records;
import com.honeywell.alarmscan.Stored;
import com.honeywell.alarmscan.app.dashboard.model.DataItemFactory;
import com.honeywell.alarmscan.app.dashboard.model.DetectDataModel;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultModel;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfoDao;
import com.honeywell.alarmscan.app.dashboard.view.AdditionalQuestionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.follow;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DeviceReportActivity openNewReport(String record) {
        // Opens the naming screen for the record; the locate icon shows the location list, and
        // choosing item 1 sets the location before Continue.
        ScanDeviceNameInfoActivity name = ScanDeviceNameInfoActivityTest.open(app, record);
        click(name, R.id.located_iv);
        ((ListView) name.findViewById(R.id.location_listview)).performItemClick(null, 1, 1);
        click(name, R.id.continue_report_btn);
        // Continue must have started the report, or follow fails.
        return follow(name, DeviceReportActivity.class);
    }

    private DeviceReportActivity openStoredReport(DeviceInfo device) {
        Intent intent = new Intent(app, DeviceReportActivity.class);
        // These extras make the report rebuild the device from the database instead of from a new
        // scan; current_time carries the tid that links the stored result rows.
        intent.putExtra("is_data_from_detector_database", true);
        intent.putExtra("device_info_model", device);
        intent.putExtra("current_time", device.getmTID());
        return start(DeviceReportActivity.class, intent);
    }

    private static int rows(DeviceReportActivity report, int section) {
        // Counts the child views of a section, one per row.
        return ((ViewGroup) report.findViewById(section)).getChildCount();
    }

    private static AdditionalQuestionView question(DeviceReportActivity report, int i) {
        // Questions are the children of the additional question layout, in the order shown.
        return (AdditionalQuestionView) ((ViewGroup) report.findViewById(R.id.additional_question_ll)).getChildAt(i);
    }

    @Test
    public void aNewScanShowsItsStatusSectionsAndQuestionsAndNextStoresIt() {
        DeviceReportActivity report = openNewReport(Records.CO);
        // For the CO fixture the status reads OK while the warning panel shows the bad-warning
        // text, so status and warning are set independently.
        assertEquals(app.getString(R.string.device_status_OK), text(report, R.id.device_status_tv));
        assertEquals(View.VISIBLE, report.findViewById(R.id.device_warning_rl).getVisibility());
        assertEquals(app.getString(R.string.device_warning_bad), text(report, R.id.device_warning_tv));
        assertEquals("CO alarm information", text(report, R.id.alarm_info_tv));
        assertEquals(5, rows(report, R.id.alarm_info_ll));
        assertEquals(10, rows(report, R.id.faults_and_alarms_ll));
        // The CO record has no wireless module, so that section stays hidden.
        assertEquals(View.GONE, report.findViewById(R.id.wl_module_info_ll).getVisibility());
        assertEquals(5, rows(report, R.id.additional_question_ll));

        // Clicking the first answer flips it: the checks below expect false for it and true for
        // the untouched second answer.
        question(report, 0).getmAnswerLinearLayout().performClick();
        // The edit icon opens the location panel; choosing item 0 and pressing Update must show
        // Bedroom as the location.
        click(report, R.id.edit_location_iv);
        assertEquals(View.VISIBLE, report.findViewById(R.id.edit_location_rl).getVisibility());
        click(report, R.id.located_iv);
        ((ListView) report.findViewById(R.id.location_listview)).performItemClick(null, 0, 0);
        ((EditText) report.findViewById(R.id.nickname_et)).setText("Upstairs");
        click(report, R.id.update_btn);
        assertEquals("Bedroom", text(report, R.id.device_location_tv));
        ((EditText) report.findViewById(R.id.comment_et)).setText("Checked");

        // Next opens the service summary and stores the device under pid "1" with the edited
        // location, nickname and comment.
        click(report, R.id.forward_layout);
        follow(report, ServiceSummaryActivity.class);
        DeviceInfo stored = new DeviceInfoDao(app).findByPid("1").get(0);
        assertEquals("Bedroom", stored.getmDeviceLocation());
        assertEquals("Upstairs", stored.getmDeviceNickname());
        assertEquals("Checked", stored.getmDeviceComments());
        assertEquals("status_good", stored.getmDeviceStatus());
        assertEquals("alarm_bad", stored.getmDeviceWarning());
        DetectResultDao results = new DetectResultDao(app);
        // Every result row under the tid: the parsed fields plus the answers.
        assertEquals(39, results.findByTid(stored.getmTID()).size());
        // The CO record has no wireless module, so its tagged serial field holds zeros.
        assertEquals("00000000", results.findWlSerialNumber(stored.getmTID()).get(0).getmValue());
        ArrayList<DetectResultModel> answers = results.findAdditionalQuestionData(stored.getmTID());
        assertEquals("false", answers.get(0).getmValue());
        assertEquals("true", answers.get(1).getmValue());
    }

    @Test
    public void backClosesANewScansReportWithoutStoringIt() {
        DeviceReportActivity report = openNewReport(Records.CO);
        // Back on a new scan closes the report, and no device appears under pid "1".
        report.onBackPressed();
        assertTrue(report.isFinishing());
        assertEquals(0, new DeviceInfoDao(app).findByPid("1").size());
    }

    @Test
    public void aStoredDeviceIsRebuiltAndBackSavesItsEdits() {
        // The SMOKE record with the sixth answer pattern, stored as status_caution and alarm_good.
        DeviceInfo device = Stored.device(app, Records.SMOKE, "Hall", DataItemFactory.patternSix,
                "status_caution", "alarm_good");
        DeviceReportActivity report = openStoredReport(device);
        // The stored status sets the shown status, and alarm_good hides the warning panel.
        assertEquals(app.getString(R.string.device_status_caution), text(report, R.id.device_status_tv));
        assertEquals(View.GONE, report.findViewById(R.id.device_warning_rl).getVisibility());
        // SMOKE has a wireless module, so that section shows with six rows, and the six questions
        // match the answer pattern.
        assertEquals(View.VISIBLE, report.findViewById(R.id.wl_module_info_ll).getVisibility());
        assertEquals(6, rows(report, R.id.wl_module_info_ll));
        assertEquals(6, rows(report, R.id.additional_question_ll));
        assertEquals("Hall", text(report, R.id.device_location_tv));

        // Flipping the sixth answer and writing a comment are the edits that Back must save.
        question(report, 5).getmAnswerLinearLayout().performClick();
        ((EditText) report.findViewById(R.id.comment_et)).setText("Cover cracked");
        report.onBackPressed();

        assertTrue(report.isFinishing());
        // The saved row is looked up by the device's tid.
        DeviceInfo saved = new DeviceInfoDao(app).findByTid(device.getmTID()).get(0);
        assertEquals("Cover cracked", saved.getmDeviceComments());
        ArrayList<DetectResultModel> answers = new DetectResultDao(app).findAdditionalQuestionData(device.getmTID());
        // There are still six answers after saving, and the sixth is now true.
        assertEquals(6, answers.size());
        assertEquals("true", answers.get(5).getmValue());
    }

    @Test
    public void aReportRowOpensItsDataDetailAndAQuestionShowsYesOrNo() {
        DeviceReportActivity report = openNewReport(Records.CO);
        ViewGroup alarmInfo = report.findViewById(R.id.alarm_info_ll);
        // Row 4 of the alarm section opens nothing, unlike row 2 below.
        alarmInfo.getChildAt(4).performClick();
        assertNull(shadowOf(report).getNextStartedActivity());

        alarmInfo.getChildAt(2).performClick();
        DetectDataDetailActivity tests = follow(report, DetectDataDetailActivity.class);
        DetectDataModel model = (DetectDataModel) tests.getIntent().getSerializableExtra("detect_data_module");
        // Row 2 opens the detail for the test count, which shows the value, date and description
        // of the model passed in the intent.
        assertEquals("2 tests", text(tests, R.id.value_textview));
        assertEquals(model.getOccurDate(), text(tests, R.id.date_textview));
        assertEquals(model.getDescription(), text(tests, R.id.description_textview));

        // Clicking the fifth question opens its detail, which shows the answer as the No string
        // with the matching description.
        question(report, 4).performClick();
        DetectDataDetailActivity replacement = follow(report, DetectDataDetailActivity.class);
        assertEquals(app.getString(R.string.dialog_no), text(replacement, R.id.value_textview));
        assertEquals(app.getString(R.string.replacement_required_good_description),
                text(replacement, R.id.description_textview));
    }

    @Test
    public void aLowBatteryDetailShowsTheCautionWord() {
        DetectDataModel battery = new DetectDataModel();
        battery.setDataTitle(app.getString(R.string.battery_status));
        battery.setDataType("5");
        battery.setDataValue(app.getString(R.string.battery_status_caution_des));
        // After setModelCautionStatus the detail shows the battery_status_caution string rather
        // than the value set above.
        battery.setModelCautionStatus();
        DetectDataDetailActivity detail = start(DetectDataDetailActivity.class,
                new Intent(app, DetectDataDetailActivity.class).putExtra("detect_data_module", battery));
        assertEquals(app.getString(R.string.battery_status_caution), text(detail, R.id.value_textview));
    }
}
