/*
 * Builds report JSON by plain string concatenation. buildReportDocument makes the first page from
 * a service record, company details stored in SharedPreferences and one summary row per device.
 * buildPagedReport makes one page per device from a map of four detection-data lists.
 * buildListJson wraps a summary string and the per-device page strings into one object. Each
 * section builder returns a complete JSON fragment, and the append helpers write a quoted value
 * followed by a comma so the caller's next key can follow directly. Localized labels come from the
 * held Context, and summary rows query DetectResultDao for wireless results.
 */
package com.honeywell.alarmscan.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DateUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectDataModel;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultDao;
import com.honeywell.alarmscan.app.dashboard.model.DetectResultModel;
import com.honeywell.alarmscan.app.dashboard.model.Device;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.ServiceRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CLASS : ReportJsonBuilder
 * <p>
 * DESCRIPTION : class for building report json.
 */
public class ReportJsonBuilder {
    /**
     * Shared instance handed out by getInstance; it keeps the Context of the first call, and later
     * calls with another Context still get this same instance.
     */
    private static ReportJsonBuilder instance;
    /**
     * Used for localized labels, the device-class lookup in appendDeviceTitle and the alarm_scan
     * SharedPreferences.
     */
    private Context context;
    /**
     * Queried only by buildSummaryRow, once per device, for wireless results keyed by the device's
     * TID.
     */
    private DetectResultDao dataStore;

    /**
     * Public as well, so a caller can make its own builder with a different Context beside the
     * shared one.
     */
    public ReportJsonBuilder(Context mContext)
    {
        this.context = mContext;
        dataStore = new DetectResultDao(mContext);
    }

    /**
     * Creates the instance lazily on the first call; the argument is ignored once an instance
     * exists.
     */
    public static ReportJsonBuilder getInstance(Context mContext){
        if(instance == null) {
            instance = new ReportJsonBuilder(mContext);
        }
        return instance;
    }

    /**
     * create report list json
     * @param jsonArrayString   summary json data
     * @param deviceArray       list data
     */
    public String buildListJson(String jsonArrayString,List<String> deviceArray)
    {
        // Both inputs are pasted in as they are, so jsonArrayString and each list entry must
        // already be valid JSON; summary S with entries X and Y gives
        // {"summaryJSON":S,"deviceReports":[X,Y]}.
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");
        jsonBuilder.append("\"summaryJSON\":" + jsonArrayString + ",");
        jsonBuilder.append("\"deviceReports\":");
        jsonBuilder.append("[");
        // With an empty list the loop and the comma removal are both skipped, giving an empty
        // array [].
        if(deviceArray.size()>0){
            for(int i=0;i<deviceArray.size();i++)
            {
                jsonBuilder.append(deviceArray.get(i));
                jsonBuilder.append(",");
            }
            // Removes the comma left after the last entry.
            jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
        }
        jsonBuilder.append("]");
        return jsonBuilder.append("}").toString();
    }

