/*
 * Holds one dashboard entry of detection data: text for the entry's id, type code, status, title,
 * title bar, value, unit, date and two descriptions, plus three Android color resource ids. The
 * status string and the three colors belong together, and setModelGoodStatus,
 * setModelCautionStatus and setModelBadStatus each set all four in one call, whereas setDataStatus
 * alone leaves the colors as they were. equals and hashCode use all thirteen fields, colors
 * included, so an instance kept in a hash-based collection must not be changed while stored.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import com.honeywell.alarmscan.R;

import java.io.Serializable;
import java.util.Objects;

public class DetectDataModel implements Serializable{
    // Data status
    public static final String STATUS_GOOD = "status_good";
    /**
     * STATUS_GOOD, this one and STATUS_BAD are the values the setModel*Status methods write into
     * dataStatus. Compare them with equals, because setDataStatus accepts any string.
     */
    public static final String STATUS_CAUTION = "status_caution";
    public static final String STATUS_BAD = "status_bad";
    public static final String ALARM_GOOD = "alarm_good";
    public static final String ALARM_CAUTION = "alarm_caution";
    public static final String ALARM_BAD = "alarm_bad";

    // Data type
    public static final String ALARM_INFO = "2";
    /**
     * Type codes are plain numeric strings matched by String.equals only, so a dataType of "05"
     * does not match FAULTS_AND_ALARM.
     */
    public static final String FAULTS_AND_ALARM = "5";
    public static final String WL_MODULE = "6";
    public static final String ADDITIONAL_QUESTION = "8";

    /*
    Data attributes
     */
    private String t_id = "";
    /**
     * Every String field starts as the empty string, so a new instance has no null text. A setter
     * can still store null, and equals handles null on each field.
     */
    private String dataType = "";
    private String dataStatus = "";
    private String dataTitle = "";
    private String dataTitleBar = "";
    private String dataValue = "";
    private String dataUnit = "";
    private String occurDate = "";

    /*
    Descriptions
     */
    private String description = "";
    private String additionalDescription = "";

    /*
    Color resource ids
     */
    private int statusColor;
    /**
     * These are R.color resource ids, not ARGB values. Each stays 0, the Android null resource id,
     * until a setModel*Status method or a color setter runs.
     */
    private int backgroundColor;
    private int detailBackgroundColor;

    /**
     * Sets the status and its three colors together, so a good entry never shows an alarm
     * background.
     */
    public void setModelGoodStatus() {
        this.setDataStatus(STATUS_GOOD);
        this.setStatusColor(R.color.status_OK);
        this.setBackgroundColor(R.color.bg_device_data_normal);
        this.setDetailBackgroundColor(R.color.detail_status_OK);
    }

    /**
     * Caution and bad use the same list background, bg_device_data_alarm. They differ only in
     * dataStatus, the status color and the detail background color.
     */
    public void setModelCautionStatus() {
        this.setDataStatus(STATUS_CAUTION);
        this.setStatusColor(R.color.status_caution);
        this.setBackgroundColor(R.color.bg_device_data_alarm);
        this.setDetailBackgroundColor(R.color.detail_status_caution);
    }

    /**
     * A bad entry's list row looks the same as a caution row. Only the status color and the detail
     * background tell them apart.
     */
    public void setModelBadStatus() {
        this.setDataStatus(STATUS_BAD);
        this.setStatusColor(R.color.status_bad);
        this.setBackgroundColor(R.color.bg_device_data_alarm);
        this.setDetailBackgroundColor(R.color.detail_status_bad);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // DetectDataModel, even with identical fields. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        DetectDataModel that = (DetectDataModel) o;

        // Each string check is null-safe. Two nulls count as equal, but null and the empty string
        // do not.
        if (t_id != null ? !t_id.equals(that.t_id) : that.t_id != null) return false;
        if (dataType != null ? !dataType.equals(that.dataType) : that.dataType != null)
            return false;
        if (dataStatus != null ? !dataStatus.equals(that.dataStatus) : that.dataStatus != null)
            return false;
        if (dataTitle != null ? !dataTitle.equals(that.dataTitle) : that.dataTitle != null)
            return false;
        if (dataTitleBar != null ? !dataTitleBar.equals(that.dataTitleBar) : that.dataTitleBar != null)
            return false;
        if (dataValue != null ? !dataValue.equals(that.dataValue) : that.dataValue != null)
            return false;
        if (dataUnit != null ? !dataUnit.equals(that.dataUnit) : that.dataUnit != null)
            return false;
        if (occurDate != null ? !occurDate.equals(that.occurDate) : that.occurDate != null)
            return false;
        if (additionalDescription != null ? !additionalDescription.equals(that.additionalDescription) : that.additionalDescription != null)
            return false;

        // The three color ids are compared as ints before description. The order affects only
        // evaluation, not the result.
        return statusColor == that.statusColor &&
                backgroundColor == that.backgroundColor &&
                detailBackgroundColor == that.detailBackgroundColor &&
                (description != null ? description.equals(that.description) : that.description == null);
    }

    /**
     * Hashes the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the three ints and allocates an array on every call. Any change to
        // one of these fields changes the hash code.
        return Objects.hash(t_id, dataType, dataStatus, dataTitle, dataTitleBar, dataValue, dataUnit, occurDate,
                additionalDescription, statusColor, backgroundColor, detailBackgroundColor, description);
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getDataTitle() {
        return dataTitle;
    }

    public void setDataTitle(String dataTitle) {
        this.dataTitle = dataTitle;
    }

    public String getDataTitleBar() {
        return dataTitleBar;
    }

    public void setDataTitleBar(String dataTitleBar) {
        this.dataTitleBar = dataTitleBar;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    public String getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getDetailBackgroundColor() {
        return detailBackgroundColor;
    }

    public void setDetailBackgroundColor(int detailBackgroundColor) {
        this.detailBackgroundColor = detailBackgroundColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdditionalDescription() {
        return additionalDescription;
    }

    public void setAdditionalDescription(String additionalDescription) {
        this.additionalDescription = additionalDescription;
    }

    @Override
    public String toString() {
        // Prints only status, title and value, leaving out ids, type, colors and descriptions, so
        // two unequal entries can print identically.
        return "DetectDataModel{" +
                ", dataStatus='" + dataStatus + '\'' +
                ", dataTitle='" + dataTitle + '\'' +
                ", dataValue='" + dataValue + '\'' +
                '}';
    }

}
