/*
 * Opens the alarm SQLite database, whose one table keeps a time, a weeks text and an on flag for
 * each alarm.
 */
package com.fenvatix.info.alarm;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatix.MainApplication;

@SuppressWarnings("ALL")
public class WeatherAlarmDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "com.fenvatix.alarm.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "alarm";
    /**
     * rowid is SQLite's implicit row key, so onCreate never declares it, yet queries can select it
     * and match alarms by it.
     */
    public static final String ID_COL = "rowid";
    public static final String TIME_COL = "time";
    public static final String WEEKS_COL = "weeks";
    public static final String ON_COL = "isOn";

    public WeatherAlarmDbHelper() {
        super(MainApplication.getApplication(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                TIME_COL + " INTEGER ," +
                WEEKS_COL + " TEXT ," +
                ON_COL + " INTEGER" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored alarms are lost.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
