/*
 * Carries one raw detection result as three strings (a t_id, a value and an optional type) and
 * converts it to and from a string-keyed HashMap using the DETECT_RESULT_ keys. getHashMap writes
 * all three keys even when a value is null, and the map constructor reads them back. A result
 * therefore survives the round trip, except that the type is left null whenever
 * StringUtils.isBlank treats it as blank.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import com.honeywell.alarmscan.common.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class DetectResultModel implements Serializable{
    // Detect result keys
    public static final String DETECT_RESULT_TID = "t_id";
    public static final String DETECT_RESULT_VALUE = "value";
    public static final String DETECT_RESULT_TYPE="type";

    // Keys of a stored detect result
    public static final String[] DBKey = {DETECT_RESULT_TID, DETECT_RESULT_TYPE,DETECT_RESULT_VALUE};

    private String mTID;
    private String mValue;
    private String mType;


    /**
     * Leaves mType null. getHashMap still writes the type key, with null as its value.
     */
    public DetectResultModel(String _tid, String _value) {
        setmTID(_tid);
        setmValue(_value);
    }

    public DetectResultModel(String _tid, String _value,String _type) {
        setmTID(_tid);
        setmValue(_value);
        setmType(_type);
    }

    /**
     * Each map value is cast to String, so a non-String value throws ClassCastException and a
     * missing key gives null. The type is assigned only when StringUtils.isBlank reports it not
     * blank; otherwise mType stays null.
     */
    public DetectResultModel(HashMap<String, Object> map) {
        setmTID((String) map.get(DETECT_RESULT_TID));
        setmValue((String) map.get(DETECT_RESULT_VALUE));
        if(!StringUtils.isBlank((String) map.get(DETECT_RESULT_TYPE))){
        setmType((String) map.get(DETECT_RESULT_TYPE)); }
    }

    /**
     * Builds a new map on each call, so later edits to the returned map do not reach this object,
     * and the reverse holds too.
     */
    public HashMap<String, Object> getHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(DETECT_RESULT_TID, mTID);
        map.put(DETECT_RESULT_VALUE, mValue);
        map.put(DETECT_RESULT_TYPE, mType);
        return map;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    public String getmTID() {
        return mTID;
    }

    public void setmTID(String mTID) {
        this.mTID = mTID;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        return "DetectResultDBModel{" +
                "mTID='" + mTID + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}
