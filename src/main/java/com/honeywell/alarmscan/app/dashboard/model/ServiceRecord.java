/*
 * Holds one service_location row and converts it between fields and a column-keyed map. The map
 * form is what ServiceRecordDao writes and reads: getHashMap gives one entry per DBKey column, and
 * the map constructor takes a row back. DBKey's order matters, because the DAO reads columns by
 * position and treats index 0, the pid, as the key it never updates. Only status and warning can
 * change after construction; the pid and the address stay fixed.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One row of service_location. DBKey lists its columns after _id, in table order.
 */
public class ServiceRecord implements Serializable {

    public static final String SERVICE_PID = "p_id";
    public static final String SERVICE_STATUS = "status";
    public static final String SERVICE_WARNING = "warning";
    public static final String SERVICE_COUNTRY = "country";
    public static final String SERVICE_CITY = "city";
    public static final String SERVICE_ZIP_CODE = "zip_code";
    public static final String SERVICE_STREET = "street";
    public static final String SERVICE_APARTMENT_NAME = "apartment_name";
    public static final String SERVICE_COMMENT = "service_comment";
    public static final String SERVICE_UPDATE_TIME = "update_time";

    /**
     * Position i here is column i + 1 of the table, column 0 being _id; findByPid and updateRecord
     * both rely on this order.
     */
    public static final String DBKey[] = {SERVICE_PID, SERVICE_STATUS, SERVICE_WARNING,
            SERVICE_COUNTRY, SERVICE_CITY, SERVICE_ZIP_CODE, SERVICE_STREET,
            SERVICE_APARTMENT_NAME, SERVICE_COMMENT, SERVICE_UPDATE_TIME};

    private String mPID;
    private String mStatus;
    private String mWarning;
    private String mCountry;
    private String mCity;
    private String mZip_code;
    private String mStreet;
    private String mApartment_name;
    private String mComment;
    private String mUpdate_time;

    /**
     * The update time starts as the pid, which is itself a stored time.
     */
    public ServiceRecord(String mPID, String mStatus, String mWarning, String mCountry,
                         String mCity, String mZip_code, String mStreet,
                         String mApartment_name, String mComment) {
        this.mPID = mPID;
        this.mStatus = mStatus;
        this.mWarning = mWarning;
        this.mCountry = mCountry;
        this.mCity = mCity;
        this.mZip_code = mZip_code;
        this.mStreet = mStreet;
        this.mApartment_name = mApartment_name;
        this.mComment = mComment;
        // A record built here counts as last updated at its creation, since the pid is itself a
        // stored time.
        this.mUpdate_time = mPID;
    }

    /**
     * A key missing from the map leaves that field null, and a value that is not a String throws
     * ClassCastException at its cast.
     */
    public ServiceRecord(HashMap<String, Object> value) {
        this((String) value.get(SERVICE_PID), (String) value.get(SERVICE_STATUS),
                (String) value.get(SERVICE_WARNING), (String) value.get(SERVICE_COUNTRY),
                (String) value.get(SERVICE_CITY), (String) value.get(SERVICE_ZIP_CODE),
                (String) value.get(SERVICE_STREET), (String) value.get(SERVICE_APARTMENT_NAME),
                (String) value.get(SERVICE_COMMENT));
        // Replaces the pid copied in by the other constructor with the stored update time; if the
        // map has no update_time entry the field becomes null.
        this.mUpdate_time = (String) value.get(SERVICE_UPDATE_TIME);
    }

    /**
     * A fresh map each call, always holding all ten keys; fields that are null appear as null
     * values, which updateRecord then writes as empty text.
     */
    public HashMap<String, Object> getHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(SERVICE_PID, mPID);
        map.put(SERVICE_STATUS, mStatus);
        map.put(SERVICE_WARNING, mWarning);
        map.put(SERVICE_COUNTRY, mCountry);
        map.put(SERVICE_CITY, mCity);
        map.put(SERVICE_ZIP_CODE, mZip_code);
        map.put(SERVICE_STREET, mStreet);
        map.put(SERVICE_APARTMENT_NAME, mApartment_name);
        map.put(SERVICE_COMMENT, mComment);
        map.put(SERVICE_UPDATE_TIME, mUpdate_time);
        return map;
    }

    public String getmPID() {
        return mPID;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmWarning() {
        return mWarning;
    }

    public void setmWarning(String mWarning) {
        this.mWarning = mWarning;
    }

    public String getmCountry() {
        return mCountry;
    }

    public String getmCity() {
        return mCity;
    }

    public String getmZip_code() {
        return mZip_code;
    }

    public String getmStreet() {
        return mStreet;
    }

    public String getmApartment_name() {
        return mApartment_name;
    }

    public String getmComment() {
        return mComment;
    }

    public String getmUpdate_time() {
        return mUpdate_time;
    }

    @Override
    public String toString() {
        return "ServiceRecord{" +
                "mPID='" + mPID + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mWarning='" + mWarning + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mZip_code='" + mZip_code + '\'' +
                ", mStreet='" + mStreet + '\'' +
                ", mApartment_name='" + mApartment_name + '\'' +
                ", mComment='" + mComment + '\'' +
                ", mUpdate_time='" + mUpdate_time + '\'' +
                '}';
    }
}
