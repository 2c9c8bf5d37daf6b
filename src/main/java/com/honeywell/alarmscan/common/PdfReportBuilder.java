/*
 * Turns a report JSON string into a multi-page PDF by drawing text, shaded row blocks and bitmap
 * icons onto PdfDocument page canvases, then writes the file to external storage. buildReport
 * first multiplies the shared static layout sizes by 3 with applyScale. It then draws the summary
 * section followed by one or two pages per device report, opening each page through
 * startReportPage, which paints the header and footer. A running y position is handed from helper
 * to helper, and each draw helper returns the y just below what it drew. The measure helpers
 * compute row and header heights before the matching draw helpers paint backgrounds and centre
 * text. One TextPaint and one Paint are shared and re-set by every helper, and resetScale must
 * follow every build to restore the unscaled sizes.
 */
package com.honeywell.alarmscan.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.honeywell.alarmscan.HWSoundWaveApplication;
import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.log.Logger;
import com.honeywell.alarmscan.app.dashboard.model.AlarmLevel;
import com.honeywell.alarmscan.app.dashboard.model.DeviceModel;
import com.honeywell.alarmscan.app.dashboard.model.PdfInfo;
import com.honeywell.alarmscan.app.dashboard.model.StatusLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

    /**
     * Every member is static, so the fields below act as layout state shared by all callers; two
     * builds running at once would scale and reset the same values.
     */
    public class PdfReportBuilder {

        /**
         * The four typefaces are loaded once, when the class initialises, from font assets through
         * the application context; that context must already exist the first time this class is
         * touched.
         */
        private static final Typeface fontMedium = FontUtils.createTypeface(HWSoundWaveApplication.getAppContext(), "fonts/HoneywellSans-Medium.otf");
        private static final Typeface fontBold = FontUtils.createTypeface(HWSoundWaveApplication.getAppContext(), "fonts/HoneywellSans-Bold.otf");
        private static final Typeface fontBook = FontUtils.createTypeface(HWSoundWaveApplication.getAppContext(), "fonts/HoneywellSans-Book.otf");
        private static final Typeface fontExtraBold = FontUtils.createTypeface(HWSoundWaveApplication.getAppContext(), "fonts/HoneywellSans-Extrabold.otf");

        /**
         * Colours are packed ARGB ints parsed once from hex. Row status codes pick among the
         * green, amber and red values in drawRowBlock, and the greys are used for borders,
         * secondary text and section titles.
         */
        private static int colorGray =  Color.parseColor("#707070");
        private static int colorDarkText =  Color.parseColor("#2e2e2e");
        private static int colorLightGray =  Color.parseColor("#e0e0e0");
        private static int colorMidGray =  Color.parseColor("#808080");
        private static int colorBackground =  Color.parseColor("#f0f0f0");
        private static int colorBorder =  Color.parseColor("#e0e0e0");
        private static int colorWhite =  Color.parseColor("#ffffff");
        private static int colorBlack =  Color.parseColor("#000000");
        private static int colorDarkGray = Color.parseColor("#303030");
        private static int colorRed = Color.parseColor("#DF240E");
        private static int colorAmber = Color.parseColor("#c8991d");
        private static int colorGreen = Color.parseColor("#618C2B");

        /**
         * The sizes from here down are the unscaled layout values. applyScale multiplies them in
         * place and resetScale writes these literal values back, so any change here must be made
         * in resetScale too.
         */
        private static float scaleFactor = 1.0f;
        private static float pageWidth = 600;
        private static float pageHeight = 850;

        /**
         * At scale 3 these become, for example, marginX and marginY 120, spacingBody 24, lineGap 6
         * and innerPadding 15. Every coordinate in the drawing helpers is built from the scaled
         * values.
         */
        private static int marginX = 40;
        private static int marginY = 40;
        private static int spacingSmall = 6;
        private static int innerPadding = 5;
        private static int smallPadding = 4;
        private static int lineGap = 2;
        private static int strokeWidth = 2;
        private static int textSizeTitle = 15;
        private static int textSizeSubtitle = 12;
        private static int textSizeBody = 8;
        private static int textSizeSmall = 6;
        private static int textSizeTiny = 4;
        private static int spacingBody = 8;
        private static int tagWidth = 6;
        private static int iconWidth = 40;
        private static int iconHeight = 30;
        private static int logoSize = 20;
        private static int imageMaxWidth = 90;
        private static int iconSizeSmall = 18;

        /**
         * Used to decode drawable resources and read string resources while drawing; it is read
         * once, when the class initialises.
         */
        private static Context appContext = HWSoundWaveApplication.getAppContext();

        /**
         * Builds the whole PDF from info's report JSON and writes it under AlarmScanReport on
         * external storage. Any exception during layout, such as a JSONException for a missing
         * key, ends the build with false, and no file is written; so does a file that cannot be
         * written. The layout sizes are shared static fields that this method scales up and then
         * back, so only one report may be built at a time.
         */
        public static boolean buildReport(PdfInfo info) {

            // The JSON is expected to hold a summaryJSON object and a deviceReports array, and
            // every key read below must be present. A missing key throws into the catch block,
            // which ends the build.
            String jsonData = info.getReportJson();

            PdfDocument document = new PdfDocument();
            PdfDocument.Page page;
            // This is the PdfDocument page number. The "Page X of Y" text in each footer comes
            // separately from the JSON currentIndex and totalPages values.
            int currentPageIndex = 1;
            // With scale 3 each page is 1800 by 2550 units instead of 600 by 850, and all margins
            // and font sizes grow by the same factor.
            int scale = 3;

            // This is called before the try block, so both the failure path and the normal path
            // below reach resetScale. Calling it a second time without a reset would compound the
            // factor to 9.
            applyScale(scale);

            try {
                // Both lists are reused for every section and cleared before each refill. The draw
                // helpers read their cells by position, so the order in which cells are added
                // matters.
                List<String> fontList = new ArrayList<>();
                List<String[]> dataList = new ArrayList<>();
                TextPaint textPaint = new TextPaint();
                textPaint.setTextAlign(Paint.Align.LEFT);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);

                // currentHeight is the running y coordinate on the current page canvas. Each draw
                // helper takes it in and returns the y below the content it drew.
                float currentHeight = marginY;

                JSONObject jsonObject = new JSONObject(jsonData);
                JSONObject summaryJson = jsonObject.getJSONObject("summaryJSON");

                // These values feed the footer of every summary page. currentPageIndexInSummary
                // goes up by one on each extra summary page, while maxPageIndex stays fixed.
                String footerInfo = summaryJson.getString("footInfo");
                int currentPageIndexInSummary = summaryJson.getInt("currentIndex");
                int maxPageIndex = summaryJson.getInt("totalPages");

                /*   Summary Page  */
                page = startReportPage(document, currentPageIndex, textPaint, paint, currentPageIndexInSummary, maxPageIndex, footerInfo);

                // Drawing always targets the canvas of the page that is currently open. The
                // variable is reassigned each time a new page starts.
                Canvas canvas = page.getCanvas();
                // 1.Draws the report top summary information;
                JSONObject apartmentDataJson = summaryJson.getJSONObject("apartmentData");
                String apartmentName = apartmentDataJson.getString("apartmentName");
                String companyAddress = apartmentDataJson.getString("apartmentAddress");
                String dateTime = apartmentDataJson.getString("date_Time");
                String companyName = apartmentDataJson.getString("companyName");
                String companyEmail = apartmentDataJson.getString("companyEmail");
                String companyAddr = apartmentDataJson.getString("companyAddress");
                String personName = apartmentDataJson.getString("contactPerson");
                String personPhone = apartmentDataJson.getString("PersonPhone");

                // drawApartmentInfo reads these eight strings by index 0 to 7, so this add order
                // fixes the top-to-bottom order on the page.
                fontList.add(apartmentName);
                fontList.add(companyAddress);
                fontList.add(dateTime);
                fontList.add(companyName);
                fontList.add(companyEmail);
                fontList.add(companyAddr);
                fontList.add(personName);
                fontList.add(personPhone);

                // At scale 3 this gives 24*2 + 120 + 6 = 174, which leaves room under the page
                // header. The int cast drops any fraction.
                currentHeight = (int) (spacingBody * 2 + currentHeight + lineGap);
                currentHeight = drawApartmentInfo(canvas, currentHeight, fontList, textPaint);
                // spacingBody / 2 is integer division, so at scale 3 it adds 12.
                currentHeight += spacingBody / 2;
                // draws the device summary title;
                currentHeight = drawSectionTitle(canvas, currentHeight, appContext.getString(R.string.alarm_device_summary), textPaint);

                // 2.Draws the device summary table;
                currentHeight += lineGap * 2;
                // Each element becomes one layout-1 row: device and wireless icons on the left,
                // then two stacked text cells.
                JSONArray summaryTableDataJSArray = summaryJson.getJSONArray("summaryTableData");
                // Page 1 is the first summary page, so the next PdfDocument page number is 2. The
                // counter carries on through the device report pages below.
                int pageIndex = 2;
                // i is 1-based so that the page-break test can compare against row numbers
                // directly.
                for (int i = 1; i <= summaryTableDataJSArray.length(); i++) {

                    // the first page holds 9 rows, every following page 12 rows;
                    if (i == 10 || (i >= 12 * 1 + 10 && (i + 2) % 12 == 0)) {
                        // With 25 rows, breaks happen before rows 10 and 22, so the pages hold
                        // rows 1–9, 10–21 and 22–25. The break depends only on the row index, not
                        // on the measured row heights.
                        document.finishPage(page);
                        currentPageIndexInSummary++;
                        page = startReportPage(document, pageIndex, textPaint, paint, currentPageIndexInSummary, maxPageIndex, footerInfo);
                        canvas = page.getCanvas();
                        // A continued summary page starts below the header at marginY +
                        // 3*spacingBody, which is 120 + 72 = 192 at scale 3.
                        currentHeight = marginY + spacingBody * 3;
                        pageIndex++;
                    }

                    dataList.clear();
                    // The index is shifted back to 0-based here, because i counts from 1.
                    JSONObject rowDataJS = summaryTableDataJSArray.getJSONObject(i - 1);

                    String summaryTable_deviceType = rowDataJS.getString("deviceType");
                    String summaryTable_wireless = rowDataJS.getString("wirelessNumber");
                    // drawRowBlock maps status 0 to white, 1 to green, 2 to amber and 3 to red for
                    // the left tag. Any other value keeps the white defaults.
                    int summaryTable_status = rowDataJS.getInt("status");
                    String summaryTable_location = rowDataJS.getString("locationName");
                    String summaryTable_nickName = rowDataJS.getString("nickName");
                    String summaryTable_description = rowDataJS.getString("deviceDescription");
                    String summaryTable_addition = rowDataJS.getString("deviceAddition");

                    // Layout 1 expects exactly four cells in this order. A blank wireless number
                    // hides the wireless icon and its label.
                    dataList.add(new String[] {summaryTable_deviceType});
                    dataList.add(new String[] {summaryTable_wireless});
                    dataList.add(new String[] {summaryTable_location, summaryTable_nickName});
                    dataList.add(new String[] {summaryTable_description, summaryTable_addition});
                    // The returned y is the bottom of this row, so the next row starts flush
                    // against it.
                    currentHeight = drawRowBlock(canvas,  textPaint, paint, summaryTable_status, 1, currentHeight, dataList);
                }

                // Draw the device comment;
                dataList.clear();
                // The summary comment is drawn as a layout-3 row on the same page as the last
                // table row. It has a name cell and a description cell.
                JSONObject commentDataJS = summaryJson.getJSONObject("commentData");
                String commentData_name = commentDataJS.getString("name");
                String commentData_deviceDescription = commentDataJS.getString("deviceDescription");
                int commentData_status= commentDataJS.getInt("status");
                dataList.add(new String[]{commentData_name});
                dataList.add(new String[]{commentData_deviceDescription});
                currentHeight = drawRowBlock(canvas, textPaint, paint, commentData_status, 3, currentHeight, dataList);


                /*  Detail Page Information  */
                JSONArray deviceReportsJS = jsonObject.getJSONArray("deviceReports");
                // Every device report finishes the page that is open and starts a fresh one. Its
                // footer text and "Page X of Y" numbers come from the device's own JSON, not from
                // the summary.
                for (int i = 0; i < deviceReportsJS.length(); i++) {

                    JSONObject deviceReportJS = deviceReportsJS.getJSONObject(i);

                    String footerInfoNext = deviceReportJS.getString("footInfo");
                    int maxPageIndexNext = deviceReportJS.getInt("totalPages");
                    int currentPageIndexInDetail = deviceReportJS.getInt("currentIndex");
                    String deviceType= deviceReportJS.getString("deviceType");

                    // 2.Draw the report top header information;
                    document.finishPage(page);
                    // The post-increment passes the current PdfDocument page number and then
                    // advances the counter for the next page.
                    page = startReportPage(document, pageIndex++, textPaint, paint, currentPageIndexInDetail, maxPageIndexNext, footerInfoNext);
                    canvas = page.getCanvas();

                    JSONObject headerDataJS = deviceReportJS.getJSONObject("headerData");
                    String locationName = headerDataJS.getString("locationName");
                    String nickName = headerDataJS.getString("nickName");
                    int status = headerDataJS.getInt("status");
                    int warning = headerDataJS.getInt("warning");
                    String headerWirelessNumber = headerDataJS.getString("wirelessNumber");
                    String deviceDescription = headerDataJS.getString("deviceDescription");
                    String deviceAddition = headerDataJS.getString("deviceAddition");

                    // get icon id
                    int[] iconIds = new int[3];
                    // Slot 0 is the large device picture, and slots 1 and 2 are the status and
                    // alarm icons. drawDeviceHeader draws slots 1 and 2 only when the array has
                    // more than one element.
                    iconIds[0] = DeviceModel.fromValue(deviceType). getmIconID();
                    iconIds[1] = StatusLevel.fromValue(status).getResID();
                    iconIds[2] = AlarmLevel.fromValue(warning).getResID();

                    // drawDeviceHeader reads index 0 as the label under the picture, index 1 as
                    // the bold location line and index 2 as the nickname line.
                    fontList.clear();
                    fontList.add(deviceType);
                    fontList.add(locationName);
                    fontList.add(nickName);

                    // draw the report header information;
                    currentHeight = drawDeviceHeader(canvas, marginY + spacingBody, iconIds, fontList, textPaint, paint);

                    // 3.Draw the device information;
                    JSONObject informationData = deviceReportJS.getJSONObject("informationData");

                    JSONObject deviceTitleInfo = informationData.getJSONObject("deviceTitleInfo");
                    String title = deviceTitleInfo.getString("title");

                    // The section title starts at the y returned by the header, and its own
                    // returned y is where the first row begins.
                    currentHeight = drawSectionTitle(canvas, currentHeight, title, textPaint);

                    JSONArray deviceInformationData = informationData.getJSONArray("deviceInformationData");
                    // Each entry becomes a layout-2 row. The cells are the title, then value over
                    // time, then description over addition.
                    for (int j = 0; j < deviceInformationData.length(); j++) {

                        JSONObject deviceInformationJS = deviceInformationData.getJSONObject(j);

                        String deviceTitle = deviceInformationJS.getString("device_Title");
                        String deviceValue = deviceInformationJS.getString("device_Value");
                        // Newlines in the time are turned into spaces, so the time wraps only when
                        // the column width requires it.
                        String deviceTime = deviceInformationJS.getString("device_Time").replace('\n', ' ');
                        int deviceStatus = deviceInformationJS.getInt("device_Status");
                        String deviceDescriptionInfo = deviceInformationJS.getString("device_Description");
                        String deviceAdditionInfo = deviceInformationJS.getString("device_Addition");

                        dataList.clear();
                        dataList.add(new String[]{deviceTitle});
                        dataList.add(new String[]{deviceValue, deviceTime});
                        dataList.add(new String[]{deviceDescriptionInfo, deviceAdditionInfo});

                        currentHeight = drawRowBlock(canvas, textPaint, paint, deviceStatus, 2, currentHeight, dataList);
                    }

                    // 4.device Alarm Information ;
                    JSONObject alarmInformationData = deviceReportJS.getJSONObject("alarmInformationData");

                    JSONObject headerTitleInfo = alarmInformationData.getJSONObject("deviceFaultAlarmTitleInfo");
                    String alarmTitle = headerTitleInfo.getString("title");

                    // Adds a gap of marginY (120 at scale 3) between the information rows and the
                    // alarm section title.
                    currentHeight = marginY + currentHeight;
                    currentHeight = drawSectionTitle(canvas, currentHeight, alarmTitle, textPaint);

                    JSONArray alarmInfoJSArray = alarmInformationData.getJSONArray("deviceFaultAlarmSummaryData");
                    for (int j = 0; j < alarmInfoJSArray.length(); j++) {

                        JSONObject deviceAlarmInfoJS = alarmInfoJSArray.getJSONObject(j);

                        String deviceTitle = deviceAlarmInfoJS.getString("device_Title");
                        String deviceValue = deviceAlarmInfoJS.getString("device_Value");
                        String deviceTime = deviceAlarmInfoJS.getString("device_Time").replace('\n', ' ');
                        int deviceStatus = deviceAlarmInfoJS.getInt("device_Status");
                        String deviceDescriptionInfo = deviceAlarmInfoJS.getString("device_Description");
                        String deviceAdditionInfo = deviceAlarmInfoJS.getString("device_Addition");

                        dataList.clear();
                        dataList.add(new String[]{deviceTitle});
                        dataList.add(new String[]{deviceValue, deviceTime});
                        dataList.add(new String[]{deviceDescriptionInfo, deviceAdditionInfo});

                        currentHeight = drawRowBlock(canvas, textPaint, paint, deviceStatus, 2, currentHeight, dataList);
                    }


                    /**************************************NEW PAGE*****************************************************************/

                    document.finishPage(page);
                    // This is the device's second page. The pre-increment raises the printed page
                    // number before it is passed, and both pages share the same totalPages.
                    page = startReportPage(document, pageIndex++, textPaint, paint, ++currentPageIndexInDetail, maxPageIndexNext, footerInfoNext);
                    canvas = page.getCanvas();

                    // 5.device wireless Information Data ;
                    if (deviceReportJS.getBoolean("hasWLModule")) {

                        // This branch shows a device header for the wireless module above the
                        // wireless rows, followed by the addition rows.
                        JSONObject deviceWirelessInfoJS = deviceReportJS.getJSONObject("wirelessInformationData");

                        // The same literal type string is used to look up the icon and as the
                        // label printed under it.
                        String wirelessDeviceType = "XW100";
                        // A one-element icon array makes drawDeviceHeader skip the status icons
                        // and the two text lines. The empty strings in slots 1 and 2 make
                        // measureHeaderBlock count no height for those lines.
                        int[] iconIDs = new int[1];
                        iconIDs[0] = DeviceModel.fromValue(wirelessDeviceType).getmIconID();

                        fontList.clear();
                        fontList.add(wirelessDeviceType);
                        fontList.add("");
                        fontList.add("");

                        // draw the report header information;
                        currentHeight = drawDeviceHeader(canvas, marginY + spacingBody, iconIDs, fontList, textPaint, paint);

                        JSONObject deviceWirelessTitleInfoJS = deviceWirelessInfoJS.getJSONObject("deviceWirelessTitleInfo");
                        String wirelessTitle = deviceWirelessTitleInfoJS.getString("title");
                        currentHeight = drawSectionTitle(canvas, currentHeight, wirelessTitle, textPaint);

                        JSONArray deviceWirelessInfoJSArray = deviceWirelessInfoJS.getJSONArray("deviceWirelessInformationData");
                        for (int j = 0; j < deviceWirelessInfoJSArray.length(); j++) {
                            JSONObject wirelessDeviceInfoJS = deviceWirelessInfoJSArray.getJSONObject(j);

                            String deviceTitle = wirelessDeviceInfoJS.getString("device_Title");
                            String deviceValue = wirelessDeviceInfoJS.getString("device_Value");
                            String deviceTime = wirelessDeviceInfoJS.getString("device_Time").replace('\n', ' ');
                            int deviceStatus = wirelessDeviceInfoJS.getInt("device_Status");
                            String deviceDescriptionInfo = wirelessDeviceInfoJS.getString("device_Description");
                            String deviceAdditionInfo = wirelessDeviceInfoJS.getString("device_Addition");

                            dataList.clear();
                            dataList.add(new String[]{deviceTitle});
                            dataList.add(new String[]{deviceValue, deviceTime});
                            dataList.add(new String[]{deviceDescriptionInfo, deviceAdditionInfo});

                            currentHeight = drawRowBlock(canvas, textPaint, paint, deviceStatus, 2, currentHeight, dataList);
                        }

                        // 6.device Addition Information;
                        JSONObject deviceAdditionInfoJS = deviceReportJS.getJSONObject("additionInformationData");

                        JSONObject deviceAdditionHeaderInfoJS = deviceAdditionInfoJS.getJSONObject("deviceAdditionTitleInfo");
                        String additionTitle = deviceAdditionHeaderInfoJS.getString("title");
                        // As in the alarm section, marginY is inserted as a gap before the
                        // addition title.
                        currentHeight = marginY + currentHeight;
                        currentHeight = drawSectionTitle(canvas, currentHeight, additionTitle, textPaint);

                        JSONArray deviceAdditionInfoJSArray = deviceAdditionInfoJS.getJSONArray("deviceAdditionInformationData");
                        for (int j = 0; j < deviceAdditionInfoJSArray.length(); j++) {

                            JSONObject alarmOptionsInfoJS = deviceAdditionInfoJSArray.getJSONObject(j);

                            String deviceTitle = alarmOptionsInfoJS.getString("device_Title");
                            String deviceValue = alarmOptionsInfoJS.getString("device_Value");
                            // Unlike the sections above, this time value keeps any newlines it
                            // contains.
                            String deviceTime = alarmOptionsInfoJS.getString("device_Time");
                            int deviceStatus = alarmOptionsInfoJS.getInt("device_Status");
                            String deviceDescriptionInfo = alarmOptionsInfoJS.getString("device_Description");
                            String deviceAdditionInfo = alarmOptionsInfoJS.getString("device_Addition");

                            // Each blank-line separator collapses to a single newline. "a\n\nb"
                            // splits into a and b, builds "a\nb\n" and ends as "a\nb". An input of
                            // "\n\n" splits into an empty array, which leaves the buffer empty, so
                            // the length check before deleteCharAt is needed.
                            StringBuilder deviceAdditionStringBuffer = new StringBuilder();
                            String[] deviceAdditionStrings = deviceAdditionInfo.split("\n\n");
                            for (int k = 0; k < deviceAdditionStrings.length; k++) {
                                deviceAdditionStringBuffer.append(deviceAdditionStrings[k]).append("\n");
                            }
                            int bufferLength = deviceAdditionStringBuffer.length();
                            if (bufferLength > 0) {
                                deviceAdditionStringBuffer.deleteCharAt(bufferLength - 1);
                            }

                            dataList.clear();
                            dataList.add(new String[]{deviceTitle});
                            dataList.add(new String[]{deviceValue, deviceTime});
                            dataList.add(new String[]{deviceDescriptionInfo, deviceAdditionStringBuffer.toString()});
                            currentHeight = drawRowBlock(canvas, textPaint, paint, deviceStatus, 2, currentHeight, dataList);
                        }

                        // 7.device Comment;
                        JSONObject deviceCommentInfoJS = deviceAdditionInfoJS.getJSONObject("deviceComment");
                        // The device comment closes the page as a layout-3 row. Its status colours
                        // the left tag in the same way as the other rows.
                        int deviceCommentStatus = deviceCommentInfoJS.getInt("status");
                        String deviceCommentName = deviceCommentInfoJS.getString("name");
                        String deviceCommentDescription = deviceCommentInfoJS.getString("deviceDescription");
                        dataList.clear();
                        dataList.add(new String[]{deviceCommentName});
                        dataList.add(new String[]{deviceCommentDescription});
                        currentHeight = drawRowBlock(canvas, textPaint, paint, deviceCommentStatus, 3, currentHeight, dataList);

                    } else {

                        // Without a wireless module, the second page has no device header, and the
                        // addition section starts near the top of the page.
                        JSONObject deviceAdditionInfoJS = deviceReportJS.getJSONObject("additionInformationData");
                        JSONObject deviceAdditionHeaderInfoJS = deviceAdditionInfoJS.getJSONObject("deviceAdditionTitleInfo");
                        String additionTitle = deviceAdditionHeaderInfoJS.getString("title");

                        // At scale 3 this is 120 + 24 = 144, measured from the top of the new
                        // page.
                        currentHeight = marginY + spacingBody;
                        currentHeight = drawSectionTitle(canvas, currentHeight, additionTitle, textPaint);

                        JSONArray deviceAdditionInfoJSArray = deviceAdditionInfoJS.getJSONArray("deviceAdditionInformationData");
                        for (int j = 0; j < deviceAdditionInfoJSArray.length(); j++) {

                            JSONObject alarmOptionsInfoJS = deviceAdditionInfoJSArray.getJSONObject(j);

                            String deviceTitle = alarmOptionsInfoJS.getString("device_Title");
                            String deviceValue = alarmOptionsInfoJS.getString("device_Value");
                            String deviceTime = alarmOptionsInfoJS.getString("device_Time");
                            int deviceStatus = alarmOptionsInfoJS.getInt("device_Status");
                            String deviceDescriptionInfo = alarmOptionsInfoJS.getString("device_Description");
                            String deviceAdditionInfo = alarmOptionsInfoJS.getString("device_Addition");

                            StringBuilder deviceAdditionStringBuffer = new StringBuilder();
                            String[] deviceAdditionStrings = deviceAdditionInfo.split("\n\n");
                            for (int k = 0; k < deviceAdditionStrings.length; k++) {
                                deviceAdditionStringBuffer.append(deviceAdditionStrings[k]).append("\n");
                            }
                            int bufferLength = deviceAdditionStringBuffer.length();
                            if (bufferLength > 0) {
                                deviceAdditionStringBuffer.deleteCharAt(bufferLength - 1);
                            }

                            dataList.clear();
                            dataList.add(new String[]{deviceTitle});
                            dataList.add(new String[]{deviceValue, deviceTime});
                            dataList.add(new String[]{deviceDescriptionInfo, deviceAdditionStringBuffer.toString()});
                            currentHeight = drawRowBlock(canvas, textPaint, paint, deviceStatus, 2, currentHeight, dataList);
                        }

                        // device Comment;
                        JSONObject deviceCommentInfoJS = deviceAdditionInfoJS.getJSONObject("deviceComment");
                        int deviceCommentStatus = deviceCommentInfoJS.getInt("status");
                        String deviceCommentName = deviceCommentInfoJS.getString("name");
                        String deviceCommentDescription = deviceCommentInfoJS.getString("deviceDescription");
                        dataList.clear();
                        dataList.add(new String[]{deviceCommentName});
                        dataList.add(new String[]{deviceCommentDescription});

                        currentHeight = drawRowBlock(canvas, textPaint, paint, deviceCommentStatus, 3, currentHeight, dataList);
                    }
                }

            } catch (Exception e) {
                // Any exception thrown while laying out lands here, including a JSONException for
                // a missing key or a wrong value type, so no file is written.
                Log.e("kkkk", "buildPDF catch Exception: " + e);
                e.printStackTrace();
                // the scaled sizes must not carry over into the next report;
                resetScale();
                return false;
            }

            // The folder sits at the root of external storage. writePdfFile creates it when it
            // does not exist.
            String ReportPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AlarmScanReport/";
            // The last open page must be finished before writing. PdfDocument refuses to write
            // while a page is still open.
            document.finishPage(page);
            // The file name gets an upper-case .PDF suffix. The boolean reports only whether the
            // file write succeeded.
            boolean written = writePdfFile(document, ReportPath, info.getFileName() + ".PDF");
            // close this Document;
            document.close();

            // reset scale to 1;
            resetScale();
            Log.e("kkkk", "test: ");
            return written;
        }

        /**
         * Opens a page of the scaled size and paints the header and footer before any body
         * content. The caller must finish the previous page first, because PdfDocument allows only
         * one page open at a time.
         */
        private static PdfDocument.Page startReportPage(PdfDocument document, int currentPageIndex, TextPaint textPaint, Paint paint, int currentPageIndexInSummary, int maxPageIndex, String footerInfoNext) {
            PdfDocument.Page page;
            // At scale 3 the casts give 1800 by 2550. The page number is the document-level
            // number, not the printed one.
            page = document.startPage(new PdfDocument.PageInfo.Builder((int)pageWidth, (int)pageHeight, currentPageIndex).create());
            Canvas canvas = page.getCanvas();
            drawPageHeader(canvas, textPaint, paint);
            drawPageFooter(canvas, textPaint, currentPageIndexInSummary, maxPageIndex, footerInfoNext);
            return page;
        }

        /**
         * Creates the folder when needed, then writes every finished page into the file. If the
         * folder cannot be made, opening the stream throws, and the method returns false.
         */
        public static boolean writePdfFile(PdfDocument pdfDocument, String folderName, String fileName) {
            File file = new File(folderName);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            File pdfFile = new File(folderName + File.separator + fileName);

            boolean isSuccess;
            // The stream is closed on every path.
            try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                // writeTo serialises every finished page of the document into the stream.
                pdfDocument.writeTo(fos);
                fos.flush();
                isSuccess = true;
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.DEBUG, "ReportPDFBuildUtils", "writePDF2File Exception:" + e);
                isSuccess = false;
            }
            return isSuccess;
        }

        /**
         * Multiplies every layout size in place by scale and records scale in scaleFactor. The
         * result depends on the current values, so it must run only after a resetScale or on the
         * initial values.
         */
        public static void applyScale(int scale) {

            scaleFactor = scale;
            pageWidth *= scale;
            pageHeight *= scale;

            marginX *= scale;
            marginY = marginY * scale;
            spacingSmall *= scale;
            innerPadding *= scale;
            smallPadding *= scale;
            lineGap *= scale;
            // strokeWidth becomes the larger of 2 and strokeWidth*scale/4 in integer arithmetic.
            // Starting from 2 at scale 3, that is 6/4 = 1, so it stays 2.
            strokeWidth = strokeWidth * scale / 4 >= 2 ? strokeWidth * scale / 4 : 2;
            textSizeTitle *= scale;
            textSizeSubtitle *= scale;
            textSizeBody *= scale;
            textSizeSmall *= scale;
            textSizeTiny *= scale;
            spacingBody *= scale;
            tagWidth *= scale;
            iconWidth *= scale;
            iconHeight *= scale;
            logoSize *= scale;
            imageMaxWidth *= scale;
            iconSizeSmall *= scale;
        }

        /**
         * Writes back the same literals the fields start with, and buildReport calls it on both of
         * its exit paths after scaling. If the two sets of values differ, later builds will start
         * from the wrong sizes.
         */
        public static void resetScale() {

            scaleFactor = 1.0f;
            pageWidth = 600;
            pageHeight = 850;

            marginX = 40;
            marginY = 40;
            spacingSmall = 6;
            innerPadding = 5;
            smallPadding = 4;
            lineGap = 2;
            strokeWidth = 2;
            textSizeTitle = 15;
            textSizeSubtitle = 12;
            textSizeBody = 8;
            textSizeSmall = 6;
            textSizeTiny = 4;
            spacingBody = 8;
            tagWidth = 6;
            iconWidth = 40;
            iconHeight = 30;
            logoSize = 20;
            imageMaxWidth = 90;
            iconSizeSmall = 18;
        }

        /**
         * Draws one table row whose top is at currentY and returns currentY plus the measured row
         * height. numberOfColumns selects the layout: 1 is the summary device row, 2 is a title,
         * value and description row, and 3 is a two-cell comment row.
         */
        private static float drawRowBlock(Canvas canvas, TextPaint textPaint, Paint paint, int status, int numberOfColumns, float currentY, List<String[]> dataList) {
            float firstRowHeight;
            float deviceIconWidth;
            float wirelessIconWidth;
            float bodyLineHeight;
            float firstCellHeight;
            float lastCellHeight;
            float[] rowHeights = measureRowHeights(numberOfColumns, dataList, textPaint);
            firstRowHeight = rowHeights[0];
            // drawIconByWidth draws upward from the y it is given, so this is the bottom edge of
            // the icons: the tallest scaled icon plus spacing below the row top.
            float iconBottom = firstRowHeight + currentY + spacingSmall;

            // The meaning of each slot depends on the layout. In layout 3 only slots 0, 1 and 6
            // are filled, and only slot 6, the total height, is used below.
            deviceIconWidth = rowHeights[1];
            wirelessIconWidth = rowHeights[2];
            bodyLineHeight = rowHeights[3];
            firstCellHeight = rowHeights[4];
            lastCellHeight = rowHeights[5];
            float totalRowHeight = rowHeights[6];
            int displayColor = colorWhite;
            int contentColor = colorWhite;
            // displayColor fills the narrow tag on the left and contentColor fills the row body.
            // Amber and red rows get the light background instead of white.
            switch (status) {
                case 0:
                    displayColor = colorWhite;
                    contentColor = colorWhite;
                    break;
                case 1:
                    displayColor = colorGreen;
                    contentColor = colorWhite;
                    break;
                case 2:
                    displayColor = colorAmber;
                    contentColor = colorBackground;
                    break;
                case 3:
                    displayColor = colorRed;
                    contentColor = colorBackground;
                    break;
            }
            // The order matters because later rectangles paint over earlier ones. The grey band
            // covers the whole row, the body fill is inset by strokeWidth at the top and bottom,
            // leaving grey border lines, and the tag covers the leftmost tagWidth.
            fillBand(currentY, currentY + totalRowHeight, canvas, colorLightGray, paint);
            fillRect(marginX, pageWidth - marginX, strokeWidth + currentY, currentY + totalRowHeight - strokeWidth, canvas, contentColor, paint);
            fillRect(marginX, marginX + tagWidth, strokeWidth + currentY, currentY + totalRowHeight - strokeWidth, canvas, displayColor, paint);

            // The content width is split into 8 columns: (1800 - 240) / 8 = 195 at scale 3. The
            // cells start at columns 0, 2 and 4 and span 2, 2 and 4 columns.
            float columnWidth = (pageWidth - 2 * marginX) / 8;

            // The font sizes used here must match those measureRowHeights used for layout 2: a
            // small second line in both two-line cells. A mismatch would throw off the vertical
            // centring.
            if (numberOfColumns == 2) {

                // Centres a single body line vertically in the row.
                drawWrappedText(marginX + innerPadding, (totalRowHeight - bodyLineHeight) / 2 + currentY, canvas, textPaint, dataList.get(0)[0], textSizeBody, colorBlack, columnWidth * 2 - innerPadding * 2, fontBook, -1, false);
                // firstCellHeight and lastCellHeight hold the measured text heights without
                // padding, which drawTwoColumnRow uses to centre each cell.
                drawTwoColumnRow(dataList.get(1), marginX + columnWidth * 2, currentY, (int) (columnWidth * 2), firstCellHeight, totalRowHeight, textPaint, canvas, fontBold, textSizeBody, colorBlack, fontBook, textSizeSmall, colorGray, false, -1);
                drawTwoColumnRow(dataList.get(2), marginX + columnWidth * 4, currentY, (int) (columnWidth * 4), lastCellHeight, totalRowHeight, textPaint, canvas, fontBook, textSizeBody, colorBlack, fontBook, textSizeSmall, colorBlack, false, -1);

            } else if (numberOfColumns == 3) {

                // Both comment cells start spacingSmall below the row top; they are not centred.
                // Only the name cell uses the padded variant.
                drawWrappedText(marginX + innerPadding, spacingSmall + currentY, canvas, textPaint, dataList.get(0)[0], textSizeBody, colorBlack, columnWidth * 2 - innerPadding * 2, fontBook, -1);
                drawWrappedText(marginX + columnWidth * 4 + innerPadding, spacingSmall + currentY, canvas, textPaint, dataList.get(1)[0], textSizeBody, colorBlack, columnWidth * 4 - innerPadding * 2, fontBook, -1, false);

            } else if (numberOfColumns == 1) {

                // Layout 1 puts the device icon and the wireless icon side by side, around a point
                // 1.1 columns in from the margin, with each label drawn just below its icon.
                String[] deviceTypeCell = dataList.get(0);
                String[] wirelessCell = dataList.get(1);
                // At scale 3 the split point is 120 + 1.1*195 = 334.5. The device icon spans 202.5
                // to 322.5, and its label is centred in the 144-wide box from 190.5 to 334.5.
                drawIconByWidth(marginX + 1.1f * columnWidth - deviceIconWidth - smallPadding, iconBottom, (int) deviceIconWidth, appContext.getResources(), DeviceModel.fromValue(deviceTypeCell[0]).getmIconSmallID(), paint, canvas);
                drawWrappedText(marginX + 1.1f * columnWidth - (smallPadding * 2 + deviceIconWidth), iconBottom, canvas, textPaint, deviceTypeCell[0], textSizeSmall, colorDarkText, (int) (smallPadding * 2 + deviceIconWidth), fontBook, 0);
                // The wireless icon and its label appear only when the wireless number is not
                // blank. They sit to the right of the split point, mirroring the device icon.
                if (wirelessCell.length >= 1 && !StringUtils.isBlank(wirelessCell[0])) {
                    drawIconByWidth(marginX + 1.1f * columnWidth + smallPadding, iconBottom, (int) wirelessIconWidth, appContext.getResources(), R.mipmap.xw100_small, paint, canvas);
                    drawWrappedText(marginX + 1.1f * columnWidth, iconBottom, canvas, textPaint, appContext.getString(R.string.xw100), textSizeSmall, colorDarkText, (int) (smallPadding * 2 + wirelessIconWidth), fontBook, 0);
                }
                drawTwoColumnRow(dataList.get(2), marginX + columnWidth * 2, currentY, (int) (columnWidth * 2), firstCellHeight, totalRowHeight, textPaint, canvas, fontBold, textSizeBody, colorBlack, fontBook, textSizeSmall, colorGray, false, -1);
                // Unlike layout 2, both lines of the description cell use the body size here,
                // matching the non-auto measurement in measureRowHeights.
                drawTwoColumnRow(dataList.get(3), marginX + columnWidth * 4, currentY, (int) (columnWidth * 4), lastCellHeight, totalRowHeight, textPaint, canvas, fontBook, textSizeBody, colorBlack, fontBook, textSizeBody, colorBlack, false, -1);
            }
            return totalRowHeight + currentY;
        }

        /**
         * Draws the logo and the right-hand header text on a page. The logo's bottom edge sits at
         * marginY, because drawIconByHeight draws upward from y.
         */
        public static void drawPageHeader(Canvas canvas, TextPaint textPaint, Paint paint) {
            drawIconByHeight(marginX, marginY, logoSize, appContext.getResources(), R.mipmap.honlog, paint, canvas);
            String headerInfo = appContext.getString(R.string.homesafety_honeywell_com);

            textPaint.setTextSize(textSizeBody);
            textPaint.setTypeface(fontBook);
            float headerHeight = textPaint.descent() - textPaint.ascent();

            float headerWidth = textPaint.measureText(headerInfo);
            // The top of the text is set to marginY - (h + logoSize)/2, which puts its centre at
            // marginY - logoSize/2, level with the centre of the logo.
            drawWrappedText(pageWidth - marginX - headerWidth - smallPadding, marginY - (headerHeight + logoSize) / 2, canvas, textPaint, headerInfo, textSizeBody, colorGray, -1, fontBook, 1);
        }

        /**
         * Draws the footer text on the left and "Page X of Y" on the right, both with their tops
         * at pageHeight - marginY (2430 at scale 3).
         */
        public static void drawPageFooter(Canvas canvas, TextPaint textPaint, int currentPageIndexInSummary, int maxPageIndex, String footerInfoNext) {

            String footerInfo = footerInfoNext;
            drawWrappedText(marginX - smallPadding, pageHeight - marginY, canvas, textPaint, footerInfo, textSizeSmall, colorDarkText, -1, fontBook, -1);

            String pageString = "Page " + ("" + currentPageIndexInSummary) + (" of " + maxPageIndex);
            textPaint.setTextSize(textSizeSmall);
            textPaint.setTypeface(fontBook);
            // This local pageWidth shadows the static field, which is why the next line names the
            // field through the class.
            float pageWidth = textPaint.measureText(pageString);
            drawWrappedText(PdfReportBuilder.pageWidth - marginX - pageWidth - smallPadding, pageHeight - marginY, canvas, textPaint, pageString, textSizeSmall, colorDarkText, -1, fontBook, 1);
        }

        /**
         * Draws a grey medium-weight section title indented by innerPadding. It returns the y
         * below the title, or the starting y plus lineGap when the title is blank.
         */
        public static float drawSectionTitle(Canvas canvas, float currentHeight, String str, TextPaint textPaint) {
            float measuredHeight = drawWrappedText(marginX + innerPadding, currentHeight + lineGap, canvas, textPaint, str, textSizeBody, colorMidGray, -1, fontMedium, -1, false);
            return measuredHeight;
        }

        /**
         * Stacks the eight summary strings, with an extra spacingBody gap before index 3 and index
         * 6 to split them into three groups. A blank string draws nothing and takes no height,
         * because drawWrappedText then returns its y unchanged.
         */
        public static float drawApartmentInfo(Canvas canvas, float currentHeight, List<String> str, TextPaint textPaint) {
            float measuredHeight;
            measuredHeight = drawWrappedText(marginX + innerPadding, currentHeight + lineGap, canvas, textPaint, str.get(0), textSizeTitle, colorBlack, -1, fontBold, -1, false);
            measuredHeight = drawWrappedText(marginX + innerPadding, measuredHeight, canvas, textPaint, str.get(1), textSizeTitle, colorBlack, -1, fontBold, -1, false);
            measuredHeight = drawWrappedText(marginX + innerPadding, measuredHeight, canvas, textPaint, str.get(2), textSizeSubtitle, colorBlack, -1, fontBook, -1, false);
            measuredHeight = drawWrappedText(marginX + innerPadding, measuredHeight + spacingBody, canvas, textPaint, str.get(3), textSizeBody, colorBlack, -1, fontBold, -1, false);
            measuredHeight = drawWrappedText(marginX + innerPadding, measuredHeight, canvas, textPaint, str.get(4), textSizeBody, colorBlack, -1, fontBook, -1, false);
            measuredHeight = drawWrappedText(marginX + innerPadding, measuredHeight, canvas, textPaint, str.get(5), textSizeBody, colorBlack, -1, fontBook, -1, false);
            measuredHeight = drawWrappedText(marginX + innerPadding, measuredHeight + spacingBody, canvas, textPaint, str.get(6), textSizeBody, colorBlack, -1, fontBook, -1, false);
            measuredHeight = drawWrappedText(marginX + innerPadding, measuredHeight, canvas, textPaint, str.get(7), textSizeBody, colorBlack, -1, fontBook, -1, false);
            return measuredHeight;
        }

        /**
         * Measures the header first, then draws the device picture at width imageMaxWidth with its
         * bottom edge below currentHeight. It returns currentHeight plus the height of the picture
         * and label column (slot 1 of measureHeaderBlock).
         */
        public static float drawDeviceHeader(Canvas canvas, int currentHeight, int[] iconIds, List<String> str, TextPaint textPaint, Paint paint) {
            float[] headerSize = measureHeaderBlock(iconIds[0], str, textPaint);
            float headerHeight = headerSize[0];

            // The returned size positions the label and the icon column. If decoding fails, both
            // values are -1.
            float[] iconSize = drawIconByWidth(marginX + innerPadding, headerHeight + currentHeight + spacingSmall, imageMaxWidth, appContext.getResources(), iconIds[0], paint, canvas);
            float iconSizeCW = iconSize[0];
            float iconSizeCH = iconSize[1];

            // The label is centred (alignment 0) in a box as wide as the picture plus two
            // innerPadding.
            drawWrappedText(marginX, iconSizeCH + currentHeight + spacingBody, canvas, textPaint, str.get(0), textSizeSmall, colorGray, (int)( iconSizeCW + innerPadding * 2), fontBook, 0, false);
            if (iconIds.length > 1) {
                // Each status icon is iconSizeSmall tall (54 at scale 3) and drawn upward from its
                // y, so the alarm icon sits directly below the status icon, right of the picture.
                drawIconByHeight(marginX + innerPadding * 2 + iconSizeCW, currentHeight + spacingSmall + iconSizeSmall, iconSizeSmall, appContext.getResources(), iconIds[1], paint, canvas);
                drawIconByHeight(marginX + innerPadding * 2 + iconSizeCW, currentHeight + spacingSmall + iconSizeSmall * 2, iconSizeSmall, appContext.getResources(), iconIds[2], paint, canvas);
                // The location line starts lineGap below the alarm icon, and the nickname line
                // starts at the y returned for the location.
                float blockHeight = drawWrappedText(marginX + innerPadding * 2 + iconSizeCW, currentHeight + spacingSmall + iconSizeSmall * 2 + lineGap, canvas, textPaint, str.get(1), textSizeSubtitle, colorBlack, -1, fontBold, -1, false);
                drawWrappedText(marginX + innerPadding * 2 + iconSizeCW, blockHeight, canvas, textPaint, str.get(2), textSizeBody, colorDarkGray, -1, fontBook, -1, false);
            }
            return currentHeight + headerSize[1];
        }

        /**
         * The short form always adds smallPadding on both sides of the layout width.
         */
        private static float drawWrappedText(float x, float y, Canvas canvas, TextPaint textPaint, String str, int textSize, int color, float contentWidth, Typeface typeFace, int alignment) {
            return drawWrappedText(x, y, canvas, textPaint, str, textSize, color, contentWidth, typeFace, alignment, true);
        }

        /**
         * Sets the paint, wraps str to the layout width, translates the canvas for alignment and
         * draws. A blank str draws nothing and returns y unchanged. A maxWidth of zero or less
         * means the box fits the text's own width plus padding. Alignment -1 is left, 0 is centre
         * and 1 is right.
         */
        private static float drawWrappedText(float x, float y, Canvas canvas, TextPaint textPaint, String str, int textSize, int color, float maxWidth, Typeface typeFace, int alignment, boolean paddingNeeded) {
            if (StringUtils.isBlank(str))
                return y;
            int padding = 0;
            if (paddingNeeded)
                padding = smallPadding;

            textPaint.setTextSize(textSize);
            textPaint.setTypeface(typeFace);
            textPaint.setColor(color);
            float textWidth = textPaint.measureText(str);
            // When maxWidth is zero or less, layoutWidth below becomes (int) textWidth. That never
            // exceeds textWidth, so the left branch is taken and the alignment argument has no
            // effect.
            maxWidth = maxWidth > 0 ? maxWidth : (int) textWidth + padding * 2;

            int layoutWidth = (int) (maxWidth - padding * 2);
            int lines = (int) (textWidth / layoutWidth + 1);
            if ((int) textWidth % layoutWidth == 0) {
                lines -= 1;
            }
            // StaticLayout does the line wrapping with normal alignment. Horizontal alignment is
            // handled by translating the canvas instead.
            StaticLayout layout = new StaticLayout(str, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            // The save and restore pair keeps the translation from reaching later draws on the
            // same canvas.
            canvas.save();

            // text wider than the layout is always drawn left-aligned;
            if (alignment == -1 || textWidth >= layoutWidth) {
                canvas.translate(innerPadding + x, y);
            } else if (alignment == 0) {
                // This centres the text in the box. For example, a 144-wide box holding 60-wide
                // text starts at x + 42.
                canvas.translate((maxWidth - textWidth) / 2 + x, y);
            } else if (alignment == 1) {
                // Right alignment leaves innerPadding clear on the right edge of the box.
                canvas.translate(x + maxWidth - textWidth - innerPadding, y);
            }
            layout.draw(canvas);
            canvas.restore();

            // The returned y advances by the line count times one ascent-to-descent height of the
            // current paint. Two wrapped lines move y down by twice that height.
            float height = textPaint.descent() - textPaint.ascent();
            y = y + layout.getLineCount() * height;

            return y;
        }


        /**
         * Draws the resource with its bottom edge at y, scaled so its width equals imageWidth,
         * and returns the drawn width and height, or -1 and -1 when decoding fails. For example, a
         * 300 by 200 bitmap with 270 is drawn 270 by 180, from y - 180 to y.
         */
        private static float[] drawIconByWidth(float x, float y, int imageWidth, Resources resources, int iconId, Paint paint, Canvas canvas) {

            Bitmap bitmap;
            int currentByteCount;
            float imageScale;
            float[] iconSize = new float[2];

            // Below API 21 the bitmap is decoded as RGB_565 and shrunk to 30%. That only saves
            // memory: destRect scales relative to the bitmap's own size, so the drawn size is the
            // same either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bitmap = BitmapFactory.decodeResource(resources, iconId);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeResource(resources, iconId, options);
                Matrix matrix = new Matrix();
                matrix.setScale(0.3f, 0.3f);
                if (bitmap != null)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (bitmap != null) {

                // The size in KB is computed only for the log line that follows.
                currentByteCount = bitmap.getByteCount() / 1024;
                Log.i("wechat", "压缩后图片的大小" + currentByteCount + "Kb 宽度为" + bitmap.getWidth() + "高度为" + bitmap.getHeight());
                // One factor scales both sides, which keeps the aspect ratio.
                imageScale = (float) imageWidth / bitmap.getWidth();

                Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect destRect = new Rect((int) x, (int) (y - bitmap.getHeight() * imageScale), (int) (x + bitmap.getWidth() * imageScale), (int) y);

                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
                iconSize[0] = bitmap.getWidth() * imageScale;
                iconSize[1] = bitmap.getHeight() * imageScale;
                // The bitmap is recycled right after drawing, so every call decodes the resource
                // again.
                bitmap.recycle();
            } else {
                iconSize[0] = -1;
                iconSize[1] = -1;
            }
            return iconSize;
        }

        /**
         * Same as drawIconByWidth, except that the bitmap is scaled so its height equals
         * imageHeight.
         */
        private static float[] drawIconByHeight(float x, float y, int imageHeight, Resources resources, int iconId, Paint paint, Canvas canvas) {

            Bitmap bitmap;
            int currentByteCount;
            float imageScale;
            float[] iconSize = new float[2];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bitmap = BitmapFactory.decodeResource(resources, iconId);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeResource(resources, iconId, options);
                Matrix matrix = new Matrix();
                matrix.setScale(0.3f, 0.3f);
                if (bitmap != null)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (bitmap != null) {

                currentByteCount = bitmap.getByteCount() / 1024;
                Log.i("wechat", "压缩后图片的大小" + currentByteCount + "Kb 宽度为" + bitmap.getWidth() + "高度为" + bitmap.getHeight());
                // For example, a 100 by 50 bitmap with imageHeight 54 has scale 1.08 and is drawn
                // 108 by 54.
                imageScale = (float) imageHeight / bitmap.getHeight();

                Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect destRect = new Rect((int) x, (int) (y - bitmap.getHeight() * imageScale), (int) (x + bitmap.getWidth() * imageScale), (int) y);

                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
                iconSize[0] = bitmap.getWidth() * imageScale;
                iconSize[1] = bitmap.getHeight() * imageScale;
                bitmap.recycle();
            } else {
                iconSize[0] = -1;
                iconSize[1] = -1;
            }
            return iconSize;
        }

        /**
         * Fills from the left margin to the right margin across the whole content width, between
         * top and bottom.
         */
        private static void fillBand( float top, float bottom, Canvas canvas, int color, Paint paint) {
            fillRect( marginX, pageWidth - marginX, top, bottom, canvas, color, paint);
        }


        /**
         * Paints a filled rectangle in the given colour. The returned bottom edge is not used by
         * any caller in this class.
         */
        private static float fillRect(float left, float right, float top, float bottom, Canvas canvas, int color, Paint paint) {
            paint.setColor(color);
            canvas.drawRect(left, top, right, bottom, paint);

            float rowHeight = bottom;
            return rowHeight;
        }

        /**
         * Measures a table row: icon height, icon widths, text heights and the total row height.
         */
        private static float[] measureRowHeights(int numberOfRows, List<String[]> dataList, TextPaint textPaint) {
            float rowHeight, totalRowHeight;
            float measuredElementHeight;

            // The measuring works on a copy of the list, so the caller's list is only read.
            List<String[]> dataItems = new ArrayList<>(dataList);

            // This line height at textSizeTiny is the room kept below the icons for their labels
            // in layout 1.
            textPaint.setTextSize(textSizeTiny);
            textPaint.setTypeface(fontBook);
            float firstRowHeightMeasured = textPaint.descent() - textPaint.ascent();

            // Every slot starts at -1, and each layout fills only some of them: layout 1 fills 0,
            // 1, 2, 4, 5 and 6; layout 2 fills 3, 4, 5 and 6; layout 3 fills 0, 1 and 6.
            float[] result = new float[]{-1, -1, -1, -1, -1, -1, -1};
            float columnWidth = (pageWidth - marginX * 2) / 8;
            int deviceIconId, wirelessIconId;
            float deviceImageScale, wirelessImageScale;
            // The switch value is the same layout code that drawRowBlock receives as
            // numberOfColumns.
            switch (numberOfRows) {
                case 1:
                    deviceIconId = DeviceModel.fromValue(dataItems.get(0)[0]).getmIconSmallID();
                    // The row draws the fixed wireless icon; dataItems.get(1) holds the wireless number.
                    wirelessIconId = R.mipmap.xw100_small;

                    BitmapFactory.Options deviceOptions = new BitmapFactory.Options();
                    deviceOptions.inJustDecodeBounds = true;
                    // inJustDecodeBounds reads only outWidth and outHeight, without decoding any
                    // pixels.
                    BitmapFactory.decodeResource(appContext.getResources(), deviceIconId, deviceOptions);
                    BitmapFactory.Options wirelessOptions = new BitmapFactory.Options();
                    wirelessOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(appContext.getResources(), wirelessIconId, wirelessOptions);


                    // For example, a 240 by 160 device bitmap with iconWidth 120 scales by 0.5 to
                    // a height of 80. The wireless icon is scaled to a width of iconHeight, which
                    // matches the width drawRowBlock passes for it through slot 2.
                    deviceImageScale = (float) iconWidth / deviceOptions.outWidth;
                    wirelessImageScale = (float) iconHeight / wirelessOptions.outWidth;

                    deviceOptions.outHeight = (int) (deviceImageScale * deviceOptions.outHeight);
                    wirelessOptions.outHeight = (int) (wirelessOptions.outHeight * wirelessImageScale);

                    // Slot 0 holds the taller of the two scaled icon heights, and it sets where
                    // the icons' bottom edge falls.
                    result[0] = deviceOptions.outHeight > wirelessOptions.outHeight ? deviceOptions.outHeight : wirelessOptions.outHeight;
                    // The icon column is the padding above and below, plus the tallest icon, plus
                    // the label line.
                    rowHeight = spacingSmall * 2 + result[0] + firstRowHeightMeasured;

                    result[1] = iconWidth;
                    result[2] = iconHeight;

                    // The row height is the tallest of the icon column and the two text cells.
                    // Slots 4 and 5 drop the 2*spacingSmall padding so drawTwoColumnRow can centre
                    // the bare text.
                    measuredElementHeight = measureTwoLines(textPaint, dataItems.get(2), (int) (columnWidth * 2), false, true, new Typeface[]{fontBold, fontBook});
                    rowHeight = rowHeight > measuredElementHeight ? rowHeight : measuredElementHeight;
                    result[4] = measuredElementHeight - spacingSmall * 2;

                    measuredElementHeight = measureTwoLines(textPaint, dataItems.get(3), (int) (columnWidth * 4), false, false, new Typeface[]{fontBook, fontBook});
                    totalRowHeight = rowHeight > measuredElementHeight ? rowHeight : measuredElementHeight;
                    result[5] = measuredElementHeight - spacingSmall * 2;
                    result[6] = totalRowHeight;
                    break;
                case 2:
                    textPaint.setTextSize(textSizeBody);
                    textPaint.setTypeface(fontBook);
                    result[3] = textPaint.descent() - textPaint.ascent();
                    // In layout 2 the title cell is one body line plus padding, which is the
                    // height drawRowBlock centres that line in.
                    rowHeight = result[3] + spacingSmall * 2;
                    rowHeight = -1 > rowHeight ? -1 : rowHeight;

                    measuredElementHeight = measureTwoLines(textPaint, dataItems.get(1), (int) (columnWidth * 2), false, true, new Typeface[]{fontBold, fontBook});
                    rowHeight = rowHeight > measuredElementHeight ? rowHeight : measuredElementHeight;
                    result[4] = measuredElementHeight - spacingSmall * 2;

                    measuredElementHeight = measureTwoLines(textPaint, dataItems.get(2), (int) (columnWidth * 4), false, true, new Typeface[]{fontBook, fontBook});
                    totalRowHeight = rowHeight > measuredElementHeight ? rowHeight : measuredElementHeight;
                    result[5] = measuredElementHeight - spacingSmall * 2;
                    result[6] = totalRowHeight;
                    break;
                case 3:
                    textPaint.setTextSize(textSizeBody);
                    textPaint.setTypeface(fontBook);

                    String nameText = dataItems.get(0)[0];
                    // Each comment cell is its wrapped line count times the body line height, plus
                    // 2*spacingSmall and spacingBody. The name cell wraps to two columns and the
                    // description cell to four.
                    StaticLayout nameLayout = new StaticLayout(nameText, textPaint, (int) (columnWidth * 2 - spacingSmall * 2), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    measuredElementHeight = spacingSmall * 2 + spacingBody;
                    measuredElementHeight = measuredElementHeight + nameLayout.getLineCount() * (textPaint.descent() - textPaint.ascent());
                    rowHeight = measuredElementHeight;

                    String descriptionText = dataItems.get(1)[0];
                    StaticLayout descriptionLayout = new StaticLayout(descriptionText, textPaint, (int) (columnWidth * 4 - spacingSmall * 2), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    measuredElementHeight = spacingSmall * 2 + spacingBody;
                    measuredElementHeight = measuredElementHeight + descriptionLayout.getLineCount() * (textPaint.descent() - textPaint.ascent());
                    totalRowHeight = rowHeight > measuredElementHeight ? rowHeight : measuredElementHeight;
                    // Slot 0 is the name-cell height, slot 1 the description-cell height, and slot
                    // 6 the taller of the two.
                    result[0] = rowHeight;
                    result[1] = measuredElementHeight;
                    result[6] = totalRowHeight;

                    break;
            }

            return result;
        }

        /**
         * Measures the device header block.
         */
        private static float[] measureHeaderBlock(int imageId, List<String> dataTitle, TextPaint textPaint) {

            // Slot 0 is the scaled picture height, slot 1 the height of the picture column, slot 2
            // the height of the icon and text column, and slot 3 the larger of the two columns.
            float[] result = new float[]{-1, -1, -1, -1};
            float measuredElementHeight, lineHeight;
            int deviceImageWidth;

            // get the height of device image;
            BitmapFactory.Options deviceOptions = new BitmapFactory.Options();
            deviceOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(appContext.getResources(), imageId, deviceOptions);

            deviceImageWidth = imageMaxWidth;
            // For example, a 540 by 360 picture with imageMaxWidth 270 scales by 0.5 to a height
            // of 180.
            float deviceImageScale = (float) deviceImageWidth / deviceOptions.outWidth;
            deviceOptions.outHeight = (int) (deviceImageScale * deviceOptions.outHeight);
            result[0] = deviceOptions.outHeight;

            // get the row1 height;
            textPaint.setTextSize(textSizeBody);
            textPaint.setTypeface(fontBook);
            lineHeight = textPaint.descent() - textPaint.ascent();
            // The picture column is the picture, plus padding above and below, plus the label
            // line, plus spacingBody.
            result[1] = result[0] + spacingSmall * 2 + lineHeight + spacingBody;

            // get the row2 height;
            textPaint.setTextSize(textSizeTiny);
            textPaint.setTypeface(fontBold);
            // A blank line is not drawn and takes no height.
            lineHeight = StringUtils.isBlank(dataTitle.get(1)) ? 0 : textPaint.descent() - textPaint.ascent();
            // The right column is two status icons and two gaps, plus the location and nickname
            // lines that are not blank.
            measuredElementHeight = lineHeight + (iconSizeSmall * 2 + lineGap * 2);
            textPaint.setTextSize(textSizeBody);
            textPaint.setTypeface(fontBook);
            lineHeight = StringUtils.isBlank(dataTitle.get(2)) ? 0 : textPaint.descent() - textPaint.ascent();
            measuredElementHeight += lineHeight;
            result[2] = measuredElementHeight;

            // get the Max height;
            result[3] = result[1] >= (result[2] + spacingSmall * 2) ? result[1] : (result[2] + spacingSmall * 2);
            return result;
        }


        /**
         * Returns 2*spacingSmall plus the wrapped line count of each text times its line height,
         * plus lineGap when isBold is set and both texts are present. Every call in this class
         * passes isBold false. With auto set, the second text is measured at the small size;
         * otherwise both use the body size.
         */
        private static float measureTwoLines(TextPaint tpaint, String[] contents, int columnWidth, boolean isBold, boolean auto, Typeface[] fontTypes) {
            float firstLineHeight, secondLineHeight, gap;
            int rowCount;

            // Measure first content;
            tpaint.setTextSize(textSizeBody);
            tpaint.setTypeface(fontTypes[0]);
            firstLineHeight = tpaint.descent() - tpaint.ascent();

            // Measure second content;
            if (auto) tpaint.setTextSize(textSizeSmall);
            tpaint.setTypeface(fontTypes[1]);
            secondLineHeight = tpaint.descent() - tpaint.ascent();

            // multiple line calculation;
            tpaint.setTextSize(textSizeBody);
            tpaint.setTypeface(fontTypes[0]);
            // The wrap width removes both paddings from the column. At scale 3, a 390 column wraps
            // at 390 - 24 - 30 = 336.
            StaticLayout firstLayout = new StaticLayout(contents[0], tpaint, (int) (columnWidth - smallPadding * 2 - innerPadding * 2), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            if (auto) tpaint.setTextSize(textSizeSmall);
            tpaint.setTypeface(fontTypes[1]);
            StaticLayout secondLayout = new StaticLayout(contents[1], tpaint, (int) (columnWidth - smallPadding * 2 - innerPadding * 2), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            gap = (!StringUtils.isBlank(contents[0]) && !StringUtils.isBlank(contents[1]) && isBold)? lineGap : 0;
            rowCount = firstLayout.getLineCount();
            return spacingSmall * 2 + firstLayout.getLineCount() * firstLineHeight + secondLayout.getLineCount() * secondLineHeight + gap;
        }


        /**
         * Draws two stacked texts inside a cell of the given width, with the first text above the
         * second. It returns the y below the second text, or below the first when the second is
         * blank.
         */
        private static float drawTwoColumnRow(String[] content, float x, float y, int width, float contentHeight, float totalHeight, TextPaint textPaint, Canvas canvas, Typeface typeFace, int fontSize, int color, Typeface typeFace2, int fontSize2, int color2, boolean changeLine, int alignment) {
            // both texts are centred vertically in the row;
            float bodyOffset = y + (totalHeight - contentHeight) / 2;
            bodyOffset = drawWrappedText(x, bodyOffset, canvas, textPaint, content[0], fontSize, color, width, typeFace, alignment);
            // Every call in this class passes changeLine false, so the second text starts directly
            // below the first.
            bodyOffset = changeLine ? bodyOffset + lineGap : bodyOffset;
            bodyOffset = drawWrappedText(x, bodyOffset, canvas, textPaint, content[1], fontSize2, color2, width, typeFace2, alignment);
            return bodyOffset;
        }

    }
