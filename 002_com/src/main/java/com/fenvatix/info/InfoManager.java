/*
 * Stores and reads Info records in one SQLite table reached through InfoDBHelper. Every method
 * builds a fresh helper, opens the database, runs a single query or write, and closes the cursor
 * and database in a finally block through close, so no connection is kept between calls. Rows
 * become Info objects via getInfo(Cursor), which reads columns by position in COLUMNS order.
 * Writes go through the getValues family, which stores the weather as Gson JSON and times as epoch
 * milliseconds. Only isExist and updateNum turn exceptions into a false result; the other methods
 * let them propagate after closing.
 */
package com.fenvatix.info;

import static com.fenvatix.info.InfoDBHelper.CITY_ID_COL;
import static com.fenvatix.info.InfoDBHelper.CITY_NAME_CN_COL;
import static com.fenvatix.info.InfoDBHelper.CITY_NAME_EN_COL;
import static com.fenvatix.info.InfoDBHelper.ID_COL;
import static com.fenvatix.info.InfoDBHelper.INFO_COL;
import static com.fenvatix.info.InfoDBHelper.NUM_COL;
import static com.fenvatix.info.InfoDBHelper.RF_TIME_COL;
import static com.fenvatix.info.InfoDBHelper.TABLE_NAME;
import static com.fenvatix.info.InfoDBHelper.UP_TIME_COL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatix.model.OperatorInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoManager {

    private Context context;
    private Gson gson;
    /**
     * The order here is the contract with getInfo(Cursor), which reads index 0 as the id through
     * index 7 as the sequence number; reordering this array without that method shifts every
     * field.
     */
    private final String[] COLUMNS = new String[]{ID_COL, CITY_ID_COL, CITY_NAME_CN_COL, CITY_NAME_EN_COL, INFO_COL, RF_TIME_COL, UP_TIME_COL, NUM_COL};

    public InfoManager(Context context) {
        this.context = context;
        // Weather is serialized with the Gson instance taken from the OperatorInfo singleton, so
        // stored JSON follows that instance's settings.
        gson = OperatorInfo.getInstance(context).getGson();
    }

    /**
     * 判断是否存在
     *
     * @param id
     * @return
     */
    public boolean isExist(Long id) {
        // A null id returns false without opening the database. Any error during the lookup also
        // returns false, and the finally block still closes everything even when true is returned
        // from inside the try.
        if (id != null) {
            SQLiteOpenHelper infoDatabase = new InfoDBHelper(context);
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = infoDatabase.getWritableDatabase();
                if (database.isOpen()) {
                    cursor = database.query(TABLE_NAME, COLUMNS, ID_COL + "=?", new String[]{"" + id}, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                return false;
            } finally {
                close(cursor, database);
            }
        }
        return false;
    }


    /**
     * 获取全部信息
     *
     * @return
     */
    public List<Info> getAllInfo() {
        SQLiteOpenHelper infoDatabase = new InfoDBHelper(context);
        List<Info> infos = new ArrayList<Info>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = infoDatabase.getReadableDatabase();
            if (database.isOpen()) {
                // Rows come back sorted by sequence number ascending; an empty table gives an
                // empty list, not null.
                cursor = database.query(TABLE_NAME, COLUMNS, null, null, null, null, " " + NUM_COL + " asc ");
                while (cursor.moveToNext()) {
                    Info info = getInfo(cursor);
                    infos.add(info);
                }
            }
        } finally {
            close(cursor, database);
        }
        return infos;
    }

    public int getInfoCount() {
        SQLiteOpenHelper infoDatabase = new InfoDBHelper(context);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int count = 0;
        try {
            database = infoDatabase.getReadableDatabase();
            if (database.isOpen()) {
                // An aggregate count without grouping always yields one row, which is why
                // moveToFirst's result isn't checked; an empty table reads as 0.
                cursor = database.query(TABLE_NAME, new String[]{"count(1)"}, null, null, null, null, null);
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } finally {
            close(cursor, database);
        }
        return count;
    }

    /**
     * 移除信息
     *
     * @param info
     * @return
     */
    public boolean removeInfo(Info info) {
        if (info != null) {
            SQLiteOpenHelper operatorInfo = new InfoDBHelper(context);
            SQLiteDatabase database = null;
            try {
                database = operatorInfo.getWritableDatabase();
                if (database.isOpen()) {
                    // True only when at least one row with that id was deleted; an unknown id
                    // leaves the table unchanged and returns false.
                    long num = database.delete(TABLE_NAME, ID_COL + "=?", new String[]{"" + info.getId()});
                    if (num > 0) {
                        return true;
                    }
                }
            } finally {
                close(null, database);
            }
        }
        return false;
    }

    /**
     * 根据id获取信息
     *
     * @param id
     * @return
     */
    public Info getInfo(Long id) {
        if (id != null) {
            SQLiteOpenHelper infoDatabase = new InfoDBHelper(context);
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = infoDatabase.getReadableDatabase();
                if (database.isOpen()) {
                    cursor = database.query(TABLE_NAME, COLUMNS, ID_COL + "=?", new String[]{"" + id}, null, null, null, null);
                    // Only the first matching row is mapped; null is returned for a null id or
                    // when no row matches.
                    if (cursor.moveToNext()) {
                        return getInfo(cursor);
                    }
                }
            } finally {
                close(cursor, database);
            }
        }
        return null;
    }


    /**
     * 更新天气
     *
     * @param info
     * @return
     */
    public boolean addInfoWeather(Info info) {
        if (info != null && info.getWeather() != null) {
            SQLiteOpenHelper operatorInfo = new InfoDBHelper(context);
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = operatorInfo.getWritableDatabase();
                if (database.isOpen()) {
                    // Only the weather JSON and the two times are updated, and a null time is left
                    // out so the row keeps its stored time. City fields and sequence number are
                    // untouched. Because weather is required above, the values are never empty,
                    // which update would reject.
                    ContentValues values = getWeathherValues(info);
                    long num = database.update(TABLE_NAME, values, ID_COL + "=?", new String[]{"" + info.getId()});
                    if (num > 0) {
                        return true;
                    }
                }
            } finally {
                close(cursor, database);
            }
        }
        return false;
    }


    /**
     * 更新序号
     *
     * @param info
     * @return
     */
    public boolean updateNum(Info info) {
        if (info != null) {
            SQLiteOpenHelper operatorInfo = new InfoDBHelper(context);
            SQLiteDatabase database = null;
            try {
                database = operatorInfo.getWritableDatabase();
                if (database.isOpen()) {
                    ContentValues values = getNumValues(info);
                    // Writes only the sequence number that orders getAllInfo; false when no row
                    // has this id or on any error.
                    long num = database.update(TABLE_NAME, values, ID_COL + "=?", new String[]{"" + info.getId()});
                    if (num > 0) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                return false;
            } finally {
                close(null, database);
            }
        }
        return false;
    }


    public boolean addInfo(Info info) {
        if (info != null) {
            ContentValues values = getValues(info);
            SQLiteOpenHelper operatorInfo = new InfoDBHelper(context);
            SQLiteDatabase database = null;
            try {
                database = operatorInfo.getWritableDatabase();
                if (database.isOpen()) {
                    // insert returns -1 when the row can't be written, so any non-negative row id
                    // counts as success.
                    long index = database.insert(TABLE_NAME, null, values);
                    if (index >= 0) {
                        return true;
                    }
                }
            } finally {
                close(null, database);
            }
        }
        return false;
    }


    /**
     * Deletes every row, opening the helper with the context passed here rather than the one held
     * by the instance.
     */
    public void clearInfo(Context context) {
        SQLiteOpenHelper infoDatabase = new InfoDBHelper(context);
        SQLiteDatabase database = null;
        try {
            database = infoDatabase.getWritableDatabase();
            if (database.isOpen()) {
                database.delete(TABLE_NAME, null, null);
            }
        } finally {
            close(null, database);
        }
    }

    private ContentValues getValues(Info info) {
        ContentValues values = new ContentValues();
        values.put(ID_COL, info.getId());
        values.put(CITY_ID_COL, info.getCity_id());
        values.put(CITY_NAME_CN_COL, info.getCity_name_cn());
        values.put(CITY_NAME_EN_COL, info.getCity_name_en());
        values.put(NUM_COL, info.getNum());

        // A null weather or time leaves that column out of the insert instead of writing a value;
        // times are stored as epoch milliseconds from Date.getTime.
        if (info.getWeather() != null) {
            values.put(INFO_COL, gson.toJson(info.getWeather()));
        }
        if (info.getRf_time() != null) {
            values.put(RF_TIME_COL, info.getRf_time().getTime());
        }
        if (info.getUp_time() != null) {
            values.put(UP_TIME_COL, info.getUp_time().getTime());
        }
        return values;
    }

    private ContentValues getWeathherValues(Info info) {
        ContentValues values = new ContentValues();
        if (info.getWeather() != null) {
            values.put(INFO_COL, gson.toJson(info.getWeather()));
        }
        if (info.getRf_time() != null) {
            values.put(RF_TIME_COL, info.getRf_time().getTime());
        }
        if (info.getUp_time() != null) {
            values.put(UP_TIME_COL, info.getUp_time().getTime());
        }
        return values;
    }


    private ContentValues getNumValues(Info info) {
        ContentValues values = new ContentValues();
        values.put(NUM_COL, info.getNum());
        return values;
    }

    /**
     * Reads by position, so indexes 0 to 7 must follow COLUMNS. The stored JSON goes to
     * Info.getWeather and the millisecond values become Dates again, mirroring getValues.
     */
    private Info getInfo(Cursor cursor) {
        Info encodeInfo = new Info();
        encodeInfo.setId(cursor.getLong(0));
        encodeInfo.setCity_id(cursor.getString(1));
        encodeInfo.setCity_name_cn(cursor.getString(2));
        encodeInfo.setCity_name_en(cursor.getString(3));
        encodeInfo.setWeather(Info.getWeather(cursor.getString(4)));
        encodeInfo.setRf_time(new Date(cursor.getLong(5)));
        encodeInfo.setUp_time(new Date(cursor.getLong(6)));
        encodeInfo.setNum(cursor.getInt(7));
        return encodeInfo;
    }

    /**
     * Either argument may be null, since write methods pass no cursor and a failed open leaves the
     * database null.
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
