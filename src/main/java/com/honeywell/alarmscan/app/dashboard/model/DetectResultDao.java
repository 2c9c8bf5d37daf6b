/*
 * Reads, inserts and deletes rows of the detect_result table, which are keyed by t_id and divided
 * by a type column. Inserts pass a row map from DetectResultModel to replaceRows in
 * DatabaseManager. Queries go through the inherited dbHelper, copy each matching row into a map by
 * column position and wrap it in a DetectResultModel. Each query or delete opens its own database
 * handle and closes it before returning, so calls share no connection or transaction.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.honeywell.alarmscan.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Operating database : detect_result table
 */
public class DetectResultDao extends DatabaseManager {

    /**
     * Constructor
     *
     * @param mContext
     */
    public DetectResultDao(Context mContext) {
        super(mContext);
    }


    /**
     * Insert item
     *
     * @param data
     */
    public void insert(DetectResultModel data) {
        // The row is written unless both t_id and value are blank; one non-blank field is enough,
        // so a row with a t_id and an empty value is still stored.
        if (!StringUtils.isBlank(data.getmTID()) || !StringUtils.isBlank(data.getmValue())) {
            List<HashMap<String, Object>> mHashMapList = new ArrayList<>();
            mHashMapList.add(data.getHashMap());

            // replaceRows receives the table name, the key array naming the columns and a list
            // holding one row map.
            replaceRows("detect_result", DetectResultModel.DBKey, mHashMapList);
        }
    }

    /**
     * Search data by value
     *
     * @param value
     * @return
     */
    public ArrayList<DetectResultModel> findByValue(String value) {
        // The transaction wraps only reads and is never marked successful; ending it rolls back
        // nothing because nothing was written, so it only brackets the cursor's use.
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        mDB.beginTransaction();
        // value is put into the SQL text after escapeQuotes instead of being bound as an argument.
        // Rows come back by t_id descending, compared as text because the column is TEXT, so "9"
        // comes before "10".
        Cursor mCursor = mDB.rawQuery("SELECT * FROM detect_result" +
                " WHERE value = '" + escapeQuotes(value) + "' " +
                "ORDER BY t_id" +
                " DESC ", null);
        ArrayList<DetectResultModel> mModelList_d = new ArrayList<>();
        // No matching rows skips the loop and returns an empty list, never null.
        if (mCursor.getCount() != 0) {
            while (mCursor.moveToNext()) {
                HashMap<String, Object> mMap = new HashMap<>();
                for (int i = 0; i < DetectResultModel.DBKey.length; i++) {
                    // Column 0 is _id, so DBKey[i] takes column i+1, and every value is read as a
                    // string.
                    mMap.put(DetectResultModel.DBKey[i], mCursor.getString(i + 1));
                }
                mModelList_d.add(new DetectResultModel(mMap));
            }
        }
        mCursor.close();
        mDB.endTransaction();
        mDB.close();
        return mModelList_d;
    }

    /**
     * Search data by tId
     *
     * @param searchTID
     * @return
     */
    public ArrayList<DetectResultModel> findByTid(String searchTID) {
        // Same read pattern as findByValue, but t_id is bound as an argument and there is no ORDER
        // BY, so row order is whatever SQLite returns.
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        mDB.beginTransaction();
        Cursor mCursor = mDB.rawQuery("SELECT * FROM detect_result" +
                " WHERE t_id = ?", new String[]{String.valueOf(searchTID)});
        ArrayList<DetectResultModel> mModelList_d = new ArrayList<>();
        if (mCursor.getCount() != 0) {
            while (mCursor.moveToNext()) {
                HashMap<String, Object> mMap = new HashMap<>();
                for (int i = 0; i < DetectResultModel.DBKey.length; i++) {
                    mMap.put(DetectResultModel.DBKey[i], mCursor.getString(i + 1));
                }
                mModelList_d.add(new DetectResultModel(mMap));
            }
        }
        mCursor.close();
        mDB.endTransaction();
        mDB.close();
        return mModelList_d;
    }

    /**
     * Search additional question data by tId
     *
     * @param searchTID
     * @return
     */
    public ArrayList<DetectResultModel> findAdditionalQuestionData(String searchTID) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        mDB.beginTransaction();
        // Limits the rows of this t_id to type 'additional_question_data'; rows of other types
        // under the same t_id are left out.
        Cursor mCursor = mDB.rawQuery("SELECT * FROM detect_result" +
                " WHERE t_id = ?" +
                " AND type = 'additional_question_data'", new String[]{String.valueOf(searchTID)});
        ArrayList<DetectResultModel> mModelList_d = new ArrayList<>();
        if (mCursor.getCount() != 0) {
            while (mCursor.moveToNext()) {
                HashMap<String, Object> mMap = new HashMap<>();
                for (int i = 0; i < DetectResultModel.DBKey.length; i++) {
                    mMap.put(DetectResultModel.DBKey[i], mCursor.getString(i + 1));
                }
                mModelList_d.add(new DetectResultModel(mMap));
            }
        }
        mCursor.close();
        mDB.endTransaction();
        mDB.close();
        return mModelList_d;
    }


    /**
     * Search wl_serial_number data by tId
     *
     * @param searchTID
     * @return
     */
    public ArrayList<DetectResultModel> findWlSerialNumber(String searchTID) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        mDB.beginTransaction();
        // Same as findAdditionalQuestionData, but it selects the type 'wl_serial_number'.
        Cursor mCursor = mDB.rawQuery("SELECT * FROM detect_result" +
                " WHERE t_id = ?" +
                " AND type = 'wl_serial_number'", new String[]{String.valueOf(searchTID)});
        ArrayList<DetectResultModel> mModelList_d = new ArrayList<>();
        if (mCursor.getCount() != 0) {
            while (mCursor.moveToNext()) {
                HashMap<String, Object> mMap = new HashMap<>();
                for (int i = 0; i < DetectResultModel.DBKey.length; i++) {
                    mMap.put(DetectResultModel.DBKey[i], mCursor.getString(i + 1));
                }
                mModelList_d.add(new DetectResultModel(mMap));
            }
        }
        mCursor.close();
        mDB.endTransaction();
        mDB.close();
        return mModelList_d;
    }

    /**
     * Delete items by deleteTID
     *
     * @param deleteTID
     */
    public void deleteByTid(String deleteTID) {
        // Removes every detect_result row for this t_id, whatever its type.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "DELETE FROM detect_result WHERE t_id = ?;";
        db.execSQL(sql, new Object[]{String.valueOf(deleteTID)});
        db.close();
    }

    /**
     * Delete additional question data by deleteTID
     *
     * @param deleteTID
     */
    public void deleteAdditionalQuestionData(String deleteTID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Removes only this t_id's additional_question_data rows and leaves its other types, such
        // as wl_serial_number, in place.
        String sql = "DELETE FROM detect_result WHERE t_id = ?" +
                " AND type = 'additional_question_data';";
        db.execSQL(sql, new Object[]{String.valueOf(deleteTID)});
        db.close();
    }

    /**
     * Delete all data
     */
    public void clear() {
        // Empties the whole table through DatabaseManager.clearTable.
        clearTable("detect_result");
    }


}