    /**
     * create report json data
     * @param deviceType        device type
     * @param deviceInfo        device info
     * @param mMap              report data
     * @param footInfo          footInfo
     * @param deviceNumber      total page
     * @param subIndex          current page
     */
    public String buildPagedReport(String deviceType,DeviceInfo deviceInfo,HashMap<String, ArrayList> mMap,String footInfo,int deviceNumber,int subIndex)
    {
        // The four lists are read by fixed keys; the wireless list is used through size() below
        // and in buildDeviceJson, so that key must be present in the map.
        ArrayList<DetectDataModel> mAlarmInfoList = mMap.get("alarm_info_detect_data");
        ArrayList<DetectDataModel> mEventList = mMap.get("faults_and_alarm_detect_data");
        ArrayList<DetectDataModel> mWLModuleList = mMap.get("wl_detect_data");
        ArrayList<DetectDataModel> mAdditionList = mMap.get("additional_question_data");
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        jsonBuilder.append("\"footInfo\":");
        jsonBuilder.append("\"" + formatSpecialCharacter(footInfo) + "\"" + ",");

        // Page numbers are written as quoted strings, not JSON numbers.
        jsonBuilder.append("\"totalPages\":");
        jsonBuilder.append("\"" + deviceNumber + "\"" + ",");

        jsonBuilder.append("\"currentIndex\":");
        jsonBuilder.append("\"" + subIndex + "\"" + ",");

        jsonBuilder.append("\"deviceType\":");
        jsonBuilder.append("\"" + deviceType + "\"" + ",");

        jsonBuilder.append("\"headerData\":");
        // The header receives the wireless list so it can fill wirelessNumber from the list's last
        // entry.
        jsonBuilder.append(buildDeviceJson(deviceType, deviceInfo,mWLModuleList) + ",");

        jsonBuilder.append("\"informationData\":");
        jsonBuilder.append(buildInformationSection(deviceType,mAlarmInfoList) + ",");

        jsonBuilder.append("\"alarmInformationData\":");
        jsonBuilder.append(buildFaultAlarmSection(mEventList)+ ",");

        jsonBuilder.append("\"hasWLModule\":");
        // The flag is the quoted string true or false, not a JSON boolean.
        if(mWLModuleList.size() == 0){
            jsonBuilder.append("\"" + "false" + "\"" + ",");
        }else{
            jsonBuilder.append("\"" + "true" + "\"" + ",");
        }

        jsonBuilder.append("\"wirelessInformationData\":") ;
        if(mWLModuleList.size() == 0){

            // Without wireless data the value is an empty string rather than an object, which also
            // keeps buildWirelessArray from running on an empty list.
            jsonBuilder.append("\"\"" + ",");
        }else{
            jsonBuilder.append(buildWirelessSection(mWLModuleList) + ",");
        }

        jsonBuilder.append("\"additionInformationData\":");
        // Last member of the page object, so no comma follows.
        jsonBuilder.append(buildCommentSection(mAdditionList,deviceInfo));
        return jsonBuilder.append("}").toString();
    }

    /**
     * Combines the device's own comment, the additional-question items and a localized section
     * title into one object.
     */
    private String buildCommentSection(ArrayList<DetectDataModel> mAdditionList, DeviceInfo deviceInfo) {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        String deviceComment = buildDeviceCommentJson(deviceInfo)+",";
        jsonBuilder.append("\"deviceComment\":"+deviceComment);

        // The comma is added here because the title object that follows is the last member and
        // carries none.
        String deviceAddistionInfo = buildAdditionalDataArray(mAdditionList)+",";
        jsonBuilder.append("\"deviceAdditionInformationData\":"+deviceAddistionInfo);

        String addistionItemTitleInfo = buildAdditionalTitleJson();
        jsonBuilder.append("\"deviceAdditionTitleInfo\":"+addistionItemTitleInfo);

        return jsonBuilder.append("}").toString();
    }

    /**
     * Every item is followed by a comma, and the final comma, if any, is removed after the loop.
     */
    private String buildAdditionalDataArray(ArrayList<DetectDataModel> mAdditionList)
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("[");

