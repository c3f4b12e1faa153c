/*
 * Keeps a length number per download path in the gdplugin table of FGDownloadSQLiteHelper's
 * database. Every public data method opens the writable database, runs one statement and closes
 * the helper again, so the database field holds a usable handle only during a call.
 */
package com.fg.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FGDownloadDB {

	private SQLiteDatabase database;
	private FGDownloadSQLiteHelper dbHelper;

	public FGDownloadDB(Context context) {
		this.dbHelper = new FGDownloadSQLiteHelper(context);
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Removes every row whose path equals the argument, including duplicates.
	 */
	public void delete(String downloadPath) {
		open();
		this.database.delete(
				FGDownloadSQLiteHelper.TABLE_NAME,
				new StringBuilder()
						.append(FGDownloadSQLiteHelper.DOWNLOAD_PATH)
						.append("=?").toString(),
				new String[] { downloadPath });
		close();
	}

	public void open() {
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Returns -1 when no row matches; when several rows match, the loop overwrites length on each
	 * pass, so the last row read wins.
	 */
	public int query(String downloadPath) {
		open();
		Cursor cursor = this.database.rawQuery("select * from "
				+ FGDownloadSQLiteHelper.TABLE_NAME + " where "
				+ FGDownloadSQLiteHelper.DOWNLOAD_PATH + "=?",
				new String[] { downloadPath });

		int length = -1;

		while (cursor.moveToNext()) {
			length = cursor.getInt(cursor
					.getColumnIndex(FGDownloadSQLiteHelper.DOWNLOAD_LENGTH));
		}
		cursor.close();
		close();
		return length;
	}

	/**
	 * Inserts without checking for an existing row, so calling this twice for one path leaves two
	 * rows; call update or delete instead when the path may already be stored.
	 */
	public void save(String downloadPath, int downloadLength) {
		open();
		ContentValues values = new ContentValues();
		values.put(FGDownloadSQLiteHelper.DOWNLOAD_PATH, downloadPath);
		values.put(FGDownloadSQLiteHelper.DOWNLOAD_LENGTH, Integer.valueOf(downloadLength));
		this.database.insert(FGDownloadSQLiteHelper.TABLE_NAME, null, values);
		close();
	}

	public void update(String downloadPath, int downloadLength) {
		open();
		ContentValues values = new ContentValues();
		values.put(FGDownloadSQLiteHelper.DOWNLOAD_LENGTH, Integer.valueOf(downloadLength));
		this.database.update(FGDownloadSQLiteHelper.TABLE_NAME, values,
				new StringBuilder().append(FGDownloadSQLiteHelper.DOWNLOAD_PATH)
						.append("=?").toString(), new String[] { downloadPath });
		close();
	}
}
