/*
 * Caches one resource record (plugin package and version, game name, platform, game code, three
 * orientation integers and two strings) in the fg_app_res table of res_info.db, opened through
 * FGSQLiteHelper. save replaces the whole table content with a single row, and query reads it back
 * into an FGResInfo. Callers therefore see the last saved record, or null when nothing is stored.
 * Each public data method opens the database on entry and closes the helper before returning.
 */
package com.fg.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.sdk.util.dto.FGResInfo;

public class FGResDB
{
  public static final String TABLE_NAME = "fg_app_res";
  public static String ID = "_id";
  public static String pluginPackageName = "pluginPackageName";
  public static String pluginVersionCode = "pluginVersionCode";
  public static String gameName = "gameName";
  public static String platform = "platform";
  public static String gameCode = "gameCode";
  public static String orientationActivity = "orientationActivity";
  public static String orientationLogin = "orientationLogin";
  public static String orientationPay = "orientationPay";
  public static String gdSdkError = "gdSdkError";
  public static String gdOk = "gdOk";

  private static final int VERSION = 1;
  /**
   * The column order here does not matter to query, which looks up each value by column name.
   */
  String sql = " CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + pluginPackageName + " varchar ," + pluginVersionCode + " varchar ," + gameName + " varchar ," + platform + " varchar ," + gameCode + " varchar ," + orientationActivity + " integer ," + orientationLogin + " integer ," + orientationPay + " integer ," + gdSdkError + " varchar ," + gdOk + " varchar  );";
  private SQLiteDatabase database;
  private FGSQLiteHelper dbHelper;

  public FGResDB(Context context, boolean isCache)
  {
    this.dbHelper = new FGSQLiteHelper(context, VERSION, "res_info.db", TABLE_NAME, this.sql, isCache);
  }

  /**
   * Relies on database already being set by open(); it deletes all rows and resets the
   * autoincrement counter, so the next insert gets _id 1.
   */
  public void clear() {
    this.database.execSQL("DELETE FROM fg_app_res;");
    this.database.execSQL("update sqlite_sequence set seq=0 where name='fg_app_res'");
  }

  public void close() {
    this.dbHelper.close();
  }

  public void open()
  {
    this.database = this.dbHelper.getWritableDatabase();
  }

  /**
   * The loop overwrites res for each row and so returns the last one, or null with no rows; an
   * exception is printed rather than thrown, and a partly filled object may be returned.
   */
  public FGResInfo query() {
    open();
    Cursor cursor = null;
    FGResInfo res = null;
    try {
      cursor = this.database.rawQuery("select * from fg_app_res", null);

      while (cursor.moveToNext()) {
        res = new FGResInfo();
        res.setPluginPackageName(cursor.getString(cursor.getColumnIndex(pluginPackageName)));
        res.setPluginVersionCode(cursor.getString(cursor.getColumnIndex(pluginVersionCode)));
        res.setGameName(cursor.getString(cursor.getColumnIndex(gameName)));
        res.setPlatform(cursor.getString(cursor.getColumnIndex(platform)));
        res.setGameCode(cursor.getString(cursor.getColumnIndex(gameCode)));
        res.setOrientationActivity(cursor.getInt(cursor.getColumnIndex(orientationActivity)));
        res.setOrientationLogin(cursor.getInt(cursor.getColumnIndex(orientationLogin)));
        res.setOrientationPay(cursor.getInt(cursor.getColumnIndex(orientationPay)));
        res.setGdSdkError(cursor.getString(cursor.getColumnIndex(gdSdkError)));
        res.setGdOk(cursor.getString(cursor.getColumnIndex(gdOk)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    close();
    return res;
  }

  public void save(FGResInfo info) {
    open();
    // Emptying first means the table holds only the row inserted here, as long as save is the only
    // writer.
    clear();
    ContentValues values = new ContentValues();
    values.put(pluginPackageName, info.getPluginPackageName());
    values.put(pluginVersionCode, info.getPluginVersionCode());
    values.put(gameName, info.getGameName());
    values.put(platform, info.getPlatform());
    values.put(gameCode, info.getGameCode());
    values.put(orientationActivity, Integer.valueOf(info.getOrientationActivity()));
    values.put(orientationLogin, Integer.valueOf(info.getOrientationLogin()));
    values.put(orientationPay, Integer.valueOf(info.getOrientationPay()));
    values.put(gdSdkError, info.getGdSdkError());
    values.put(gdOk, info.getGdOk());
    this.database.insert(TABLE_NAME, null, values);
    close();
  }
}
