/*
 * Provides city lookups from a SQLite database that is shipped in the app assets and copied to the
 * app's database folder. openDataBase decides between reusing the copied file and copying it
 * again, based on a version number stored through ConfigManager; every public query opens its own
 * connection, reads rows into City objects and closes cursor and database in a finally block.
 * Failures while opening or copying are swallowed, leaving callers with an empty list or null.
 */
package com.fenvatix.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenvatix.config.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CityManager {
	/**
	 * Raising this number forces the asset copy to replace the file on the next open, since the
	 * stored version is then lower.
	 */
	private final static int DB_VERSION = 3;
	private static String DB_PATH = "/data/data/com.fenvatix/databases/";
	private static String DB_NAME = "city.db";
	private static final String TABLE_NAME = "city";
	
	public static final String ID = "id";
	public static final String CITY_ID_COL = "city_id";
	public static final String NAME_CN_COL = "name_cn";
	public static final String NAME_EN_COL = "name_en";
	public static final String CITY_CN_COL = "city_cn";
	public static final String CITY_EN_COL = "city_en";
	public static final String PROV_CN_COL = "prov_cn";
	public static final String PROV_EN_COL = "prov_en";
	public static final String COUNTRY_CN_COL = "country_cn";
	public static final String COUNTRY_EN_COL = "country_en";
	public static final String PINYIN_COL = "pinyin";


	/**
	 * Order matters: getCity(Cursor) reads values by index, with id first as a long.
	 */
	private final String[] COLUMNS = new String[]{ID,CITY_ID_COL,NAME_CN_COL,NAME_EN_COL,CITY_CN_COL,CITY_EN_COL,
														PROV_CN_COL,PROV_EN_COL,COUNTRY_CN_COL,COUNTRY_EN_COL,PINYIN_COL};

	private Context context = null;

	public CityManager(Context context) {
		this.context = context;
	}

	public SQLiteDatabase openDataBase() {
		SQLiteDatabase db = null;
		// A stored version of, for example, 2 is below 3, so the file is copied again even if it
		// exists.
		if (ConfigManager.getCityVersion(context) < DB_VERSION) {
			db = copyDataBase();
		} else {
			try {
				File f = new File(DB_PATH+DB_NAME);
				if (f.exists()) {
					db = SQLiteDatabase.openOrCreateDatabase(f.getAbsolutePath(), null);
				}
			} catch (Throwable e) {
			}
			// Covers a missing file or a failed open by falling back to a fresh copy.
			if (db == null) {
				db = copyDataBase();
			}
		}
		return db;
	}

	private SQLiteDatabase copyDataBase() {
		SQLiteDatabase db = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(DB_NAME);
			File urlFile = new File(DB_PATH);
			if(!urlFile.exists() || !urlFile.isDirectory()) {
				urlFile.mkdirs();
			}
			String outFileName=DB_PATH + DB_NAME;
			File file=new File(outFileName);
			if(file.exists()){
				// Any old file is deleted so the copy never mixes with earlier contents.
				file.delete();
			}
			os =new FileOutputStream(file);
			byte[] buffer=new byte[1024];
			int len=0;
			// Copies in 1024-byte chunks until read reports no more bytes.
			while((len= is.read(buffer))>0){
				os.write(buffer, 0, len);
			}
			db = SQLiteDatabase.openOrCreateDatabase(file,null);
			// The version is recorded only after the open succeeds; if any step throws, it stays
			// old and the next open retries the copy.
			ConfigManager.setCityVersion(context, DB_VERSION);

		} catch (Throwable e) {
		} finally{
			try {
				if(os!=null) {
					os.flush();
					os.close();
				}
				if(is!=null) {
					is.close();
				}
			} catch (Throwable ex) {

			}
		}
		return db;
	}

	public List<City> getAllCity() {
		List<City> citys = new ArrayList<City>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.openDataBase();
			// When no database can be opened, an empty list is returned.
			if(db != null && db.isOpen()) {
				cursor = db.query(TABLE_NAME, COLUMNS,
						null, null, null, null, null);
				while(cursor.moveToNext()) {
					citys.add(getCity(cursor));
				}
			}
		} finally {
			close(cursor, db);
		}
		return citys;
	}

	public City getCity(String cityId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.openDataBase();
			if(db == null || !db.isOpen()) {
				return null;
			}

			cursor = db.query(TABLE_NAME, COLUMNS, CITY_ID_COL + "=?",
					new String[]{cityId}, null, null, null, null);
			// Only the first matching row is used; no match gives null, and the finally block
			// still closes the connection.
			if(!cursor.moveToFirst()) {
				return null;
			}

			return getCity(cursor);
		} finally {
			close(cursor, db);
		}
	}

	public List<City> getCity(String name, String prov,
                         String country) {
		List<City> citys = new ArrayList<City>();

		if(!TextUtils.isEmpty(name)) {
			name = name.toLowerCase();
		}
		if(!TextUtils.isEmpty(prov)) {
			prov = prov.toLowerCase();
		}
		if(!TextUtils.isEmpty(country)) {
			country = country.toLowerCase();
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.openDataBase();
			if(db != null && db.isOpen()) {
				// The input must start with the stored name, since the column plus '%' is the
				// pattern: input "beijing shi" matches a stored "beijing". The province must match
				// or be empty in the row, and the country must match, in either the Chinese or the
				// English columns.
				cursor = db.query(TABLE_NAME, COLUMNS,
						"(? like " + NAME_CN_COL + "||'%' and (" + PROV_CN_COL +	
						"=? or " + PROV_CN_COL + "='') and " + COUNTRY_CN_COL + "=?) " +
						"or (? like " + NAME_EN_COL + "||'%' and (" + PROV_EN_COL + "=? or " +
						PROV_EN_COL + "='') and " + COUNTRY_EN_COL + "=?)", new String[]{name, prov,
						country, name, prov, country}, null, null, null, null);
				while(cursor.moveToNext()) {
					citys.add(getCity(cursor));
				}
			}
		} finally {
			close(cursor, db);
		}

		return citys;
	}

	private City getCity(Cursor cursor) {
		return new City(cursor.getLong(0), cursor.getString(1),
				cursor.getString(2), cursor.getString(3), cursor.getString(4),
				cursor.getString(5), cursor.getString(6), cursor.getString(7),
				cursor.getString(8), cursor.getString(9), cursor.getString(10));
	}

	/**
	 * The cursor is closed before the database it reads from.
	 */
	private void close(Cursor cursor,SQLiteDatabase db) {
		if(cursor != null) {
			cursor.close();
		}
		if(db != null) {
			db.close();
		}
	}
}
