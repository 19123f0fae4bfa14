/*
 * Reads and writes Info rows in the table that InfoDbHelper defines. Each public method opens its
 * own helper and database, does one query or change, swallows any Throwable and then closes what
 * it opened, so failures surface only as empty or null results. addInfo and updateInfo store the
 * city fields, addInfoWeather writes the weather JSON and refresh time, and updateNum changes only
 * the ordering column.
 */
package com.fenvatix.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvatix.json.JsonManager;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public class InfoDbManager {

    /**
     * The cursor mapper reads by position, so this order is fixed: index 0 is id through index 6
     * for num.
     */
    private final String[] COLUMNS = new String[]{InfoDbHelper.ID_COL, InfoDbHelper.CITY_COL,
            InfoDbHelper.CITY_ID_COL, InfoDbHelper.CITY_NAME_CN_COL, InfoDbHelper.INFO_COL,
            InfoDbHelper.RF_TIME_COL, InfoDbHelper.NUM_COL};

    public List<Info> getAllInfo() {
        List<Info> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = new InfoDbHelper().getReadableDatabase();
            // Sorted by num ascending, so the list follows the order stored in num.
            cursor = database.query(InfoDbHelper.TABLE_NAME, COLUMNS, null, null, null, null, InfoDbHelper.NUM_COL + " ASC");
            while (cursor.moveToNext()) {
                list.add(getInfo(cursor));
            }
        } catch (Throwable t) {
        }
        // Runs after the catch, so the cursor and database are closed even when the query fails;
        // rows read before a failure are still returned.
        close(cursor, database);
        return list;
    }

    public void removeInfo(Info info) {
        SQLiteDatabase database = null;
        try {
            database = new InfoDbHelper().getWritableDatabase();
            database.delete(InfoDbHelper.TABLE_NAME, InfoDbHelper.ID_COL + "=?", new String[]{Long.toString(info.id)});
        } catch (Throwable t) {
        }
        close(null, database);
    }


    /**
     * Returns null when no row has this id or the read fails.
     */
    public Info getInfo(long id) {
        Cursor cursor = null;
        Info info = null;
        SQLiteDatabase database = null;
        try {
            database = new InfoDbHelper().getReadableDatabase();
            cursor = database.query(InfoDbHelper.TABLE_NAME, COLUMNS, InfoDbHelper.ID_COL + "=?", new String[]{Long.toString(id)}, null, null, null, null);
            if (cursor.moveToNext()) {
                info = getInfo(cursor);
            }
        } catch (Throwable t) {
        }
        close(cursor, database);
        return info;
    }

    public void addInfoWeather(Info info) {
        SQLiteDatabase database = null;
        try {
            database = new InfoDbHelper().getWritableDatabase();
            // Changes only the weather JSON and rf_time columns; with a null info.weather the
            // values are empty and nothing is written.
            database.update(InfoDbHelper.TABLE_NAME, getWeatherValues(info), InfoDbHelper.ID_COL + "=?", new String[]{Long.toString(info.id)});
        } catch (Throwable t) {
        }
        close(null, database);
    }

    public void updateNum(Info info) {
        SQLiteDatabase database = null;
        try {
            database = new InfoDbHelper().getWritableDatabase();
            database.update(InfoDbHelper.TABLE_NAME, getNumValues(info), InfoDbHelper.ID_COL + "=?", new String[]{Long.toString(info.id)});
        } catch (Throwable t) {
        }
        close(null, database);
    }

    /**
     * Inserts a row without weather, leaving info and rf_time NULL until addInfoWeather fills
     * them; insert returns -1 for an id that already exists.
     */
    public void addInfo(Info info) {
        SQLiteDatabase database = null;
        try {
            database = new InfoDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(InfoDbHelper.ID_COL, info.id);
            values.put(InfoDbHelper.CITY_COL, JsonManager.toJson(info.city));
            values.put(InfoDbHelper.CITY_ID_COL, info.city_id);
            values.put(InfoDbHelper.CITY_NAME_CN_COL, info.city_name_cn);
            values.put(InfoDbHelper.NUM_COL, info.num);
            database.insert(InfoDbHelper.TABLE_NAME, null, values);
        } catch (Throwable t) {
        }
        close(null, database);
    }

    /**
     * Rewrites the city columns; with needRemoveInfo the weather JSON becomes an empty string,
     * which the mapper reads as no weather, and rf_time stays as it was.
     */
    public void updateInfo(Info info, boolean needRemoveInfo) {
        SQLiteDatabase database = null;
        try {
            database = new InfoDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(InfoDbHelper.CITY_COL, JsonManager.toJson(info.city));
            values.put(InfoDbHelper.CITY_ID_COL, info.city_id);
            values.put(InfoDbHelper.CITY_NAME_CN_COL, info.city_name_cn);
            if (needRemoveInfo) {
                values.put(InfoDbHelper.INFO_COL, "");
            }
            database.update(InfoDbHelper.TABLE_NAME, values, InfoDbHelper.ID_COL + "=?", new String[]{Long.toString(info.id)});
        } catch (Throwable t) {
        }
        close(null, database);
    }


    private ContentValues getWeatherValues(Info info) {
        ContentValues values = new ContentValues();
        if (info.weather != null) {
            values.put(InfoDbHelper.INFO_COL, JsonManager.toJson(info.weather));
            // Stored as milliseconds; a null rf_time throws here and the caller's catch drops the
            // whole update.
            values.put(InfoDbHelper.RF_TIME_COL, info.rf_time.getTime());
        }
        return values;
    }

    private ContentValues getNumValues(Info info) {
        ContentValues values = new ContentValues();
        values.put(InfoDbHelper.NUM_COL, info.num);
        return values;
    }

    /**
     * Maps the current row using fixed indexes that match COLUMNS.
     */
    private Info getInfo(Cursor cursor) {
        Info info = new Info();
        info.id = cursor.getLong(0);
        info.city = JsonManager.fromJson(cursor.getString(1), WeatherCity.class);
        info.city_id = cursor.getString(2);
        info.city_name_cn = cursor.getString(3);
        String infoJson = cursor.getString(4);
        // Blank or missing JSON, as after updateInfo cleared it, leaves weather null.
        if (!Validation.isBlank(infoJson)) {
            info.weather = JsonManager.fromJson(infoJson, Weather.class);
        }
        // A NULL column, as for rows never given weather, leaves rf_time null instead of becoming
        // the zero date.
        if (!cursor.isNull(5)) {
            info.rf_time = new Date(cursor.getLong(5));
        }
        info.num = cursor.getInt(6);
        return info;
    }

    /**
     * Accepts nulls so it can run after a failed open or query.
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
