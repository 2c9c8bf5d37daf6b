/*
 * Reads and changes rows of the device_info table, using DeviceInfo both to build rows for
 * insertion and to hold rows read back. Queries select by p_id, t_id or device serial number, copy
 * each row into a map by column position and convert it with DeviceInfo's map constructor. Rows
 * created with the default p_id "1" stay there until updatePid moves all of them to a given
 * parent, and findByDeviceSn prefers rows already moved. Each method opens its own database handle
 * and closes it before returning.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.honeywell.alarmscan.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceInfoDao extends DatabaseManager {

    /**
     * Constructor
     *
     * @param mContext
     */
    public DeviceInfoDao(Context mContext) {
        super(mContext);
    }

    /*
     * Insert item
     */
    public void insert(DeviceInfo data) {
        // Skips the row only when both t_id and device type are blank; either one alone is enough
        // to insert.
        if (!StringUtils.isBlank(data.getmTID()) || !StringUtils.isBlank(data.getmDeviceType())) {
            List<HashMap<String, Object>> mHashMapList = new ArrayList<>();
            mHashMapList.add(data.getHashMap());
            // Passes the single row map to DatabaseManager.replaceRows with DeviceInfo's column
            // names.
            replaceRows("device_info", DeviceInfo.DBKey, mHashMapList);
        }
    }

    /**
     * Search items by mPID
     */
    public ArrayList<DeviceInfo> findByPid(String searchPid) {
        // Reads inside a transaction that is never marked successful; nothing is written, so
        // ending it only releases it.
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        mDB.beginTransaction();
        // t_id is TEXT, so the DESC order is by text: "9" comes before "10".
        Cursor mCursor = mDB.rawQuery("SELECT * FROM device_info" +
                " WHERE " + DeviceInfo.DEVICE_INFO_PID + " = ? " +
                "ORDER BY " + DeviceInfo.DEVICE_INFO_TID +
                " DESC ", new String[]{String.valueOf(searchPid)});
        ArrayList<DeviceInfo> mModelList_d = new ArrayList<>();
        if (mCursor.getCount() != 0) {
            while (mCursor.moveToNext()) {
                HashMap<String, Object> mMap = new HashMap<>();
                for (int i = 0; i < DeviceInfo.DBKey.length; i++) {
                    // Skips _id in column 0 and depends on DBKey matching the table's column
                    // order.
                    mMap.put(DeviceInfo.DBKey[i], mCursor.getString(i + 1));
                }
                mModelList_d.add(new DeviceInfo(mMap));
            }
        }
        mCursor.close();
        mDB.endTransaction();
        mDB.close();
        return mModelList_d;
    }

    /**
     * Search item by searchDeviceSN
     */
    public DeviceInfo findByDeviceSn(String searchDeviceSN) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        mDB.beginTransaction();
        Cursor mCursor = mDB.rawQuery("SELECT * FROM device_info" +
                " WHERE " + DeviceInfo.DEVICE_INFO_DEVICE_SN + " = ? " +
                "ORDER BY " + DeviceInfo.DEVICE_INFO_TID +
                " DESC ", new String[]{String.valueOf(searchDeviceSN)});
        // Stays null when no row has this serial number.
        DeviceInfo mModel_d = null;
        if (mCursor.getCount() != 0) {
            while (mCursor.moveToNext()) {
                HashMap<String, Object> mMap = new HashMap<>();
                for (int i = 0; i < DeviceInfo.DBKey.length; i++) {
                    mMap.put(DeviceInfo.DBKey[i], mCursor.getString(i + 1));
                }
                // Rows arrive with the highest t_id first. The loop keeps replacing mModel_d and
                // stops at the first row whose p_id is not "1". Example: rows 30/"1", 20/"7",
                // 10/"1" (t_id/p_id) return the row with t_id 20. If every row has p_id "1", the
                // loop runs to the end and returns the last row, the one with the lowest t_id.
                mModel_d = new DeviceInfo(mMap);
                // stop at the first entry that is not under the default PID
                if (!"1".equals(mModel_d.getmPID())) {
                    break;
                }
            }
        }
        mCursor.close();
        mDB.endTransaction();
        mDB.close();
        return mModel_d;
    }

    /**
     * Search item by tId
     */
    public ArrayList<DeviceInfo> findByTid(String searchTID) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        mDB.beginTransaction();
        // No ORDER BY, so several rows sharing a t_id come back in SQLite's own order.
        Cursor mCursor = mDB.rawQuery("SELECT * FROM device_info" +
                " WHERE " + DeviceInfo.DEVICE_INFO_TID + " = ?", new String[]{String.valueOf(searchTID)});
        ArrayList<DeviceInfo> mModelList_d = new ArrayList<>();
        if (mCursor.getCount() != 0) {
            while (mCursor.moveToNext()) {
                HashMap<String, Object> mMap = new HashMap<>();
                for (int i = 0; i < DeviceInfo.DBKey.length; i++) {
                    mMap.put(DeviceInfo.DBKey[i], mCursor.getString(i + 1));
                }
                mModelList_d.add(new DeviceInfo(mMap));
            }
        }
        mCursor.close();
        mDB.endTransaction();
        mDB.close();
        return mModelList_d;
    }

    /**
     * Move all data under the default PID to updatePid
     *
     * @param updatePid
     */
    public void updatePid(String updatePid) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        // Changes only rows still at p_id '1'; rows already under another parent keep theirs. A
        // null updatePid binds the text "null".
        String sql = "UPDATE device_info" +
                " SET " + DeviceInfo.DEVICE_INFO_PID + " = ?" +
                " WHERE " + DeviceInfo.DEVICE_INFO_PID + " = '1'";
        mDB.execSQL(sql, new Object[]{String.valueOf(updatePid)});
        mDB.close();
    }

    /**
     * Update location, nickname and comments by tID
     *
     * @param updateTID
     * @param updatedeviceLocation
     * @param updateNickName
     * @param updateComment
     */
    public void updateDeviceInfo(String updateTID, String updatedeviceLocation, String updateNickName, String updateComment) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        // Location, nickname and comment go into the SQL text after escapeQuotes, while t_id is
        // bound as an argument; every row with this t_id receives the three values.
        String sql = "UPDATE device_info" +
                " SET " + DeviceInfo.DEVICE_INFO_LOCATION + " = '" + escapeQuotes(updatedeviceLocation) + "'"
                + ", " + DeviceInfo.DEVICE_INFO_NICKNAME + " = '" + escapeQuotes(updateNickName) + "'"
                + ", " + DeviceInfo.DEVICE_INFO_COMMENTS + " = '" + escapeQuotes(updateComment) + "' "
                + " WHERE " + DeviceInfo.DEVICE_INFO_TID + " = ?";
        mDB.execSQL(sql, new Object[]{String.valueOf(updateTID)});
        mDB.close();
    }

    /**
     * Delete items by PID
     *
     * @param ptId
     */
    public void deleteByPid(String ptId) {
        // Removes every row under this parent, including the default "1" rows if "1" is passed.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "DELETE FROM device_info WHERE " + DeviceInfo.DEVICE_INFO_PID + " = ?;";
        db.execSQL(sql, new Object[]{String.valueOf(ptId)});
        db.close();
    }

    /**
     * Delete items by tID
     *
     * @param tId
     */
    public void deleteByTid(String tId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Deletes all rows that share the t_id, whatever their p_id.
        String sql = "DELETE FROM device_info WHERE " + DeviceInfo.DEVICE_INFO_TID + " = ?;";
        db.execSQL(sql, new Object[]{String.valueOf(tId)});
        db.close();
    }

    /**
     * Delete all data
     */
    public void clear() {
        // Empties device_info through DatabaseManager.clearTable.
        clearTable("device_info");
    }


}