        for(int i = 0;i < mAdditionList.size();i ++)
        {
            jsonBuilder.append(buildAdditionalItemJson(mAdditionList.get(i))+",");
        }
        if (!mAdditionList.isEmpty()) {
            jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
        }
        return jsonBuilder.append("]").toString();
    }

    /**
     * Same keys as buildDataItemJson, but the title comes from getDataTitleBar and the value is
     * turned into a localized yes or no.
     */
    private String buildAdditionalItemJson(DetectDataModel model)
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        jsonBuilder.append("\"device_Addition\":");
        jsonBuilder.append("\"" + model.getAdditionalDescription() + "\"" + ",");

        jsonBuilder.append("\"device_Description\":");
        jsonBuilder.append("\"" + model.getDescription() + "\"" + ",");

        String status = model.getDataStatus();
        jsonBuilder.append("\"device_Status\":");
        // appendStatusCode writes the code and its trailing comma, so the next key follows
        // directly.
        appendStatusCode(status, jsonBuilder);

        jsonBuilder.append("\"device_Time\":");
        jsonBuilder.append("\"" + model.getOccurDate() + "\"" + ",");

        jsonBuilder.append("\"device_Title\":");
        jsonBuilder.append("\"" + model.getDataTitleBar() + "\"" + ",");

        jsonBuilder.append("\"device_Value\":");

        //judge is bool value
        if(Boolean.valueOf(model.getDataValue())){
            // Reached when Boolean.valueOf finds the text true in any letter case; any other
            // value, such as 1 or yes, falls to the no string.
            jsonBuilder.append("\"" + context.getString(R.string.dialog_yes) + "\"" + ",");
        }else{
            jsonBuilder.append("\"" + context.getString(R.string.dialog_no) + "\"" + ",");
        }

        // Drops the comma after device_Value so the object closes cleanly.
        jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
        return jsonBuilder.append("}").toString();
    }

    private String buildAdditionalTitleJson()
    {
        // Section titles are localized strings placed inside quotes without passing through
        // formatSpecialCharacter.
        String title = "\"" +this.context.getString(R.string.additional_info) + "\"";
        return "{" + "\"title\":" + title + "}";
    }

    /**
     * Called only when the wireless list has entries; see buildWirelessArray.
     */
    private String buildWirelessSection(ArrayList<DetectDataModel> mWLModuleList) {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        String deviceWirelessInfo = buildWirelessArray(mWLModuleList)+",";
        jsonBuilder.append("\"deviceWirelessInformationData\":"+deviceWirelessInfo);

        String wirelessItemTitleInfo = buildWirelessTitleJson();
        jsonBuilder.append("\"deviceWirelessTitleInfo\":" + wirelessItemTitleInfo);

        return jsonBuilder.append("}").toString();
    }

    private String buildWirelessArray(ArrayList<DetectDataModel> mWLModuleList)
    {
        StringBuilder jsonArrayBuilder = new StringBuilder();
        jsonArrayBuilder.append("[");
        for(int i = 0;i < mWLModuleList.size();i ++)
        {
            jsonArrayBuilder.append(buildDataItemJson(mWLModuleList.get(i))+",");
        }
        // Removes the final comma without checking for items, so the list must be non-empty;
        // buildPagedReport only takes this path when it is.
        jsonArrayBuilder.deleteCharAt(jsonArrayBuilder.length() - 1);
        return jsonArrayBuilder.append("]").toString();
    }

    private String buildWirelessTitleJson()
    {
        String title = "\"" +this.context.getString(R.string.wl_module_info) + "\"";
        return "{" + "\"title\":" + title  + "}";
    }

    /**
     * Wraps the faults-and-alarms items and a localized title in one object.
     */
    private String buildFaultAlarmSection(ArrayList<DetectDataModel> mEventList) {

        StringBuilder jsonBuilder = new StringBuilder();

        jsonBuilder.append("{");
        String FaultAlarmSummaryInfo = buildFaultAlarmArray(mEventList)+",";
        jsonBuilder.append("\"deviceFaultAlarmSummaryData\":"+FaultAlarmSummaryInfo);

        String FaultAlarmItemTitleInfo = buildFaultAlarmTitleJson();
        jsonBuilder.append("\"deviceFaultAlarmTitleInfo\":"+FaultAlarmItemTitleInfo);

        return jsonBuilder.append("}").toString();
    }

    private String buildFaultAlarmArray(ArrayList<DetectDataModel> mEventList)
    {
        StringBuilder jsonArrayBuilder = new StringBuilder();
        jsonArrayBuilder.append("[");

        for(int i = 0;i < mEventList.size();i ++)
        {
            jsonArrayBuilder.append(buildDataItemJson(mEventList.get(i))+",");
        }
        // Only a non-empty array has a trailing comma to remove; an empty list gives [].
        if (!mEventList.isEmpty()) {
            jsonArrayBuilder.deleteCharAt(jsonArrayBuilder.length() - 1);
        }
        return jsonArrayBuilder.append("]").toString();
    }
    private String buildFaultAlarmTitleJson()
    {
        String title = "\"" +this.context.getString(R.string.faults_and_alarms_event)+"\"";
        return "{" + "\"title\":" + title  + "}";
    }

    /**
     * The title depends on the device class resolved from deviceType.
     */
    private String buildInformationSection(String deviceType,ArrayList<DetectDataModel> mAlarmInfoList)
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        // As in the other sections, the array carries the separating comma and the title object
        // closes the section.
        String informationDataArray = buildInformationArray(mAlarmInfoList)+",";
        jsonBuilder.append("\"deviceInformationData\":" + informationDataArray);

        String deviceTitleInfo = buildInformationTitleJson(deviceType);
        jsonBuilder.append("\"deviceTitleInfo\":" + deviceTitleInfo);

        return jsonBuilder.append("}").toString();
    }

    private String buildInformationArray(ArrayList<DetectDataModel> mAlarmInfoList)
    {
        StringBuilder jsonArrayBuilder = new StringBuilder();
        jsonArrayBuilder.append("[");

        for(int i = 0;i < mAlarmInfoList.size();i ++)
        {
            jsonArrayBuilder.append(buildDataItemJson(mAlarmInfoList.get(i))+",");
        }
        if (!mAlarmInfoList.isEmpty()) {
            jsonArrayBuilder.deleteCharAt(jsonArrayBuilder.length() - 1);
        }
        return jsonArrayBuilder.append("]").toString();
    }

    /**
     * Shared item writer for information, fault-and-alarm and wireless rows; device_Value ends
     * without a comma because it is the last member.
     */
    private String buildDataItemJson(DetectDataModel model)
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        jsonBuilder.append("\"device_Addition\":");
        jsonBuilder.append("\"" + model.getAdditionalDescription() + "\"" + ",");

        jsonBuilder.append("\"device_Description\":");
        jsonBuilder.append("\"" + model.getDescription() + "\"" + ",");

        String status = model.getDataStatus();
        jsonBuilder.append("\"device_Status\":");
        appendStatusCode(status, jsonBuilder);

        jsonBuilder.append("\"device_Time\":");
        jsonBuilder.append("\"" + model.getOccurDate() + "\"" + ",");

        jsonBuilder.append("\"device_Title\":");
        jsonBuilder.append("\"" + model.getDataTitle() + "\"" + ",");

        jsonBuilder.append("\"device_Value\":");

        // A blank unit is joined to the value with no space; value 25 with unit ppm gives 25 ppm,
        // while a blank unit leaves 25 followed directly by the unit text.
        if(StringUtils.isBlank(model.getDataUnit())){
            jsonBuilder.append("\"" + model.getDataValue() + model.getDataUnit() + "\"");
        }else {
            jsonBuilder.append("\"" + model.getDataValue() + " " + model.getDataUnit() + "\"");
        }
        return jsonBuilder.append("}").toString();
    }

    private String buildInformationTitleJson(String deviceType)
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");
        jsonBuilder.append("\"title\":");
        appendDeviceTitle(deviceType, jsonBuilder);
        return jsonBuilder.append("}").toString();
    }

    /**
     * Maps the Device class resolved from deviceType to a localized title with SMOKE, CO or HEAT
     * as the format argument; for any other class nothing is written after the title key.
     */
    private void appendDeviceTitle(String deviceType, StringBuilder jsonBuilder) {
        Device mDevice = new Device(context, deviceType);
        switch (mDevice.getmDeviceClass()){
            case XS:
                jsonBuilder.append("\"" + context.getString(R.string.alarm_info_title, "SMOKE") + "\"");
                break;
            case XC70:
            case XC100:
            case XC100D:
            case XCM70:
            case XCM100:
            case XCM100D:
                jsonBuilder.append("\"" + context.getString(R.string.alarm_info_title, "CO") + "\"");
                break;
            case XH:
                jsonBuilder.append("\"" + context.getString(R.string.alarm_info_title, "HEAT") + "\"");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the page header for one device; every value helper leaves a trailing comma, and
     * wirelessNumber is last so it has none.
     */
    public String buildDeviceJson(String deviceType, DeviceInfo deviceInfo, ArrayList<DetectDataModel> mWLModuleList)
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");
        String deviceStatus = deviceInfo.getmDeviceStatus();
        String warningRatus = deviceInfo.getmDeviceWarning();

        jsonBuilder.append("\"deviceAddition\":");
        // Warning and status each appear twice: as localized text here and as a numeric code under
        // status and warning below.
        appendWarningText(warningRatus, jsonBuilder);

        jsonBuilder.append("\"deviceDescription\":");
        appendStatusText(deviceStatus, jsonBuilder);

        jsonBuilder.append("\"deviceType\":");
        jsonBuilder.append("\"" + deviceType + "\"" + ",");

        jsonBuilder.append("\"locationName\":");
        jsonBuilder.append("\"" + deviceInfo.getmDeviceLocation() + "\"" + ",");

        jsonBuilder.append("\"nickName\":");

        // The nickname is trimmed before escaping, so it must not be null.
        jsonBuilder.append("\"" + formatSpecialCharacter(deviceInfo.getmDeviceNickname().trim()) + "\"" + ",");

        jsonBuilder.append("\"status\":");
        appendStatusCode(deviceStatus, jsonBuilder);

        jsonBuilder.append("\"warning\":");
        appendAlarmCode(warningRatus, jsonBuilder);

        jsonBuilder.append("\"wirelessNumber\":");
        if(mWLModuleList.size() == 0){
            jsonBuilder.append("\"\"");
        }else{
            // The wireless number is the data value of the last item in the wireless list.
            jsonBuilder.append("\"" + mWLModuleList.get(mWLModuleList.size() - 1).getDataValue() + "\"");
        }

        return jsonBuilder.append("}").toString();
    }

    /**
     * Maps status_good, status_caution and status_bad to 1, 2 and 3; blank or any other text gives
     * 0. buildSummaryRow also passes its combined colour key here.
     */
    private void appendStatusCode(String deviceStatus, StringBuilder jsonBuilder) {
        if(StringUtils.isBlank(deviceStatus)){
            jsonBuilder.append("\"" + "0" + "\"" + ",");
        }else
        {
            switch (deviceStatus){
                case "status_good":
                    jsonBuilder.append("\"" + "1" + "\"" + ",");
                    break;
                case "status_caution":
                    jsonBuilder.append("\"" + "2" + "\"" + ",");
                    break;
                case "status_bad":
                    jsonBuilder.append("\"" + "3" + "\"" + ",");
                    break;
                default:
                    jsonBuilder.append("\"" + "0" + "\"" + ",");
                    break;
            }
        }
    }

    /**
     * Like appendStatusCode, but alarm_good also gives 0, so only caution (2) and bad (3) differ
     * from the blank or unknown case.
     */
    private void appendAlarmCode(String statusType, StringBuilder jsonBuilder) {
        if(StringUtils.isBlank(statusType)){
            jsonBuilder.append("\"" + "0" + "\"" + ",");
        }else
        {
            switch (statusType){
                case "alarm_good":
                    jsonBuilder.append("\"" + "0" + "\"" + ",");
                    break;
                case "alarm_caution":
                    jsonBuilder.append("\"" + "2" + "\"" + ",");
                    break;
                case "alarm_bad":
                    jsonBuilder.append("\"" + "3" + "\"" + ",");
                    break;
                default:
                    jsonBuilder.append("\"" + "0" + "\"" + ",");
                    break;
            }
        }
    }

    /**
     * A switch on a String throws NullPointerException for null, so deviceStatus must not be null;
     * an unknown value gives an empty string.
     */
    private void appendStatusText(String deviceStatus, StringBuilder jsonBuilder) {
        switch (deviceStatus){
            case "status_good":
                jsonBuilder.append("\"" + this.context.getString(R.string.device_status_OK)+ "\"" + ",");
                break;
            case "status_caution":
                jsonBuilder.append("\"" + this.context.getString(R.string.device_status_caution)+ "\"" + ",");
                break;
            case "status_bad":
                jsonBuilder.append("\"" + this.context.getString(R.string.device_status_bad)+ "\"" + ",");
                break;
            default:
                jsonBuilder.append("\"" + "" + "\"" + ",");
                break;
        }
    }

    /**
     * Same null rule as appendStatusText; alarm_good and unknown values both give an empty string,
     * so only caution and bad produce text.
     */
    private void appendWarningText(String warningRatus, StringBuilder jsonBuilder) {
        switch (warningRatus){
            case "alarm_good":
                jsonBuilder.append("\"" + "" + "\"" + ",");
                break;
            case "alarm_caution":
                jsonBuilder.append("\"" + this.context.getString(R.string.device_warning_caution)+ "\"" + ",");
                break;
            case "alarm_bad":
                jsonBuilder.append("\"" + this.context.getString(R.string.device_warning_bad)+ "\"" + ",");
                break;
            default:
                jsonBuilder.append("\"" + "" + "\"" + ",");
                break;
        }
    }

    /**
     * First-page document: currentIndex is always the text 1, and the subCount argument goes under
     * subPages instead.
     */
    public String buildReportDocument(ServiceRecord mServiceRecord, String mTime, ArrayList<DeviceInfo> mDeviceArray, String mFootText, int deviceNumber, int subCount)
    {
        // Each prepared value already ends with its comma, matching the order of concatenation
        // below.
        String footInfo = "\"" + formatSpecialCharacter(mFootText) + "\"" + ",";
        String totalPages = "\"" + deviceNumber + "\"" + ",";
        String currentIndex = "\"" + subCount + "\"" + ",";
        String apartmentData = buildApartmentJson(mTime, mServiceRecord) + ",";
        String commentData = buildCommentJson(mServiceRecord) + ",";
        // The summary table has no trailing comma because it closes the object.
        String summaryTblData = buildSummaryTable(mDeviceArray);
        return "{"+"\"footInfo\":"+footInfo+"\"totalPages\":"+totalPages+"\"currentIndex\":\"1\",\"subPages\":"+currentIndex+"\"apartmentData\":"+apartmentData+"\"commentData\":"+commentData+"\"summaryTableData\":"+summaryTblData+"}";
    }

    private String buildSummaryTable(ArrayList<DeviceInfo> mTotalArray) {

        StringBuilder jsonArrayBuilder = new StringBuilder();
        jsonArrayBuilder.append("[");

        for(int i = 0;i < mTotalArray.size();i ++)
        {
            jsonArrayBuilder.append(buildSummaryRow(mTotalArray.get(i))+",");
        }
        // Drops the comma after the last row; an empty list gives [].
        if(mTotalArray.size() != 0) jsonArrayBuilder.deleteCharAt(jsonArrayBuilder.length() - 1);

        jsonArrayBuilder.append("]");
        return jsonArrayBuilder.toString();
    }

    private String buildSummaryRow(DeviceInfo mDeviceInfo)
    {
        // One database lookup per device, so building the table costs one query per row.
        ArrayList<DetectResultModel> mWLResultList = dataStore.findWlSerialNumber(mDeviceInfo.getmTID());
        StringBuilder jsonBuilder = new StringBuilder();

        jsonBuilder.append("{");
        String deviceStatus = mDeviceInfo.getmDeviceStatus();
        String warningRatus = mDeviceInfo.getmDeviceWarning();
        // The row colour key is the worse of status and warning: bad beats caution beats good.
        // Example: status_good with alarm_caution gives status_caution, written as code 2.
        String bgColor = "status_good";
        if("status_bad".equals(deviceStatus)||"alarm_bad".equals(warningRatus)){
            bgColor = "status_bad";
        }else if("status_caution".equals(deviceStatus)||"alarm_caution".equals(warningRatus)){
            bgColor = "status_caution";
        }else{
            bgColor = "status_good";
        }

        //for WarningAlert
        jsonBuilder.append("\"deviceAddition\":");
        appendWarningText(warningRatus, jsonBuilder);

        //for status alert
        jsonBuilder.append("\"deviceDescription\":");
        appendStatusText(deviceStatus, jsonBuilder);

        jsonBuilder.append("\"deviceType\":");
        jsonBuilder.append("\"" +mDeviceInfo.getmDeviceType() + "\"" + ",");

        jsonBuilder.append("\"locationName\":");
        jsonBuilder.append("\"" + mDeviceInfo.getmDeviceLocation() + "\"" + ",");

        jsonBuilder.append("\"nickName\":");
        jsonBuilder.append("\"" + formatSpecialCharacter(mDeviceInfo.getmDeviceNickname().trim()) + "\"" + ",");

        jsonBuilder.append("\"status\":");
        // Only the combined key is coded here; the summary row carries no separate warning field.
        appendStatusCode(bgColor, jsonBuilder);

        jsonBuilder.append("\"wirelessNumber\":");

        //WL Module: serial number from the first 8 hex digits of the first result
        long TIDInteger = mWLResultList.size() == 0 ? 0L : Long.valueOf(mWLResultList.get(0).getmValue().substring(0, 8), 16);
        // The first result's value must be at least 8 characters long, else substring throws.
        // Example: a value starting 0000002A gives 42; eight leading zeros give 0, which, like an
        // empty result list, is written as an empty string.
        if(mWLResultList.size() == 0 || TIDInteger == 0){
            jsonBuilder.append("\"" + "" + "\"");
        }else{
            jsonBuilder.append("\"" + String.valueOf(TIDInteger) + "\"");
        }

        return jsonBuilder.append("}").toString();
    }

    private String buildCommentJson(ServiceRecord mServiceRecord)
    {
        // Same shape as buildDeviceCommentJson: comment text under deviceDescription, the
        // localized heading under name, a fixed empty nickName and status 0. The comment must not
        // be null because it is trimmed.
        String commentArray = "\"" + formatSpecialCharacter(mServiceRecord.getmComment().trim()) + "\"" + ",";
        String summaryTitle = "\"" + this.context.getString(R.string.additional_comments) + "\"" + ",";
        return "{"+ "\"deviceDescription\":"+ commentArray + "\"name\":" + summaryTitle + "\"nickName\":\"\",\"status\":\"0\"" + "}";
    }

    private String buildDeviceCommentJson(DeviceInfo mDeviceInfo)
    {
        // Device-level comment object; the device comment must not be null because it is trimmed.
        String commentArray = "\"" + formatSpecialCharacter(mDeviceInfo.getmDeviceComments().trim()) + "\"" + ",";
        String summaryTitle = "\"" + this.context.getString(R.string.additional_comments) + "\"" + ",";
        return "{"+ "\"deviceDescription\":"+ commentArray + "\"name\":" + summaryTitle + "\"nickName\":\"\",\"status\":\"0\"" + "}";
    }

    private String buildApartmentJson(String mTime, ServiceRecord mServiceRecord)
    {
        // Company details come from the alarm_scan preferences and default to empty strings when
        // unset.
        SharedPreferences sharedPreferences = context.getSharedPreferences("alarm_scan", Context.MODE_PRIVATE);
        String mInspectDate = DateUtils.formatDate(mTime);
        String CStreet = sharedPreferences.getString("company_street", "").trim();
        String CPostcode = sharedPreferences.getString("company_zip", "").trim();
        String CCity = sharedPreferences.getString("company_city", "").trim();
        String CEmail = sharedPreferences.getString("company_email", "").trim();
        String CTelephone = sharedPreferences.getString("company_phone", "").trim();
        String CName = sharedPreferences.getString("company_name", "").trim();
        String CContactPerson = sharedPreferences.getString("company_person", "").trim();

        StringBuilder companyBuilder = new StringBuilder();
        List<String> strCompanyData = new ArrayList<>();

        boolean isEnglish;
        // Only the language en counts as English; it selects the order city then postcode, while
        // other languages use postcode then city.
        String currentLang = context.getResources().getConfiguration().locale.getLanguage();
        if(!StringUtils.isBlank(currentLang) && "en".equals(currentLang)){
            isEnglish = true;
        }else{
            isEnglish = false;
        }

        //Company data
        if (!StringUtils.isBlank(CStreet)) {
            // The street keeps its own comma. Example with street S, city C and postcode P:
            // English gives S, C P and other languages give S, P C.
            strCompanyData.add(CStreet + ",");
        }
        if(!isEnglish){
            if (!StringUtils.isBlank(CPostcode)) {
                strCompanyData.add(CPostcode);
            }
        }
        if(isEnglish){
            if(!StringUtils.isBlank(CCity)){
                strCompanyData.add(CCity);
            }
            if (!StringUtils.isBlank(CPostcode)) {
                strCompanyData.add(CPostcode);
            }
        }else{
            if(!StringUtils.isBlank(CCity)) {
                strCompanyData.add(CCity);
            }
        }


        for (int i = 0; i < strCompanyData.size(); i++) {
            companyBuilder.append(strCompanyData.get(i));
            companyBuilder.append(" ");
        }
        // Drops the trailing space, and the street's own comma when the street is the last part.
        if(companyBuilder.length() > 0) {
            // With only a street the builder holds S, followed by a space; both the space and the
            // comma are removed, leaving S. The length check keeps an empty builder from being
            // indexed.
            companyBuilder.deleteCharAt(companyBuilder.length() - 1);
            if (companyBuilder.charAt(companyBuilder.length() - 1) == ',') {
                companyBuilder.deleteCharAt(companyBuilder.length() - 1);
            }
        }
        String CCompanyData = companyBuilder.toString();

        StringBuilder streetBuilder = new StringBuilder();
        // The blank check trims the street, but the street is appended untrimmed.
        if (!StringUtils.isBlank(mServiceRecord.getmStreet().trim())) {
            streetBuilder.append(mServiceRecord.getmStreet());
            streetBuilder.append(", ");
        }

        String AAddress;
        // The apartment address follows the same language order as the company address.
        if(isEnglish){
            AAddress = streetBuilder.toString() + mServiceRecord.getmCity().trim() + " " + mServiceRecord.getmZip_code().trim();
        }else{
            AAddress = streetBuilder.toString() + mServiceRecord.getmZip_code().trim() + " " + mServiceRecord.getmCity().trim();
        }

        // Every field but the date passes through formatSpecialCharacter; date_Time holds the
        // DateUtils.formatDate result as is.
        return "{"+ "\"PersonPhone\":\"" + formatSpecialCharacter(CTelephone) + "\"" + ","

                + "\"apartmentAddress\":\"" + formatSpecialCharacter(AAddress) + "\"" + ","

                + "\"apartmentName\":\"" + formatSpecialCharacter(mServiceRecord.getmApartment_name().trim()) + "\"" + ","

                + "\"companyAddress\":\"" + formatSpecialCharacter(CCompanyData) + "\"" + ","

                + "\"companyEmail\":\"" + formatSpecialCharacter(CEmail) + "\"" + ","

                + "\"companyName\":\"" + formatSpecialCharacter(CName) + "\"" + ","

                + "\"contactPerson\":\"" + formatSpecialCharacter(CContactPerson) + "\"" + ","

                + "\"date_Time\":\"" + mInspectDate + "\"" + "}";
    }

    // escapes backslashes and line breaks and replaces double quotes so the value cannot break
    // the json string
    private String formatSpecialCharacter(String text)
    {
        // Double quotes are replaced, so He said "hi" becomes He said _hi_; backslashes, line
        // breaks and tabs are escaped and read back as they were. The text must not be null.
        return text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")
                .replace("\"", "_");
    }
}
