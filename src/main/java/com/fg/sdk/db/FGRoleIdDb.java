/*
 * Keeps one role record (role id, name and level) per user id in fg_user_role, in role_info.db
 * opened through FGSQLiteHelper at version 3. save looks up the user on an already open database
 * and then either inserts or updates, closing once at the end. The inner helpers neither open nor
 * close and rely on that. The level column is read and written only when the table actually has
 * it, so a table without role_level still works.
 */
package com.fg.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.sdk.dto.FGRoleIdInfo;

public class FGRoleIdDb {

	private static final int VERSION = 3;
	private SQLiteDatabase database;
	private FGSQLiteHelper dbHelper;

	public static final String TABLE_NAME = "fg_user_role";

	public static String USER_ID = "user_id";
	public static String USER_ROLEID = "role_id";
	public static String USER_ROLENAME = "role_name";
	public static String USER_ROLELEVEL = "role_level";

	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
			+ FGSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ USER_ID + " varchar ," + USER_ROLEID + " varchar ,"
			+ USER_ROLENAME + " varchar ," + USER_ROLELEVEL + " varchar );";

	public FGRoleIdDb(Context context, boolean isCache) {
		this.dbHelper = new FGSQLiteHelper(context, VERSION, "role_info.db",
				TABLE_NAME, sql, isCache);
	}

	/**
	 * Runs against whatever database open() last set and leaves it open, so call it only between
	 * open() and close(); returns the last matching row, or null.
	 */
	private FGRoleIdInfo queryInner(String userId) {
		Cursor cursor = null;
		FGRoleIdInfo roleIdInfo = null;
		try {
			cursor = this.database.rawQuery(
					"select * from fg_user_role where " + USER_ID + "=?",
					new String[] { userId });

			while (cursor.moveToNext()) {
				roleIdInfo = new FGRoleIdInfo();
				roleIdInfo.setUserId(cursor.getString(cursor
						.getColumnIndex(USER_ID)));
				roleIdInfo.setRoleId(cursor.getString(cursor
						.getColumnIndex(USER_ROLEID)));
				roleIdInfo.setRoleName(cursor.getString(cursor
						.getColumnIndex(USER_ROLENAME)));
				// getColumnIndex returns -1 for an absent column, so the level stays unset instead
				// of making the read fail.
				if (cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
					roleIdInfo.setLevel(cursor.getString(cursor
							.getColumnIndex(USER_ROLELEVEL)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return roleIdInfo;

	}

	private void update(FGRoleIdInfo roleIdInfo) {
		open();
		ContentValues values = new ContentValues();
		values.put(USER_ROLEID, roleIdInfo.getRoleId());
		values.put(USER_ROLENAME, roleIdInfo.getRoleName());

		if (dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
			values.put(USER_ROLELEVEL, roleIdInfo.getLevel());
		}

		this.database.update(TABLE_NAME, values, USER_ID + "=?",
				new String[] { roleIdInfo.getUserId() });
		close();
	}

	/**
	 * Writes the role id, the name and, when that column exists, the level to rows matching the
	 * user id, using the connection the caller already opened.
	 */
	private void updateInner(FGRoleIdInfo roleIdInfo) {
		ContentValues values = new ContentValues();
		values.put(USER_ROLEID, roleIdInfo.getRoleId());
		values.put(USER_ROLENAME, roleIdInfo.getRoleName());

		if (dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
			values.put(USER_ROLELEVEL, roleIdInfo.getLevel());
		}
		this.database.update(TABLE_NAME, values, USER_ID + "=?",
				new String[] { roleIdInfo.getUserId() });
	}

	public void close() {
		this.dbHelper.close();
	}

	public void open() {
		this.database = dbHelper.getWritableDatabase();
	}

	/**
	 * Opens, reads the last row for userId and closes; null means no row matched or an exception
	 * came before any row was read.
	 */
	public FGRoleIdInfo query(String userId) {
		open();

		Cursor cursor = null;
		FGRoleIdInfo roleIdInfo = null;
		try {
			cursor = this.database.rawQuery(
					"select * from fg_user_role where " + USER_ID + "=?",
					new String[] { userId });

			while (cursor.moveToNext()) {
				roleIdInfo = new FGRoleIdInfo();
				roleIdInfo.setUserId(cursor.getString(cursor
						.getColumnIndex(USER_ID)));
				roleIdInfo.setRoleId(cursor.getString(cursor
						.getColumnIndex(USER_ROLEID)));
				roleIdInfo.setRoleName(cursor.getString(cursor
						.getColumnIndex(USER_ROLENAME)));
				if (cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
					roleIdInfo.setLevel(cursor.getString(cursor
							.getColumnIndex(USER_ROLELEVEL)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return roleIdInfo;
	}

	public void save(FGRoleIdInfo roleIdInfo) {
		open();
		// Checking on the same connection before writing keeps one row per user id, because a new
		// row is inserted only when none matches.
		FGRoleIdInfo queryInner = queryInner(roleIdInfo.getUserId());
		if (queryInner == null) {
			ContentValues values = new ContentValues();
			values.put(USER_ID, roleIdInfo.getUserId());
			values.put(USER_ROLEID, roleIdInfo.getRoleId());
			values.put(USER_ROLENAME, roleIdInfo.getRoleName());

			if (dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
				values.put(USER_ROLELEVEL, roleIdInfo.getLevel());
			}
			this.database.insert(TABLE_NAME, null, values);
		} else {
			updateInner(roleIdInfo);
		}
		close();
	}

}
