/*
 * Holds a detector's identity and status for serialization. The device type string is resolved to
 * a DeviceModel at construction, and the Context is marked transient so that it is left out when
 * the object is serialized.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import com.honeywell.alarmscan.common.StringUtils;

import java.io.Serializable;

public class Device implements Serializable {
    /**
     * These status codes use the same numbers as the AlarmLevel values, 2 for caution and 3 for
     * bad, plus 1 for normal.
     */
    public static final int DEVICE_NORMAL = 1;
    public static final int DEVICE_CAUTION = 2;
    public static final int DEVICE_ERROR = 3;

    /**
     * Because the field is transient, a Device read back from serialization has a null mContext
     * until one is set again.
     */
    protected transient Context mContext;
    protected String mSerialNumber;
    protected String mDeviceName;
    protected String mDeviceType;
    protected int mDeviceStatus;
    /**
     * Stays null when the device type is blank, because getFromModelName then skips the lookup.
     */
    protected DeviceModel mDeviceClass;

    public Device(Context context, String deviceType) {
        this.mDeviceType = deviceType;
        getFromModelName(deviceType);
        this.mContext = context;

    }

    /**
     * A blank name leaves mDeviceClass unchanged rather than clearing it. Otherwise the field
     * takes whatever DeviceModel.fromValue returns for the name.
     */
    public void getFromModelName(String modelName) {
        if (!StringUtils.isBlank(modelName))
            mDeviceClass = DeviceModel.fromValue(modelName);
    }

    public DeviceModel getmDeviceClass() {
        return mDeviceClass;
    }

    public void setmDeviceClass(DeviceModel mDeviceClass) {
        this.mDeviceClass = mDeviceClass;
    }

    public String getmDeviceType() {

        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmSerialNumber() {
        return mSerialNumber;
    }

    public void setmSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }


    public int getmDeviceStatus() {

        return mDeviceStatus;
    }

    public void setmDeviceStatus(int mDeviceStatus) {
        this.mDeviceStatus = mDeviceStatus;
    }

    public String getmDeviceName() {
        return mDeviceName;
    }

    public void setmDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }


}
