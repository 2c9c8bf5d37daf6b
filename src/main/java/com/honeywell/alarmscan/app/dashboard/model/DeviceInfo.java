/*
 * Holds one row of the device_info table and converts it to and from the column-name map that
 * DeviceInfoDao and DatabaseManager use. AlarmScanDbHelper's CREATE TABLE and DBKey both use the
 * column-name constants, and DBKey's order must match the table's columns after _id. A record
 * built from fields gets p_id "1", which DeviceInfoDao treats as the default parent until
 * updatePid reassigns it, and it takes its update time from the t_id it is given. The class
 * implements Serializable, so a record can be written with Java serialization.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import java.io.Serializable;
import java.util.HashMap;

public class DeviceInfo implements Serializable {

    public static final String DEVICE_INFO_PID = "p_id";
    public static final String DEVICE_INFO_TID = "t_id";
    public static final String DEVICE_INFO_DEVICE_SN = "device_sn";
    public static final String DEVICE_INFO_LOCATION = "device_location";
    public static final String DEVICE_INFO_NICKNAME = "device_nickname";
    public static final String DEVICE_INFO_TYPE = "device_type";
    public static final String DEVICE_INFO_COMMENTS = "device_comments";
    public static final String DEVICE_INFO_STATUS = "device_status";
    public static final String DEVICE_INFO_WARNING = "device_warning";
    public static final String DEVICE_INFO_UPDATETIME = "update_time";

    /**
     * Column names in table order after _id. DeviceInfoDao reads cursor column i+1 into DBKey[i],
     * so this order and the CREATE TABLE order must agree.
     */
    public static final String DBKey[] = {DEVICE_INFO_PID,
            DEVICE_INFO_TID,
            DEVICE_INFO_DEVICE_SN,
            DEVICE_INFO_LOCATION,
            DEVICE_INFO_NICKNAME,
            DEVICE_INFO_TYPE,
            DEVICE_INFO_COMMENTS,
            DEVICE_INFO_STATUS,
            DEVICE_INFO_WARNING,
            DEVICE_INFO_UPDATETIME};

    /**
     * Default parent id. DeviceInfoDao.updatePid moves rows that still hold "1" to a real parent,
     * and findByDeviceSn prefers rows that no longer hold it.
     */
    private String mPID = "1";
    private String mTID;
    private String mDeviceSN;
    private String mDeviceLocation;
    private String mDeviceNickname;
    private String mDeviceType;
    private String mDeviceComments;
    private String mDeviceStatus;
    private String mDeviceWarning;
    private String mUpdateTime;

    /**
     * Constructor
     * Default sub PID = 1
     * UpdateTime = TID
     */
    public DeviceInfo(String ptid, String mDeviceSN, String mDeviceLocation,
                      String mDeviceNickname, String mDeviceType, String mDeviceComments,
                      String mDeviceStatus, String mDeviceWarning) {
        // No argument sets p_id, so a record built here is stored under the default "1" unless
        // setmPID changes it first.
        this.mTID = ptid;
        this.mDeviceSN = mDeviceSN;
        this.mDeviceLocation = mDeviceLocation;
        this.mDeviceNickname = mDeviceNickname;
        this.mDeviceType = mDeviceType;
        this.mDeviceComments = mDeviceComments;
        this.mDeviceStatus = mDeviceStatus;
        this.mDeviceWarning = mDeviceWarning;
        this.mUpdateTime = ptid;

    }

    /**
     * Convert from hashMap(db) to model
     *
     * @param value
     */
    public DeviceInfo(HashMap<String, Object> value) {
        // Each field is cast from the map under its column name. A missing key gives null, which
        // also replaces the default p_id "1", and a value that is not a String throws
        // ClassCastException.
        setmPID((String) value.get(DEVICE_INFO_PID));
        setmTID((String) value.get(DEVICE_INFO_TID));
        setmDeviceSN((String) value.get(DEVICE_INFO_DEVICE_SN));
        setmDeviceLocation((String) value.get(DEVICE_INFO_LOCATION));
        setmDeviceNickname((String) value.get(DEVICE_INFO_NICKNAME));
        setmDeviceType((String) value.get(DEVICE_INFO_TYPE));
        setmDeviceComments((String) value.get(DEVICE_INFO_COMMENTS));
        setmDeviceStatus((String) value.get(DEVICE_INFO_STATUS));
        setmDeviceWarning((String) value.get(DEVICE_INFO_WARNING));
        setmUpdateTime((String) value.get(DEVICE_INFO_UPDATETIME));
    }

    /**
     * Convert from model to hashMap(db)
     *
     * @return
     */
    public HashMap<String, Object> getHashMap() {
        // Puts all ten columns, nulls included, under the same names as DBKey, so the map can be
        // written back as one row.
        HashMap<String, Object> tHashMap = new HashMap<>();
        tHashMap.put(DEVICE_INFO_PID, mPID);
        tHashMap.put(DEVICE_INFO_TID, mTID);
        tHashMap.put(DEVICE_INFO_DEVICE_SN, mDeviceSN);
        tHashMap.put(DEVICE_INFO_LOCATION, mDeviceLocation);
        tHashMap.put(DEVICE_INFO_NICKNAME, mDeviceNickname);
        tHashMap.put(DEVICE_INFO_TYPE, mDeviceType);
        tHashMap.put(DEVICE_INFO_COMMENTS, mDeviceComments);
        tHashMap.put(DEVICE_INFO_STATUS, mDeviceStatus);
        tHashMap.put(DEVICE_INFO_WARNING, mDeviceWarning);
        tHashMap.put(DEVICE_INFO_UPDATETIME, mUpdateTime);
        return tHashMap;
    }

    public String getmDeviceSN() {
        return mDeviceSN;
    }

    public void setmDeviceSN(String mDeviceSN) {
        this.mDeviceSN = mDeviceSN;
    }

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public String getmPID() {
        return mPID;
    }

    public void setmPID(String mPID) {
        this.mPID = mPID;
    }

    public String getmTID() {
        return mTID;
    }

    public void setmTID(String mTID) {
        this.mTID = mTID;
    }

    public String getmDeviceLocation() {
        return mDeviceLocation;
    }

    public void setmDeviceLocation(String mDeviceLocation) {
        this.mDeviceLocation = mDeviceLocation;
    }

    public String getmDeviceNickname() {
        return mDeviceNickname;
    }

    public void setmDeviceNickname(String mDeviceNickname) {
        this.mDeviceNickname = mDeviceNickname;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmDeviceComments() {
        return mDeviceComments;
    }

    public void setmDeviceComments(String mDeviceComments) {
        this.mDeviceComments = mDeviceComments;
    }

    public String getmDeviceStatus() {
        return mDeviceStatus;
    }

    public void setmDeviceStatus(String mDeviceStatus) {
        this.mDeviceStatus = mDeviceStatus;
    }

    public String getmDeviceWarning() {
        return mDeviceWarning;
    }

    public void setmDeviceWarning(String mDeviceWarning) {
        this.mDeviceWarning = mDeviceWarning;
    }

    @Override
    public String toString() {
        // Prints every field by its member name for debugging output.
        return "DeviceInfoDBModel{" +
                "mPID='" + mPID + '\'' +
                ", mTID='" + mTID + '\'' +
                ", mDeviceSN='" + mDeviceSN + '\'' +
                ", mDeviceLocation='" + mDeviceLocation + '\'' +
                ", mDeviceNickname='" + mDeviceNickname + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mDeviceComments='" + mDeviceComments + '\'' +
                ", mDeviceStatus='" + mDeviceStatus + '\'' +
                ", mDeviceWarning='" + mDeviceWarning + '\'' +
                ", mUpdateTime='" + mUpdateTime + '\'' +
                '}';
    }
}
