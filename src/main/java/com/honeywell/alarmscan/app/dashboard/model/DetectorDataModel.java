/*
 * Holds the full readout of one detector as 34 string fields, grouped into detector, wireless
 * module, CO sensor, alarm and fault values. The list constructor fills the fields by fixed
 * position from a list of DetectResultModel values and copies each value as given. Most setters
 * instead expect a hexadecimal string and store its decimal form. getAllFieldsList returns the
 * fields in the same 0 to 33 order the constructor reads, so the two must be edited together when
 * a field is added, removed or moved. Four setters store their argument unchanged: those for
 * detectorID, wlModuleID, wlModuleManufacturingDate and TBDValue2.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DetectorDataModel implements Serializable{


    /* detector data model */
    private String detectorID;
    /**
     * detectorID and the six fields after it fill list positions 0 to 6. No field has an
     * initializer, so each is null until the list constructor or a setter runs.
     */
    private String detectorType;
    private String numOfDetectorTests;
    private String lastDetectorTestDay;
    private String detectorStatusInfo;
    private String numOfActivations;
    private String lastActivationDay;

    /* Wireless data model */
    private String wlModuleID;
    /**
     * wlModuleID takes position 7, and the fields through lastNetworkTestDay take positions up to
     * 13.
     */
    private String wlModuleManufacturingDate;
    private String wlModuleFaultStatus;
    private String wlModuleBatteryFaultDay;
    private String wlModuleFaultDay;
    private String numOfNetworkTests;
    private String lastNetworkTestDay;

    /* CO Sensor data model */
    private String backgroundCOTime;
    /**
     * backgroundCOTime takes position 14, and the fields through alarmsCOPeak take positions up to
     * 17.
     */
    private String numOfCOPrealarms;
    private String lastCOPrealarmDay;
    private String alarmsCOPeak;

    /* Alarm data model */
    private String numOfLowAlarms;
    /**
     * numOfLowAlarms takes position 18, and the fields through lastHighAlarmDay take positions up
     * to 23. Each level has a count followed by the day of its last alarm.
     */
    private String lastLowAlarmDay;
    private String numOfMedAlarms;
    private String lastMedAlarmDay;
    private String numOfHighAlarms;
    private String lastHighAlarmDay;

    /* Fault data model */
    private String messageVersion;
    /**
     * messageVersion takes position 24, and the fields continue through lifeDays at 33, the last
     * position the constructor reads.
     */
    private String detectorFaultStatus;
    private String detectorEndOfLifeFaultDay;
    private String detectorBatteryFaultDay;
    private String detectorFaultDay;
    private String numOfMainsFault;
    private String lastMainsFaultDay;
    private String TBDValue2;
    private String remoteFaultDay;
    private String lifeDays;


    /**
     * Leaves all 34 fields null. Until they are set, getAllFieldsList returns a list of 34 nulls
     * and toString prints "null" for each field.
     */
    public DetectorDataModel() { }

    /**
     * Reads positions 0 to 33 by index, so the list needs at least 34 elements or get throws
     * IndexOutOfBoundsException. Extra elements are ignored, and a null element throws
     * NullPointerException. Values are copied without the hex-to-decimal step the setters apply: a
     * value "1A" at position 1 stays "1A" here, while setDetectorType("1A") would store "26".
     */
    public DetectorDataModel(ArrayList<DetectResultModel> dataList) {
        detectorID = dataList.get(0).getmValue();
        detectorType = dataList.get(1).getmValue();
        numOfDetectorTests = dataList.get(2).getmValue();
        lastDetectorTestDay = dataList.get(3).getmValue();
        detectorStatusInfo = dataList.get(4).getmValue();
        numOfActivations = dataList.get(5).getmValue();
        lastActivationDay = dataList.get(6).getmValue();
        wlModuleID = dataList.get(7).getmValue();
        wlModuleManufacturingDate = dataList.get(8).getmValue();
        wlModuleFaultStatus = dataList.get(9).getmValue();
        wlModuleBatteryFaultDay = dataList.get(10).getmValue();
        wlModuleFaultDay = dataList.get(11).getmValue();
        numOfNetworkTests = dataList.get(12).getmValue();
        lastNetworkTestDay = dataList.get(13).getmValue();
        backgroundCOTime = dataList.get(14).getmValue();
        numOfCOPrealarms = dataList.get(15).getmValue();
        lastCOPrealarmDay = dataList.get(16).getmValue();
        alarmsCOPeak = dataList.get(17).getmValue();
        numOfLowAlarms = dataList.get(18).getmValue();
        lastLowAlarmDay = dataList.get(19).getmValue();
        numOfMedAlarms = dataList.get(20).getmValue();
        lastMedAlarmDay = dataList.get(21).getmValue();
        numOfHighAlarms = dataList.get(22).getmValue();
        lastHighAlarmDay = dataList.get(23).getmValue();
        messageVersion = dataList.get(24).getmValue();
        detectorFaultStatus = dataList.get(25).getmValue();
        detectorEndOfLifeFaultDay = dataList.get(26).getmValue();
        detectorBatteryFaultDay = dataList.get(27).getmValue();
        detectorFaultDay = dataList.get(28).getmValue();
        numOfMainsFault = dataList.get(29).getmValue();
        lastMainsFaultDay = dataList.get(30).getmValue();
        TBDValue2 = dataList.get(31).getmValue();
        remoteFaultDay = dataList.get(32).getmValue();
        lifeDays = dataList.get(33).getmValue();
    }

    /**
     * Returns a new list of 34 entries, detectorID first and lifeDays last, so entry i matches
     * index i read by the list constructor. Null fields appear as null entries.
     */
    public ArrayList<String> getAllFieldsList() {
        ArrayList<String> dbList = new ArrayList<>();

        dbList.add(detectorID);
        dbList.add(detectorType);
        dbList.add(numOfDetectorTests);
        dbList.add(lastDetectorTestDay);
        dbList.add(detectorStatusInfo);
        dbList.add(numOfActivations);
        dbList.add(lastActivationDay);
        dbList.add(wlModuleID);
        dbList.add(wlModuleManufacturingDate);
        dbList.add(wlModuleFaultStatus);
        dbList.add(wlModuleBatteryFaultDay);
        dbList.add(wlModuleFaultDay);
        dbList.add(numOfNetworkTests);
        dbList.add(lastNetworkTestDay);
        dbList.add(backgroundCOTime);
        dbList.add(numOfCOPrealarms);
        dbList.add(lastCOPrealarmDay);
        dbList.add(alarmsCOPeak);
        dbList.add(numOfLowAlarms);
        dbList.add(lastLowAlarmDay);
        dbList.add(numOfMedAlarms);
        dbList.add(lastMedAlarmDay);
        dbList.add(numOfHighAlarms);
        dbList.add(lastHighAlarmDay);
        dbList.add(messageVersion);
        dbList.add(detectorFaultStatus);
        dbList.add(detectorEndOfLifeFaultDay);
        dbList.add(detectorBatteryFaultDay);
        dbList.add(detectorFaultDay);
        dbList.add(numOfMainsFault);
        dbList.add(lastMainsFaultDay);
        dbList.add(TBDValue2);
        dbList.add(remoteFaultDay);
        dbList.add(lifeDays);

        return dbList;
    }

    public String getDetectorID() {
        return detectorID;
    }

    public void setDetectorID(String detectorID) {
        // Stored unchanged, unlike most setters here, so any string, including null, is accepted.
        this.detectorID = detectorID;
    }

    public String getDetectorType() {
        return detectorType;
    }

    public void setDetectorType(String detectorType) {
        // Long.valueOf with radix 16 parses the argument as hexadecimal, and the decimal text is
        // stored: "1A" becomes "26" and "ff" becomes "255". Null, an empty string or a non-hex
        // character throws NumberFormatException and leaves the field unchanged. A leading minus
        // sign is accepted, so "-10" gives "-16".
        this.detectorType = String.valueOf(Long.valueOf(detectorType, 16));
    }

    public String getNumOfDetectorTests() {
        return numOfDetectorTests;
    }

    public void setNumOfDetectorTests(String numOfDetectorTests) {
        // Same conversion as setDetectorType: "10" is stored as "16". A value outside the signed
        // 64-bit range, such as "8000000000000000", throws NumberFormatException.
        this.numOfDetectorTests = String.valueOf(Long.valueOf(numOfDetectorTests, 16));
    }

    public String getLastDetectorTestDay() {
        return lastDetectorTestDay;
    }

    public void setLastDetectorTestDay(String lastDetectorTestDay) {
        // Stores the decimal form of the hex number, so "1E" becomes "30". No calendar date is
        // computed from it.
        this.lastDetectorTestDay = String.valueOf(Long.valueOf(lastDetectorTestDay, 16));
    }

    public String getDetectorStatusInfo() {
        return detectorStatusInfo;
    }

    public void setDetectorStatusInfo(String detectorStatusInfo) {
        // Leading zeros disappear in the conversion: "000F" is stored as "15", so the original
        // width is lost.
        this.detectorStatusInfo = String.valueOf(Long.valueOf(detectorStatusInfo, 16));
    }

    public String getNumOfActivations() {
        return numOfActivations;
    }

    public void setNumOfActivations(String numOfActivations) {
        this.numOfActivations = String.valueOf(Long.valueOf(numOfActivations, 16));
    }

    public String getLastActivationDay() {
        return lastActivationDay;
    }

    public void setLastActivationDay(String lastActivationDay) {
        this.lastActivationDay = String.valueOf(Long.valueOf(lastActivationDay, 16));
    }

    public String getWlModuleID() {
        return wlModuleID;
    }

    public void setWlModuleID(String wlModuleID) {
        // Stored as given, without hex parsing, so getWlModuleID returns exactly the text passed
        // in.
        this.wlModuleID = wlModuleID;
    }

    public String getWlModuleManufacturingDate() {
        return wlModuleManufacturingDate;
    }

    public void setWlModuleManufacturingDate(String wlModuleManufacturingDate) {
        // Also stored unchanged; no date parsing or hex conversion is applied.
        this.wlModuleManufacturingDate = wlModuleManufacturingDate;
    }

    public String getWlModuleFaultStatus() {
        return wlModuleFaultStatus;
    }

    public void setWlModuleFaultStatus(String wlModuleFaultStatus) {
        // Hex-parsed: "0" stays "0" and "0A" becomes "10". Code that tests individual bits of the
        // stored text must parse it in base 10, not 16.
        this.wlModuleFaultStatus = String.valueOf(Long.valueOf(wlModuleFaultStatus, 16));
    }

    public String getWlModuleBatteryFaultDay() {
        return wlModuleBatteryFaultDay;
    }

    public void setWlModuleBatteryFaultDay(String wlModuleBatteryFaultDay) {
        this.wlModuleBatteryFaultDay = String.valueOf(Long.valueOf(wlModuleBatteryFaultDay, 16));
    }

    public String getWlModuleFaultDay() {
        return wlModuleFaultDay;
    }

    public void setWlModuleFaultDay(String wlModuleFaultDay) {
        // "00" and "0" both become "0", so a zero day cannot be told apart by its input width.
        this.wlModuleFaultDay = String.valueOf(Long.valueOf(wlModuleFaultDay, 16));
    }

    public String getNumOfNetworkTests() {
        return numOfNetworkTests;
    }

    public void setNumOfNetworkTests(String numOfNetworkTests) {
        this.numOfNetworkTests = String.valueOf(Long.valueOf(numOfNetworkTests, 16));
    }

    public String getLastNetworkTestDay() {
        return lastNetworkTestDay;
    }

    public void setLastNetworkTestDay(String lastNetworkTestDay) {
        // Same conversion: "64" is stored as "100", so the stored text can look like a different
        // number from the input.
        this.lastNetworkTestDay = String.valueOf(Long.valueOf(lastNetworkTestDay, 16));
    }

    public String getBackgroundCOTime() {
        return backgroundCOTime;
    }

    public void setBackgroundCOTime(String backgroundCOTime) {
        // Converted like the other hex fields. The stored text is a bare decimal number with no
        // unit.
        this.backgroundCOTime = String.valueOf(Long.valueOf(backgroundCOTime, 16));
    }

    public String getNumOfCOPrealarms() {
        return numOfCOPrealarms;
    }

    public void setNumOfCOPrealarms(String numOfCOPrealarms) {
        this.numOfCOPrealarms = String.valueOf(Long.valueOf(numOfCOPrealarms, 16));
    }

    public String getLastCOPrealarmDay() {
        return lastCOPrealarmDay;
    }

    public void setLastCOPrealarmDay(String lastCOPrealarmDay) {
        this.lastCOPrealarmDay = String.valueOf(Long.valueOf(lastCOPrealarmDay, 16));
    }

    public String getAlarmsCOPeak() {
        return alarmsCOPeak;
    }

    public void setAlarmsCOPeak(String alarmsCOPeak) {
        // The decimal output can be longer than the hex input: "FFFF" becomes "65535".
        this.alarmsCOPeak = String.valueOf(Long.valueOf(alarmsCOPeak, 16));
    }

    public String getNumOfLowAlarms() {
        return numOfLowAlarms;
    }

    public void setNumOfLowAlarms(String numOfLowAlarms) {
        this.numOfLowAlarms = String.valueOf(Long.valueOf(numOfLowAlarms, 16));
    }

    public String getLastLowAlarmDay() {
        return lastLowAlarmDay;
    }

    public void setLastLowAlarmDay(String lastLowAlarmDay) {
        // A day value, hex-parsed like the counts: "07" becomes "7".
        this.lastLowAlarmDay = String.valueOf(Long.valueOf(lastLowAlarmDay, 16));
    }

    public String getNumOfMedAlarms() {
        return numOfMedAlarms;
    }

    public void setNumOfMedAlarms(String numOfMedAlarms) {
        this.numOfMedAlarms = String.valueOf(Long.valueOf(numOfMedAlarms, 16));
    }

    public String getLastMedAlarmDay() {
        return lastMedAlarmDay;
    }

    public void setLastMedAlarmDay(String lastMedAlarmDay) {
        this.lastMedAlarmDay = String.valueOf(Long.valueOf(lastMedAlarmDay, 16));
    }

    public String getNumOfHighAlarms() {
        return numOfHighAlarms;
    }

    public void setNumOfHighAlarms(String numOfHighAlarms) {
        this.numOfHighAlarms = String.valueOf(Long.valueOf(numOfHighAlarms, 16));
    }

    public String getLastHighAlarmDay() {
        return lastHighAlarmDay;
    }

    public void setLastHighAlarmDay(String lastHighAlarmDay) {
        this.lastHighAlarmDay = String.valueOf(Long.valueOf(lastHighAlarmDay, 16));
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(String messageVersion) {
        // messageVersion is hex-parsed too, so "0102" is stored as "258", not as a dotted or
        // zero-padded version string.
        this.messageVersion = String.valueOf(Long.valueOf(messageVersion, 16));
    }

    public String getDetectorFaultStatus() {
        return detectorFaultStatus;
    }

    public void setDetectorFaultStatus(String detectorFaultStatus) {
        // Stored as decimal text, so "0C" becomes "12"; any later check of its flags must parse it
        // back from base 10.
        this.detectorFaultStatus = String.valueOf(Long.valueOf(detectorFaultStatus, 16));
    }

    public String getDetectorEndOfLifeFaultDay() {
        return detectorEndOfLifeFaultDay;
    }

    public void setDetectorEndOfLifeFaultDay(String detectorEndOfLifeFaultDay) {
        this.detectorEndOfLifeFaultDay = String.valueOf(Long.valueOf(detectorEndOfLifeFaultDay, 16));
    }

    public String getDetectorBatteryFaultDay() {
        return detectorBatteryFaultDay;
    }

    public void setDetectorBatteryFaultDay(String detectorBatteryFaultDay) {
        this.detectorBatteryFaultDay = String.valueOf(Long.valueOf(detectorBatteryFaultDay, 16));
    }

    public String getDetectorFaultDay() {
        return detectorFaultDay;
    }

    public void setDetectorFaultDay(String detectorFaultDay) {
        this.detectorFaultDay = String.valueOf(Long.valueOf(detectorFaultDay, 16));
    }

    public String getNumOfMainsFault() {
        return numOfMainsFault;
    }

    public void setNumOfMainsFault(String numOfMainsFault) {
        // Hex count, so "0A" is stored as "10". Input with a space or a "0x" prefix throws
        // NumberFormatException.
        this.numOfMainsFault = String.valueOf(Long.valueOf(numOfMainsFault, 16));
    }

    public String getLastMainsFaultDay() {
        return lastMainsFaultDay;
    }

    public void setLastMainsFaultDay(String lastMainsFaultDay) {
        this.lastMainsFaultDay = String.valueOf(Long.valueOf(lastMainsFaultDay, 16));
    }

    public String getTBDValue2() {
        return TBDValue2;
    }

    public void setTBDValue2(String TBDValue2) {
        // TBDValue2 is stored unchanged, with no hex conversion, like detectorID and the two
        // wireless module text fields.
        this.TBDValue2 = TBDValue2;
    }

    public String getRemoteFaultDay() {
        return remoteFaultDay;
    }

    public void setRemoteFaultDay(String remoteFaultDay) {
        // Hex-parsed like the other fault days: "1F" becomes "31".
        this.remoteFaultDay = String.valueOf(Long.valueOf(remoteFaultDay, 16));
    }

    public String getLifeDays() {
        return lifeDays;
    }

    public void setLifeDays(String lifeDays) {
        // lifeDays is the last field read by position (33). "016D" is stored as "365".
        this.lifeDays = String.valueOf(Long.valueOf(lifeDays, 16));
    }

    @Override
    public String toString() {
        // Prints all 34 fields in constructor order. Null fields appear as the text null.
        return "DeliverDataModel{" +
                "detectorID='" + detectorID + '\'' +
                ", detectorType='" + detectorType + '\'' +
                ", numOfDetectorTests='" + numOfDetectorTests + '\'' +
                ", lastDetectorTestDay='" + lastDetectorTestDay + '\'' +
                ", detectorStatusInfo='" + detectorStatusInfo + '\'' +
                ", numOfActivations='" + numOfActivations + '\'' +
                ", lastActivationDay='" + lastActivationDay + '\'' +
                ", wlModuleID='" + wlModuleID + '\'' +
                ", wlModuleManufacturingDate='" + wlModuleManufacturingDate + '\'' +
                ", wlModuleFaultStatus='" + wlModuleFaultStatus + '\'' +
                ", wlModuleBatteryFaultDay='" + wlModuleBatteryFaultDay + '\'' +
                ", wlModuleFaultDay='" + wlModuleFaultDay + '\'' +
                ", numOfNetworkTests='" + numOfNetworkTests + '\'' +
                ", lastNetworkTestDay='" + lastNetworkTestDay + '\'' +
                ", backgroundCOTime='" + backgroundCOTime + '\'' +
                ", numOfCOPrealarms='" + numOfCOPrealarms + '\'' +
                ", lastCOPrealarmDay='" + lastCOPrealarmDay + '\'' +
                ", alarmsCOPeak='" + alarmsCOPeak + '\'' +
                ", numOfLowAlarms='" + numOfLowAlarms + '\'' +
                ", lastLowAlarmDay='" + lastLowAlarmDay + '\'' +
                ", numOfMedAlarms='" + numOfMedAlarms + '\'' +
                ", lastMedAlarmDay='" + lastMedAlarmDay + '\'' +
                ", numOfHighAlarms='" + numOfHighAlarms + '\'' +
                ", lastHighAlarmDay='" + lastHighAlarmDay + '\'' +
                ", messageVersion='" + messageVersion + '\'' +
                ", detectorFaultStatus='" + detectorFaultStatus + '\'' +
                ", detectorEndOfLifeFaultDay='" + detectorEndOfLifeFaultDay + '\'' +
                ", detectorBatteryFaultDay='" + detectorBatteryFaultDay + '\'' +
                ", detectorFaultDay='" + detectorFaultDay + '\'' +
                ", numOfMainsFault='" + numOfMainsFault + '\'' +
                ", lastMainsFaultDay='" + lastMainsFaultDay + '\'' +
                ", TBDValue2='" + TBDValue2 + '\'' +
                ", remoteFaultDay='" + remoteFaultDay + '\'' +
                ", lifeDays='" + lifeDays + '\'' +
                '}';
    }
}
