/*
 * Stores one logged-in user record in the fg_app_user table of login_info.db, opened through
 * FGSQLiteHelper, which puts the file in a cache folder when isCache is set. save empties the
 * table before inserting, so after a save there is one row, and query returns it or null when the
 * table is empty. Each public data method opens and closes the helper itself, except clear, which
 * works on the handle the caller opened.
 */
package com.fg.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.sdk.dto.FGInfoUser;

public class FGInfoUserDB
{
  public static final String TABLE_NAME = "fg_app_user";
  public static String ID = "_id";
  public static String FG_INFO_USER_ID = "userid";
  public static String FG_INFO_USER_TYPE = "logintype";
  public static String FG_INFO_USER_SESSION_ID = "sessionid";
  public static String FG_INFO_USER_TOKEN = "token";
  public static String FG_INFO_USER_NAME = "showname";
  private static final int VERSION = 1;

  String sql = " CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + FG_INFO_USER_ID + " varchar ," + FG_INFO_USER_TYPE + " integer ," + FG_INFO_USER_SESSION_ID + " varchar ," + FG_INFO_USER_TOKEN + " varchar ," + FG_INFO_USER_NAME + " varchar  );";
  private SQLiteDatabase database;
  private FGSQLiteHelper dbHelper;

  public FGInfoUserDB(Context context, boolean isCache)
  {
    this.dbHelper = new FGSQLiteHelper(context, VERSION, "login_info.db", TABLE_NAME, this.sql, isCache);
  }

  /**
   * Needs open() to have run first, because it uses the database field directly; resetting
   * sqlite_sequence makes the next autoincrement _id start again at 1.
   */
  public void clear() {
    this.database.execSQL("DELETE FROM fg_app_user;");
    this.database.execSQL("update sqlite_sequence set seq=0 where name='fg_app_user'");
  }

  public void close() {
    this.dbHelper.close();
  }

  public void open()
  {
    this.database = this.dbHelper.getWritableDatabase();
  }

  /**
   * Reads every row and keeps the last, returning null for an empty table; an exception is
   * printed, not thrown, and whatever was built so far is returned.
   */
  public FGInfoUser query() {
    open();
    Cursor cursor = null;
    FGInfoUser user = null;
    try {
      cursor = this.database.rawQuery("select * from fg_app_user", null);

      while (cursor.moveToNext()) {
        user = new FGInfoUser();
        user.setUserid(cursor.getString(cursor.getColumnIndex(FG_INFO_USER_ID)));
        user.setLoginType(cursor.getInt(cursor.getColumnIndex(FG_INFO_USER_TYPE)));
        user.setSessionid(cursor.getString(cursor.getColumnIndex(FG_INFO_USER_SESSION_ID)));
        user.setToken(cursor.getString(cursor.getColumnIndex(FG_INFO_USER_TOKEN)));
        user.setShowname(cursor.getString(cursor.getColumnIndex(FG_INFO_USER_NAME)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    close();
    return user;
  }

  public void save(FGInfoUser user) {
    open();
    // Clearing on the connection just opened keeps the table at a single row.
    clear();
    ContentValues values = new ContentValues();
    values.put(FG_INFO_USER_ID, user.getUserid());
    values.put(FG_INFO_USER_TYPE, Integer.valueOf(user.getLoginType()));
    values.put(FG_INFO_USER_SESSION_ID, user.getSessionid());
    values.put(FG_INFO_USER_TOKEN, user.getToken());
    values.put(FG_INFO_USER_NAME, user.getShowname());
    this.database.insert("fg_app_user", null, values);
    close();
  }

  /**
   * Changes only the login type and show name of rows whose user id equals userid; session id and
   * token keep their stored values, and nothing changes when no row matches.
   */
  public void update(String userid, FGInfoUser user)
  {
    open();
    ContentValues values = new ContentValues();
    values.put(FG_INFO_USER_TYPE, Integer.valueOf(user.getLoginType()));
    values.put(FG_INFO_USER_NAME, user.getShowname());
    this.database.update("fg_app_user", values, new StringBuilder().append(FG_INFO_USER_ID).append("=?").toString(), new String[] { userid });
    close();
  }
}
