/*
 * Opens an SQLite database that, when isCache is set, is kept as a file in a folder under
 * FGInfoCoreUtil.GAME_FILE_PATH instead of the app's default location. The table name and its
 * create statement are passed in; onCreate runs that statement and onUpgrade drops and recreates
 * the table. getWritableDatabase records the handle it returns so close can shut it as well. If
 * the cache file cannot be created, it falls back to the normal helper path.
 */
package com.fg.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fg.fginfo.utils.FGInfoCoreUtil;

import java.io.File;

public class FGSQLiteHelper extends SQLiteOpenHelper {
	private String DB_NAME;
	private String TABLE_NAME;
	public static String ID = "_id";
	private String tableSql;
	private Context context;
	private boolean isCache;
	/**
	 * Target schema version, compared with the version stored in the file when a cached file is
	 * opened.
	 */
	private int newVersion;
	/**
	 * The database getWritableDatabase last gave out. close() closes it, because the helper's own
	 * close() doesn't know the ones openDatabase opened.
	 */
	private SQLiteDatabase openedDatabase;

	public FGSQLiteHelper(Context context, int newVersion, String DB_NAME,
			String TABLE_NAME, String sql, boolean isCache) {
		super(context, DB_NAME, null, newVersion);
		this.context = context;
		this.DB_NAME = DB_NAME;
		this.TABLE_NAME = TABLE_NAME;
		this.tableSql = sql;
		this.isCache = isCache;
		this.newVersion = newVersion;
	}

	/**
	 * 判断字段是否存在
	 * 
	 * @param db
	 * @param tableName
	 *            表名
	 * @param columnName
	 *            列名
	 * @return true:查询成功并存在 ；false:不存在或查询出错
	 */
	public boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;

		try {
			// LIMIT 0 returns no rows but still reports the table's columns, which is all
			// getColumnIndex needs; a missing table throws, which is caught and yields false.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor = db.rawQuery(sql, null);
			if (null != cursor
					&& cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * With isCache, the file lives under FGInfoCoreUtil.GAME_FILE_PATH plus the package name. The
	 * version check is done here, because openDatabase skips SQLiteOpenHelper's own onCreate and
	 * onUpgrade handling.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase mDatabase = null;
		if (isCache) {
			String fileDir = FGInfoCoreUtil.GAME_FILE_PATH
					+ context.getPackageName();
			String fileName = fileDir + File.separator + DB_NAME;
			File file = new File(fileName);
			File dirFile = new File(fileDir);
			if (!dirFile.exists()) {
				try {
					dirFile.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (file.exists()) {
				mDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(),
						null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				int lastVersion = mDatabase.getVersion();
				// An upgrade drops the table and recreates it, so stored rows are lost; the new
				// version is written only when onUpgrade did not throw.
				if (newVersion > lastVersion) {
					try {
						onUpgrade(mDatabase, lastVersion, newVersion);
						mDatabase.setVersion(newVersion);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				try {
					boolean createNewFile = file.createNewFile();
					if (createNewFile) {
						mDatabase = SQLiteDatabase.openDatabase(
								file.getAbsolutePath(), null,
								SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						// A new empty file has no schema yet, so the table is created and the
						// version stamped here directly.
						mDatabase.execSQL(tableSql);
						mDatabase.setVersion(newVersion);
					} else {
						throw new Exception("create dbfile failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// fall back to the default database location
					mDatabase = null;
				}
			}
		}
		if (mDatabase == null) {
			// Reached when isCache is false or file creation failed; SQLiteOpenHelper then runs
			// onCreate and onUpgrade itself as needed.
			mDatabase = super.getWritableDatabase();
		}
		openedDatabase = mDatabase;
		return mDatabase;
	}

	@Override
	public synchronized void close() {
		if (openedDatabase != null) {
			openedDatabase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
