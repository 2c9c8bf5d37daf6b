/*
 * Defines the app's local SQLite database: its file name, its schema version and the four tables
 * created the first time the database is opened. Each table starts with an autoincrement _id
 * column and then has TEXT columns. The DAO classes depend on that column position when they read
 * rows by index. The device_info column names come from DeviceInfo's constants, so the table and
 * DeviceInfo.DBKey share names and order. Upgrades run no migration steps.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlarmScanDbHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file that SQLiteOpenHelper opens, or creates if it is absent, in the
     * app's database directory.
     */
    private static final String DB_NAME = "alarm_scan.db";
    /**
     * Schema version passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade
     * with the stored old version on the next open, and because onUpgrade changes nothing, the
     * existing tables keep their current shape.
     */
    private static final int DB_VERSION = 1;

    private Context context;


    /**
     * Constructor
     * Create database
     *
     * @param context
     */
    public AlarmScanDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }


    /**
     * Create tables
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist. IF NOT EXISTS in each statement
        // keeps a call harmless if its table is already there, and the order does not matter
        // because no table refers to another.
        createServiceLocationTable(db);
        createDeviceInfoTable(db);
        createDetectResultTable(db);
        createCreditRemainingTable(db);
    }


    /**
     * Upgrade hook; no migrations are defined.
     *
     * @param db
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every old version falls through to default, so no table is altered or dropped; a new
        // schema version needs its own case here to change stored data.
        switch (oldVersion) {
            default:
                break;
        }
    }


    /**
     * Create service_location table
     *
     * @param db
     */
    private void createServiceLocationTable(SQLiteDatabase db) {
        // All columns after _id are TEXT, including update_time, so any sort on them compares text
        // rather than numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS service_location("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "p_id TEXT,"
                + "status TEXT,"
                + "warning TEXT,"
                + "country TEXT,"
                + "city TEXT,"
                + "zip_code TEXT,"
                + "street TEXT,"
                + "apartment_name TEXT,"
                + "service_comment TEXT,"
                + "update_time TEXT"
                + ")");
    }

    /**
     * Create device_info table
     *
     * @param db
     */
    private void createDeviceInfoTable(SQLiteDatabase db) {
        // The column order here must match DeviceInfo.DBKey, because DeviceInfoDao reads cursor
        // column i+1 into DBKey[i]; a new column has to go in the same place in both.
        db.execSQL("CREATE TABLE IF NOT EXISTS device_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DeviceInfo.DEVICE_INFO_PID + " TEXT,"
                + DeviceInfo.DEVICE_INFO_TID + " TEXT,"
                + DeviceInfo.DEVICE_INFO_DEVICE_SN + " TEXT,"
                + DeviceInfo.DEVICE_INFO_LOCATION + " TEXT,"
                + DeviceInfo.DEVICE_INFO_NICKNAME + " TEXT,"
                + DeviceInfo.DEVICE_INFO_TYPE + " TEXT,"
                + DeviceInfo.DEVICE_INFO_COMMENTS + " TEXT,"
                + DeviceInfo.DEVICE_INFO_STATUS + " TEXT,"
                + DeviceInfo.DEVICE_INFO_WARNING + " TEXT,"
                + DeviceInfo.DEVICE_INFO_UPDATETIME + " TEXT"
                + ")");
    }

    /**
     * Create detect_result table
     *
     * @param db
     */
    private void createDetectResultTable(SQLiteDatabase db) {
        // Holds t_id, type and value after _id. DetectResultDao reads these by position i+1
        // against DetectResultModel.DBKey, so that array has to list them in this order.
        db.execSQL("CREATE TABLE IF NOT EXISTS detect_result("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "t_id TEXT,"
                + "type TEXT,"
                + "value TEXT"
                + ")");
    }

    /**
     * Create credit_remaining table
     *
     * @param db
     */
    private void createCreditRemainingTable(SQLiteDatabase db) {
        // Same shape as detect_result, but the third data column is remaining_count, which is
        // stored as TEXT like the rest.
        db.execSQL("CREATE TABLE IF NOT EXISTS credit_remaining("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "t_id TEXT,"
                + "type TEXT,"
                + "remaining_count TEXT"
                + ")");
    }
}
