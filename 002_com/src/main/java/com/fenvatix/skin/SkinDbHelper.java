/*
 * Opens the skin database through the application context and defines its one table, which holds a
 * bg integer per row; SkinManager reads and writes it.
 */
package com.fenvatix.skin;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatix.MainApplication;

public class SkinDbHelper extends SQLiteOpenHelper {

    private static final String name = "com.fenvatix.skin.db";
    private static final int version = 3;

    /**
     * Rows are keyed by SQLite's implicit rowid, so onCreate declares no id column.
     */
    public static final String id = "rowid";
    public static final String table = "skin";

    public static final String bg = "bg";

    public SkinDbHelper() {
        super(MainApplication.getApplication(), name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table " + table + " ("
                + bg + " integer"
                +");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, discarding stored skins.
        String sql = "drop table if exists " + table;
        db.execSQL(sql);
        onCreate(db);
    }
}
