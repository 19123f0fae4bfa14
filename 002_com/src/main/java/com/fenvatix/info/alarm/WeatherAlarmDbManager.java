/*
 * Stores WeatherAlarm objects in the alarm table, using SQLite's rowid as each alarm's id. Each
 * public method opens its own database, does one operation, swallows any Throwable and then closes
 * it, so callers learn the outcome only from the return value.
 */
package com.fenvatix.info.alarm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class WeatherAlarmDbManager {
    /**
     * Must match the positions the cursor mapper reads: rowid, time, weeks, isOn.
     */
    private final String[] COLUMNS = new String[]{
            WeatherAlarmDbHelper.ID_COL,
            WeatherAlarmDbHelper.TIME_COL,
            WeatherAlarmDbHelper.WEEKS_COL,
            WeatherAlarmDbHelper.ON_COL};

    public List<WeatherAlarm> getWeatherAlarms() {
        List<WeatherAlarm> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = new WeatherAlarmDbHelper().getReadableDatabase();
            cursor = database.query(WeatherAlarmDbHelper.TABLE_NAME, COLUMNS, null, null,
                    null, null, WeatherAlarmDbHelper.ID_COL + " DESC");
            while(cursor.moveToNext()) {
                list.add(getWeatherAlarm(cursor));
            }
        } catch (Throwable t) {
        }
        // Runs after the catch, so a failed read still releases the cursor and database and
        // returns the rows read so far.
        close(cursor, database);
        return list;
    }

    public WeatherAlarm getWeatherAlarm(long id) {
        WeatherAlarm weatherAlarm = null;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = new WeatherAlarmDbHelper().getReadableDatabase();
            cursor = database.query(WeatherAlarmDbHelper.TABLE_NAME, COLUMNS,
                    WeatherAlarmDbHelper.ID_COL + "=?", new String[]{Long.toString(id)},
                    null, null, null, null);
            // Returns null when no alarm has this id or the read fails.
            if (cursor.moveToFirst()) {
                weatherAlarm = getWeatherAlarm(cursor);
            }
        } catch (Throwable t) {
        }
        close(cursor, database);
        return weatherAlarm;
    }

    public boolean addWeatherAlarm(WeatherAlarm weatherAlarm) {
        SQLiteDatabase database = null;
        try {
            database = new WeatherAlarmDbHelper().getWritableDatabase();
            // insert returns the new rowid, or -1 when the row cannot be added, which makes the
            // method return false.
            weatherAlarm.id = database.insert(WeatherAlarmDbHelper.TABLE_NAME, null, getValues(weatherAlarm));
        } catch (Throwable t) {
        }
        close(null, database);
        return weatherAlarm.id >= 0;
    }

    public boolean updateWeatherAlarm(WeatherAlarm weatherAlarm) {
        // Starts at -1, so an error yields false; update returns the count of changed rows, so an
        // unknown id also gives false.
        long result = -1;
        SQLiteDatabase database = null;
        try {
            database = new WeatherAlarmDbHelper().getWritableDatabase();
            result = database.update(WeatherAlarmDbHelper.TABLE_NAME,
                    getValues(weatherAlarm),
                    WeatherAlarmDbHelper.ID_COL + "=?",
                    new String[]{Long.toString(weatherAlarm.id)});
        } catch (Throwable t) {
        }
        close(null, database);
        return result > 0;
    }

    public boolean removeWeatherAlarm(WeatherAlarm weatherAlarm) {
        // As with update, an unknown id gives 0 and an error leaves -1, both returning false.
        long result = -1;
        SQLiteDatabase database = null;
        try {
            database = new WeatherAlarmDbHelper().getWritableDatabase();
            result = database.delete(WeatherAlarmDbHelper.TABLE_NAME,
                    WeatherAlarmDbHelper.ID_COL + "=?",
                    new String[]{Long.toString(weatherAlarm.id)});
        } catch (Throwable t) {
        }
        close(null, database);
        return result > 0;
    }

    private ContentValues getValues(WeatherAlarm weatherAlarm) {
        ContentValues values = new ContentValues();
        values.put(WeatherAlarmDbHelper.TIME_COL, weatherAlarm.time);
        values.put(WeatherAlarmDbHelper.WEEKS_COL, weatherAlarm.weeks);
        // Stored as 1 or 0; the mapper reads any positive value back as true.
        values.put(WeatherAlarmDbHelper.ON_COL, weatherAlarm.isOn ? 1 : 0);
        return values;
    }

    private WeatherAlarm getWeatherAlarm(Cursor cursor) {
        WeatherAlarm weatherAlarm = new WeatherAlarm();
        // Column 0 is rowid, which becomes the id later used by update and remove.
        weatherAlarm.id = cursor.getLong(0);
        weatherAlarm.time = cursor.getLong(1);
        weatherAlarm.weeks = cursor.getString(2);
        weatherAlarm.isOn = cursor.getInt(3) > 0;
        return weatherAlarm;
    }

    /**
     * Accepts nulls so it can run after a failed open.
     */
    private void close(Cursor cursor, SQLiteDatabase database) {
        if (cursor != null) {
            cursor.close();
        }
        if (database != null) {
            database.close();
        }
    }
}
