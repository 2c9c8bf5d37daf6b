/*
 * Wraps an AlarmScanDbHelper to write, wipe and read whole tables through raw SQL built from the
 * given table and column names. Rows travel as lists of HashMaps keyed by column name. Each method
 * opens the database from the helper and closes it before returning, so the methods do not share
 * an open connection.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseManager {

    protected Context context;
    protected AlarmScanDbHelper dbHelper;

    public DatabaseManager(Context context) {
        this.context = context;
        this.dbHelper = new AlarmScanDbHelper(context);
    }

    /**
     * For columns {"a","b"} this builds "replace into T (a,b) values(?,?);" and executes it once
     * per row inside one transaction. columnArr must be non-empty, because the comma trimming
     * otherwise removes the opening parenthesis.
     */
    public void replaceRows(String tableName, String[] columnArr, List<HashMap<String, Object>> rows) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("replace into " + tableName + " (");
        for (int i = 0; i < columnArr.length; i++) {
            stringBuffer.append(columnArr[i] + ",");
        }
        // Drops the trailing comma left by the loop. The same trim follows the placeholder loop.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append(") values(");
        for (int i = 0; i < columnArr.length; i++) {
            stringBuffer.append("?,");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append(");");
        db.beginTransaction();
        for (int i = 0; i < rows.size(); i++) {

            Object[] objects = new Object[columnArr.length];
            for (int j = 0; j < columnArr.length; j++) {
                // A missing key or a null value is written as the empty string, not as SQL NULL.
                objects[j] = rows.get(i).get(columnArr[j])==null?"":rows.get(i).get(columnArr[j]);
            }
            db.execSQL(stringBuffer.toString(), objects);

        }

        // Marks the transaction successful so that endTransaction commits all rows together.
        // Without this call, every row would be rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes every row of the table but keeps the table itself.
     */
    public void clearTable(String tableName) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("delete from " + tableName + ";");

        db.execSQL(stringBuffer.toString(), new String[]{});

        db.close();
    }

    /**
     * Doubles each single quote for use inside a quoted SQL literal. For example, O'Neil becomes
     * O''Neil.
     */
    public String escapeQuotes(String str) {
        return str.replace("'", "''");
    }

    /**
     * Returns all rows ordered by _id descending, reading each value as a String into a map keyed
     * by the caller's column names.
     */
    public ArrayList<HashMap<String, Object>> queryRows(String tableName, String[] columnArr, String order) {

        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        db.beginTransaction();
        try {

            String sql = "SELECT * FROM " + tableName + " ORDER BY _id DESC ";

            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Values are matched by position, not by name: columnArr[i] takes result column
                // i+1. The array must therefore list the table's columns in table order, starting
                // after the first column.
                for (int i = 0; i < columnArr.length; i++) {

                    // the first result column is skipped
                    map.put(columnArr[i], cursor.getString(i + 1));
                }

                rows.add(map);
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
            db.close();
        }

        return rows;
    }
}
