/*
 * Wraps the SQLite database "data.db", which holds three tables: playlist names, playlist entries
 * (a playlist name plus a file path) and yoga action descriptions. The db field is set only in
 * onCreate and onOpen, so the database must be opened through getReadableDatabase or
 * getWritableDatabase before any other method runs. Every argument passes through ? placeholders,
 * and most go through String.valueOf first, so a null value is stored as the text "null".
 * Existence checks go through hasRow, which closes its cursor. File paths store apostrophes as '*'
 * and turn them back when read, and a rename updates both the names table and the entries table.
 */
package com.android.genibaby.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.genibaby.model.YogaDeacBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBhelper extends SQLiteOpenHelper {

	/**
	 * Both playlist tables spell the column PLATLIST_NAME, and every query must use that exact
	 * spelling.
	 */
	private static final String PLAYLIST_NAME_TABLE = "playlist_name_table";
	private static final String PLAYLIST_NAME_SQL = "create table if not exists "
			+ PLAYLIST_NAME_TABLE + "(PLATLIST_NAME TEXT)";
	private static final String YOGA_ACTION_DESC_TABLE = "yoga_action_desc_table";
	private static final String YOGA_ACTION_DESC_SQL = "create table if not exists "
			+ YOGA_ACTION_DESC_TABLE
			+ "(ACTION_DETAIL_NAME TEXT,ACTION_SUBJECT_NAME TEXT,ACTION_DETAIL_DESC TEXT)";
	private static final String PLAYLIST_TABLE = "playlist";
	private static final String PLAYLIST_SQL = "create table if not exists "
			+ PLAYLIST_TABLE + "(PLATLIST_NAME TEXT,FILENAME TEXT)";
	/**
	 * onUpgrade is empty, so raising this number runs no migration on existing databases.
	 */
	private static final int VERSION = 1;
	// represent database
	private SQLiteDatabase db;

	public DBhelper(Context context) {
		super(context, "data.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keeps the handle when the database is first created; onOpen sets it again afterwards.
		this.db = db;
		// Each statement uses "if not exists", so running it on a database that already has the
		// table changes nothing.
		db.execSQL(PLAYLIST_SQL);
		db.execSQL(PLAYLIST_NAME_SQL);
		db.execSQL(YOGA_ACTION_DESC_SQL);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// onCreate only runs for a new database, so keep the handle on every open
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/* ------------------------------------playlist database operate begin-----------------------------------------------------------------*/
	/**
	 * add PlayList
	 * 
	 * @param name
	 */
	public void addPlayListName(String name) {
		String querySql = "select * from " + PLAYLIST_NAME_TABLE
				+ " where PLATLIST_NAME=?";
		Cursor c = db.rawQuery(querySql, new String[] { String.valueOf(name) });
		// The schema has no unique constraint, so this check is the only thing that prevents
		// duplicate names; a duplicate is ignored without any error.
		if (hasRow(c)) {
			return;
		}
		String sql = "insert into " + PLAYLIST_NAME_TABLE + " values(?)";
		db.execSQL(sql, new Object[] { String.valueOf(name) });
	}

	/**
	 * modify playlist name
	 * 
	 * @param name
	 * @return
	 */
	public boolean modifyPlayListName(String menuTitle, String name) {
		String querySql = "select * from " + PLAYLIST_NAME_TABLE
				+ " where PLATLIST_NAME=?";
		// Only the new name is checked; false means it is taken, and an old name that does not
		// exist still returns true after an update that touches no rows.
		Cursor c = db.rawQuery(querySql, new String[] { String.valueOf(name) });
		if (hasRow(c)) {
			return false;
		}
		String sql = "update " + PLAYLIST_NAME_TABLE
				+ " set PLATLIST_NAME =?  where PLATLIST_NAME=?";
		db.execSQL(sql, new Object[] { String.valueOf(name), String.valueOf(menuTitle) });
		modifyPlayList(menuTitle, name);
		return true;
	}

	/**
	 * modify playlist 
	 * @param menuTitle
	 * @param name
	 */
	private void modifyPlayList(String menuTitle, String name) {
		String querySql = "select * from " + PLAYLIST_TABLE
				+ " where PLATLIST_NAME=?";
		// If any entry already uses the new name, entries under the old name are left unchanged.
		Cursor c = db.rawQuery(querySql, new String[] { String.valueOf(name) });
		if (hasRow(c)) {
			return;
		}
		String sql = "update " + PLAYLIST_TABLE
				+ " set PLATLIST_NAME =?  where PLATLIST_NAME=?";
		db.execSQL(sql, new Object[] { String.valueOf(name), String.valueOf(menuTitle) });
	}

	/**
	 * query all playlist names
	 * 
	 * @return
	 */
	public List<String> queryPlayListName() {
		// The result is an empty list when there are no rows, and null only if rawQuery returns
		// null.
		List<String> playListNames = null;
		String sql = "select PLATLIST_NAME from " + PLAYLIST_NAME_TABLE;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			playListNames = new ArrayList<String>();
			while (c.moveToNext()) {
				playListNames.add(getValue(c, "PLATLIST_NAME"));
			}
			c.close();
		}
		return playListNames;
	}

	/* -----------------------------------playlist database table begin-------------------------------------------------------------------*/
	/**
	 * add playlist
	 * 
	 * @param playlist_name
	 * @param filename
	 */
	public void addPlaylist(String playlist_name, String filename) {
		if (filename != null) {
			// Stores apostrophes as '*', and queryPlaylist reverses this; for example "it's.mp3"
			// is stored as "it*s.mp3", and a real '*' in a path comes back as an apostrophe.
			filename = filename.replaceAll("'", "*");
		}
		String querySql = "select * from " + PLAYLIST_TABLE
				+ " where PLATLIST_NAME=? and FILENAME=?";
		Cursor c = db.rawQuery(querySql, new String[] {
				String.valueOf(playlist_name), String.valueOf(filename) });
		// An entry with the same playlist name and file is skipped.
		if (hasRow(c)) {
			return;
		}
		String sql = "insert into " + PLAYLIST_TABLE + " values(?,?)";
		db.execSQL(sql, new Object[] { String.valueOf(playlist_name),
				String.valueOf(filename) });
	}

	/**
	 * query playlist
	 * 
	 * @param platlist_name
	 * @return
	 */
	public ArrayList<File> queryPlaylist(String platlist_name) {
		ArrayList<File> fileList = null;
		String sql = "select FILENAME from " + PLAYLIST_TABLE
				+ " where PLATLIST_NAME=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(platlist_name) });
		if (c != null) {
			fileList = new ArrayList<File>();
			while (c.moveToNext()) {
				String filename = getValue(c, "FILENAME");
				if (filename != null) {
					filename = filename.replaceAll("\\*", "'");
				}
				File file = new File(filename);
				// Entries whose file no longer exists are left out of the result but stay in the
				// table.
				if (file.exists()) {
					fileList.add(file);
				}
			}
			c.close();
			// File ordering compares path names, so the list is in path order.
			Collections.sort(fileList);
		}
		return fileList;
	}

	/**
	 * delete a playlist name and its entries
	 * 
	 * @param playlistName
	 */
	public void deletePlaylistName(String playlistName) {
		String sql = "select * from " + PLAYLIST_NAME_TABLE
				+ " where PLATLIST_NAME = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(playlistName) });
		// When the name is not in the names table, nothing is deleted, including any entries
		// stored under that name.
		if (!hasRow(c)) {
			return;
		}
		String delsql = "delete from " + PLAYLIST_NAME_TABLE
				+ " where PLATLIST_NAME=?";
		db.execSQL(delsql, new Object[] { String.valueOf(playlistName) });
		// A null filename makes deletePlaylist remove every entry of the playlist.
		deletePlaylist(playlistName, null);
	}

	/**
	 * delete playlist,if filename is null then delete platlist with playlistName
	 * 
	 * @param playlistName
	 * @param filename
	 */
	public void deletePlaylist(String playlistName, String filename) {
		if (filename != null) {
			// Uses the same encoding as addPlaylist so that the stored value matches.
			filename = filename.replaceAll("'", "*");
		}
		String sql = "select * from " + PLAYLIST_TABLE
				+ " where PLATLIST_NAME=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(playlistName) });
		// Only the playlist name is checked here, not the file.
		if (!hasRow(c)) {
			return;
		}
		String delsql = "delete from " + PLAYLIST_TABLE
				+ " where PLATLIST_NAME=?"
				+ (filename == null ? "" : " and FILENAME=?");
		// The argument array matches the number of placeholders chosen above, one or two.
		db.execSQL(delsql, filename == null ? new Object[] { String.valueOf(playlistName) }
				: new Object[] { String.valueOf(playlistName), filename });
	}

	/* ------------------------------------playlist database operate end-----------------------------------------------------------------*/

	/* ----------------------------------yoga action describe table begin---------------------------------------------------------------*/
	/**
	 * add action description
	 * 
	 * @param actionDetailName
	 * @param actionDetailDesc
	 */
	public void addActionDesc(String actionDetailName, String actionSubject,
			String actionDetailDesc) {
		// There is no duplicate check, so repeated calls add repeated rows; clearDesc empties the
		// table.
		final String sql = "insert into " + YOGA_ACTION_DESC_TABLE + " values(?,?,?)";
		db.execSQL(sql, new Object[] { String.valueOf(actionDetailName),
				String.valueOf(actionSubject), String.valueOf(actionDetailDesc) });
	}

	/**
	 * query action description,if actionDetailName=null then query all yoga action
	 * describe
	 * 
	 * @param actionDetailName
	 * @return
	 */
	public List<YogaDeacBean> queryActionDesc(String actionDetailName) {
		List<YogaDeacBean> list = null;
		String sql = "select ACTION_DETAIL_NAME,ACTION_SUBJECT_NAME,ACTION_DETAIL_DESC from "
				+ YOGA_ACTION_DESC_TABLE;
		if (actionDetailName != null) {
			// Unlike the other methods, this one does not apply String.valueOf, so null really
			// means "no filter" and returns every row.
			sql += " where ACTION_DETAIL_NAME=?";
		}
		Cursor c = db.rawQuery(sql, actionDetailName == null ? null
				: new String[] { actionDetailName });
		if (c != null) {
			list = new ArrayList<YogaDeacBean>();
			while (c.moveToNext()) {
				YogaDeacBean bean = new YogaDeacBean();
				bean.actionDetailName = getValue(c, "ACTION_DETAIL_NAME");
				bean.actionSubject = getValue(c, "ACTION_SUBJECT_NAME");
				bean.actionDetailDeac = getValue(c, "ACTION_DETAIL_DESC");
				list.add(bean);
			}
			c.close();
		}
		return list;
	}

	/** Whether c holds a row; c is closed */
	private boolean hasRow(Cursor c) {
		if (c == null) {
			return false;
		}
		// From the position before the first row, moveToNext is true only if the cursor has at
		// least one row.
		boolean has = c.moveToNext();
		c.close();
		return has;
	}

	/**
	 * read a string column of the current row
	 * 
	 * @param c
	 * @param name
	 * @return
	 */
	private String getValue(Cursor c, String name) {
		// Throws IllegalArgumentException if the column is not part of the query's result.
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	/**
	 * delete all describe of action
	 */
	public void clearDesc() {
		String sql = "delete from " + YOGA_ACTION_DESC_TABLE;
		db.execSQL(sql);
	}
	/* ----------------------------------yoga action describe table end---------------------------------------------------------------*/
}
