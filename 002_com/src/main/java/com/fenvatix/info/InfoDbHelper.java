/*
 * Opens the local SQLite database of saved cities and defines its one table, holding each city's
 * id, city JSON, names, weather JSON, refresh time and ordering number.
 */
package com.fenvatix.info;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatix.MainApplication;

@SuppressWarnings("ALL")
public class InfoDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "com.fenvatix.weather.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops and recreates the
     * table, so all saved rows are lost.
     */
    private static final int DB_VERSION = 7;
    public static final String TABLE_NAME = "weather";
    public static final String ID_COL = "id";
    public static final String CITY_COL = "city";
    public static final String CITY_ID_COL = "city_id";
    public static final String CITY_NAME_CN_COL = "city_name_cn";
    public static final String INFO_COL = "info";
    public static final String RF_TIME_COL = "rf_time";
    public static final String NUM_COL = "num";

    /**
     * Uses the application object as the Context, so a helper can be created wherever it is
     * needed.
     */
    public InfoDbHelper() {
        super(MainApplication.getApplication(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                ID_COL + " LONG PRIMARY KEY," +
                CITY_COL + " TEXT " + "," +
                CITY_ID_COL + " TEXT " + "," +
                CITY_NAME_CN_COL + " TEXT" + "," +
                INFO_COL + " TEXT, " +
                RF_TIME_COL + " INTEGER," +
                NUM_COL + " INTEGER" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table whatever the old and new versions are; nothing is migrated.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
