/*
 * Reads and writes service_location rows as ServiceRecord objects. Insert, list and clear go
 * through DatabaseManager's row helpers, while find, update and delete by pid run their own SQL
 * against dbHelper and close the database afterwards. All three pid queries pass the pid as a
 * bound argument, and String.valueOf turns a null pid into the text "null".
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Access to service_location, one ServiceRecord a row.
 */
public class ServiceRecordDao extends DatabaseManager {

    public ServiceRecordDao(Context context) {
        super(context);
    }

    public void insert(ServiceRecord record) {
        replaceRows("service_location", ServiceRecord.DBKey,
                Collections.singletonList(record.getHashMap()));
    }

    /**
     * Newest first.
     */
    public ArrayList<ServiceRecord> findAll() {
        ArrayList<ServiceRecord> records = new ArrayList<>();
        for (HashMap<String, Object> row : queryRows("service_location", ServiceRecord.DBKey, null)) {
            records.add(new ServiceRecord(row));
        }
        return records;
    }

    /**
     * The newest record of that pid, or null.
     */
    public ServiceRecord findByPid(String pid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Several rows can share a pid; ordering by _id descending makes the first row the one
        // written last.
        Cursor cursor = db.rawQuery("SELECT * FROM service_location WHERE " + ServiceRecord.SERVICE_PID
                + " = ? ORDER BY _id DESC", new String[]{String.valueOf(pid)});
        ServiceRecord record = null;
        if (cursor.moveToNext()) {
            HashMap<String, Object> row = new HashMap<>();
            for (int i = 0; i < ServiceRecord.DBKey.length; i++) {
                // Column 0 of SELECT * is _id, so DBKey[i] sits at column i + 1; every value is
                // read back as text.
                row.put(ServiceRecord.DBKey[i], cursor.getString(i + 1));
            }
            record = new ServiceRecord(row);
        }
        cursor.close();
        db.close();
        return record;
    }

    /**
     * Every column but the pid takes the record's value.
     */
    public void updateRecord(String pid, ServiceRecord record) {
        HashMap<String, Object> values = record.getHashMap();
        StringBuilder sql = new StringBuilder("UPDATE service_location SET ");
        Object[] args = new Object[ServiceRecord.DBKey.length];
        // Starts at 1 to skip the pid: for ten keys the SQL becomes "UPDATE service_location SET
        // status = ?, ..., update_time = ? WHERE p_id = ?", the nine values fill args[0] to
        // args[8] and the pid fills args[9]. Null values are sent as empty text, and every row
        // with that pid is changed.
        for (int i = 1; i < ServiceRecord.DBKey.length; i++) {
            sql.append(ServiceRecord.DBKey[i]).append(i < ServiceRecord.DBKey.length - 1 ? " = ?, " : " = ?");
            args[i - 1] = values.get(ServiceRecord.DBKey[i]) == null ? "" : values.get(ServiceRecord.DBKey[i]);
        }
        sql.append(" WHERE ").append(ServiceRecord.SERVICE_PID).append(" = ?");
        args[args.length - 1] = String.valueOf(pid);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(sql.toString(), args);
        db.close();
    }

    public void deleteByPid(String pid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM service_location WHERE " + ServiceRecord.SERVICE_PID + " = ?",
                new Object[]{String.valueOf(pid)});
        db.close();
    }

    public void clear() {
        clearTable("service_location");
    }
}
