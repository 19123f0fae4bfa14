/*
 * Stores skin records, each an id and a bg value, in a SQLite table through SkinDbHelper. Every
 * public method creates its own helper, opens the database, runs one query, insert, update or
 * delete, and closes the cursor and database in finally through close(). Any Throwable is
 * swallowed, so a failure shows only as the method's fallback result, such as null, an empty list,
 * false or -1.
 */
package com.fenvatix.skin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SkinDataBase {

    /**
     * Results are read back by index, 0 as the id (a long) and 1 as bg (an int), so Skin objects
     * are built wrongly if this order changes.
     */
    private final String[] columns=new String[]{
           SkinDbHelper.id,
           SkinDbHelper.bg
    };

    public boolean isEmpty(Context c)
    {
        SQLiteOpenHelper helper=new SkinDbHelper();
        SQLiteDatabase db=null;
        Cursor cursor=null;
        int count=0;
        try
        {
            db = helper.getReadableDatabase();
            if (db.isOpen()){
                // count(1) always yields exactly one row, so the cursor is read without checking
                // moveToFirst; an empty table gives 0 and therefore true.
                cursor=db.query(SkinDbHelper.table,new String[]{"count(1)"},null,null,null,null,null);
                cursor.moveToFirst();
                count=cursor.getInt(0);
            }
        }
        catch(Throwable e)
        { }
        finally{
            close(cursor,db);
        }
        // A failed open or query also leaves count at 0, so an unreadable table is reported as
        // empty.
        return count<=0;
    }

    public void updateSkin(Context c, Skin sk) {

        SQLiteOpenHelper helper = new SkinDbHelper();
        SQLiteDatabase db = null;

        try {
            db = helper.getWritableDatabase();

            if (db.isOpen()) {
                ContentValues vals = new ContentValues();
                vals.put(SkinDbHelper.bg, sk.getBg());

                // Only bg is written, and the id is bound as a string argument; an id with no row
                // updates zero rows and the caller gets no signal.
                db.update(SkinDbHelper.table, vals,SkinDbHelper.id + "=?",
                        new String[]{sk.getId() + ""});
            }
        } catch (Throwable e) {
        } finally {
            close(null, db);
        }
    }

    public Skin getTopSkin(Context c)
    {
        SQLiteOpenHelper helper=new SkinDbHelper();
        SQLiteDatabase db=null;
        Cursor cursor=null;
        Skin sk=null;

        try
        {
            db = helper.getReadableDatabase();
            if (db.isOpen()){
                // Limit 0,1 means offset 0 and one row. With no ORDER BY, the top skin is
                // whichever row SQLite returns first, and an empty table returns null.
                cursor=db.query(SkinDbHelper.table,columns,null,null,null,null,null,"0,1");
                if (cursor.moveToFirst()) {
                    sk = new Skin(cursor.getLong(0)
                            ,cursor.getInt(1));
                }
            }
        }
        catch(Throwable e)
        { }
        finally{
            close(cursor,db);
        }
        return sk;
    }

    public Skin getSkin(Context c,long id)
    {
        SQLiteOpenHelper helper=new SkinDbHelper();
        SQLiteDatabase db=null;
        Cursor cursor=null;
        Skin sk=null;

        try
        {
            db = helper.getReadableDatabase();
            if (db.isOpen()){
                // Returns null both when no row has this id and when the read fails.
                cursor=db.query(SkinDbHelper.table,columns,SkinDbHelper.id+"=?",new String[]{id+""},null,null,null,null);
                if (cursor.moveToFirst()) {
                    sk = new Skin(cursor.getLong(0)
                            ,cursor.getInt(1));
                }
            }
        }
        catch(Throwable e)
        { }
        finally{
            close(cursor,db);
        }
        return sk;
    }

    public List<Skin> getSkins(Context c)
    {
        SQLiteOpenHelper helper=new SkinDbHelper();
        List<Skin> skins=new ArrayList<Skin>();
        SQLiteDatabase db=null;
        Cursor cursor=null;
        try
        {
            db = helper.getReadableDatabase();
            if (db.isOpen()){
                cursor=db.query(SkinDbHelper.table,columns,null,null,null,null,null);
                // moveToNext starts before the first row and walks every row, so an empty table
                // gives an empty list, never null.
                while (cursor.moveToNext()) {
                    skins.add(new Skin(cursor.getLong(0)
                            ,cursor.getInt(1)));
                }
            }
        }
        catch(Throwable e)
        { }
        finally{
            close(cursor,db);
        }
        return skins;
    }

    public boolean deleteSkin(Context c, long id) {

        SQLiteOpenHelper helper = new SkinDbHelper();
        SQLiteDatabase db = null;
        boolean isDeleted = false;

        try {
            db = helper.getWritableDatabase();
            if (db.isOpen()) {
                // The id is a long, so concatenating it yields a plain number in the where clause.
                // The result is true only when at least one row was removed.
                int res = db.delete(SkinDbHelper.table, SkinDbHelper.id + "=" + id, null);
                if (res>0){isDeleted = true;}else{isDeleted = false;}
            }
        } catch (Throwable e) {
        } finally {
            close(null, db);
        }

        return isDeleted;
    }

    public long addCode(Context c, Skin sk) {

        long id = -1;
        ContentValues vals = new ContentValues();
        vals.put(SkinDbHelper.bg, sk.getBg());

        SQLiteOpenHelper helper = new SkinDbHelper();
        SQLiteDatabase db = null;

        try {

            db = helper.getWritableDatabase();

            if (db.isOpen()) {

                // insert returns the new row id, or -1 on error, and that value is stored on the
                // passed Skin as well as returned. -1 is also returned when the database could not
                // be opened.
                sk.setId(db.insert(SkinDbHelper.table, null, vals));
                id=sk.getId();

            }

        } catch (Throwable e) {

        } finally {
            close(null, db);
        }

        return id;
    }

    public boolean clearCodes(Context c)
    {
        SQLiteOpenHelper helper = new SkinDbHelper();
        SQLiteDatabase db = null;
        boolean isClear = false;
        try {
            db = helper.getWritableDatabase();
            if (db.isOpen()) {
                // A null where clause deletes every row, so clearing an already empty table
                // returns false, the same as a failure.
                int res = db.delete(SkinDbHelper.table, null, null);

                if (res>0){isClear = true;}else{isClear = false;}


            }
        } catch (Throwable e) {
        } finally {
            close(null, db);
        }
        return isClear;
    }

    public boolean isExist(Context c,long id)
    {
        SQLiteOpenHelper helper = new SkinDbHelper();
        SQLiteDatabase db = null;
        Cursor cursor=null;
        boolean isExist = false;
        try {
            db = helper.getWritableDatabase();
            if (db.isOpen())
            {
                // Existence is decided only by whether the id query yields a first row; errors
                // report false.
                cursor=db.query(SkinDbHelper.table,columns,SkinDbHelper.id+"=?",new String[]{id+""},null,null,null,null);
                if (cursor.moveToFirst()) {
                    isExist=true;
                }
            }
        } catch (Throwable e) {
        } finally {
            close(cursor, db);
        }
        return isExist;
    }

    private void close(Cursor cursor, SQLiteDatabase database)
    {
        // Null checks are needed because the write methods pass no cursor and a failed open leaves
        // the database reference null.
        if (cursor!=null){
            cursor.close();
        }
        if (database!=null){
            database.close();
        }
    }
}
