/*
 * Stores skins in the skin table, one bg value per row keyed by rowid. Every public method creates
 * a new SkinDbHelper, opens the database, runs one query or write, and closes the cursor and
 * database through close, so no connection is kept between calls. Exceptions are caught and
 * dropped. Reads then return their default value (an empty list, null or an empty verdict), and
 * writes stop where the failure happened.
 */
package com.fenvatix.skin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    /**
     * Column order matters: getSkin(Cursor) reads the rowid from index 0 and bg from index 1.
     */
    private final String[] columns = new String[] {SkinDbHelper.id, SkinDbHelper.bg};

    public boolean isEmpty() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        int count = 0;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getReadableDatabase();
            // Counts rows in SQL instead of loading them; if opening or querying fails, count
            // stays 0 and the method reports the table as empty.
            cursor = db.query(SkinDbHelper.table, new String[] {"COUNT(1)"}, null, null, null, null, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(cursor, db);
        return count <= 0;
    }

    public List<Skin> getSkins() {
        List<Skin> skins = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getReadableDatabase();
            cursor = db.query(SkinDbHelper.table, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                skins.add(getSkin(cursor));
            }
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(cursor, db);
        return skins;
    }

    public Skin getTopSkin() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Skin skin = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getReadableDatabase();
            // The limit "0,1" means offset 0 and at most one row, taken in SQLite's scan order
            // since no order is given.
            cursor = db.query(SkinDbHelper.table, columns, null, null, null, null, null, "0,1");
            if (cursor.moveToFirst()) {
                skin = getSkin(cursor);
            }
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(cursor, db);
        return skin;
    }

    public Skin getSkin(long skinId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Skin skin = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getReadableDatabase();
            // Returns null when no row has this rowid or the query fails.
            cursor = db.query(SkinDbHelper.table, columns, SkinDbHelper.id + "=?", new String[] {Long.toString(skinId)}, null, null, null);
            if (cursor.moveToFirst()) {
                skin = getSkin(cursor);
            }
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(cursor, db);
        return skin;
    }

    public void addSkin(Skin skin) {
        SQLiteDatabase db = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getWritableDatabase();
            // SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, and that
            // value is written back into the passed skin.
            skin.id = db.insert(SkinDbHelper.table, null, getValues(skin));
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(null, db);
    }

    public void addSkins(List<Skin> skins) {
        SQLiteDatabase db = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getWritableDatabase();
            // All inserts share one open database; an exception ends the loop, and rows inserted
            // before it stay stored.
            for(int i = 0; i < skins.size(); i++) {
                Skin skin = skins.get(i);
                skin.id = db.insert(SkinDbHelper.table, null, getValues(skin));
            }
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(null, db);
    }

    public void updateSkin(Skin skin) {
        SQLiteDatabase db = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getWritableDatabase();
            // The skin's id picks the row to change; only bg is written.
            db.update(SkinDbHelper.table, getValues(skin), SkinDbHelper.id + "=?", new String[] {Long.toString(skin.id)});
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(null, db);
    }

    public void removeSkin(long skinId) {
        SQLiteDatabase db = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getWritableDatabase();
            // Deletes the row whose rowid equals skinId; when no row matches, nothing is deleted.
            db.delete(SkinDbHelper.table, SkinDbHelper.id + "=" + skinId, null);
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(null, db);
    }

    public void clearSkins() {
        SQLiteDatabase db = null;
        try {
            SkinDbHelper helper = new SkinDbHelper();
            db = helper.getWritableDatabase();
            // A null where clause deletes every row.
            db.delete(SkinDbHelper.table, null, null);
        }
        catch (Throwable e) {
            // Ignore.
        }
        close(null, db);
    }

    private ContentValues getValues(Skin skin) {
        ContentValues values = new ContentValues();
        values.put(SkinDbHelper.bg, skin.bg);
        return values;
    }

    private Skin getSkin(Cursor cursor) {
        // Builds a skin from the cursor's current row; the cursor must be positioned on a row
        // queried with the columns array.
        return new Skin(cursor.getLong(0), cursor.getInt(1));
    }

    /**
     * Null arguments are skipped, so write paths pass null for the cursor and a failed open passes
     * null for the database.
     */
    private void close(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }
}
