/*
 * SQLite store of download progress. query, save and delete are synchronized, so several download
 * threads can share one helper. URL and thread index together form each row's primary key.
 */
package com.android.genibaby.download.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Download progress, one row per url and thread index.
 */
public class DatabaseUtil extends SQLiteOpenHelper {
	private static final String TABLE = "download_record";
	private static final int VERSION = 1;

	public DatabaseUtil(Context context) {
		// onUpgrade does nothing, so raising VERSION leaves the existing table as it is.
		super(context, "download.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE
				+ "(URL TEXT,THREAD_INDEX INTEGER,FILE_LENGTH INTEGER,DOWNLOAD_LENGTH INTEGER,PRIMARY KEY(URL,THREAD_INDEX))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The saved record, or null if there is none.
	 */
	public synchronized ItemRecord query(String url, int threadIndex) {
		Cursor c = getReadableDatabase().rawQuery("select FILE_LENGTH,DOWNLOAD_LENGTH from " + TABLE
				+ " where URL=? and THREAD_INDEX=?", new String[] { url, String.valueOf(threadIndex) });
		try {
			return c.moveToFirst() ? new ItemRecord(c.getLong(0), c.getLong(1)) : null;
		} finally {
			c.close();
		}
	}

	public synchronized void save(String url, int threadIndex, long fileLength, long downloadLength) {
		// REPLACE removes any row with the same URL and thread index before inserting, so saving
		// updates a record in place instead of failing on the key.
		getWritableDatabase().execSQL("replace into " + TABLE + " values(?,?,?,?)",
				new Object[] { url, threadIndex, fileLength, downloadLength });
	}

	public synchronized void delete(String url, int threadIndex) {
		getWritableDatabase().execSQL("delete from " + TABLE + " where URL=? and THREAD_INDEX=?",
				new Object[] { url, threadIndex });
	}
}
