/*
 * Opens a fixed database file, gddownload.db at version 1, and defines its single table with an
 * autoincrement id, a path text column and an integer length column.
 */
package com.fg.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FGDownloadSQLiteHelper extends SQLiteOpenHelper
{

  public static final String TABLE_NAME = "gdplugin";
  public static String ID = "_id";
  public static String DOWNLOAD_PATH = "downloadpath";
  public static String DOWNLOAD_LENGTH = "downloadlength";
  private static final String DB_NAME = "gddownload.db";
  private static final int VERSION = 1;

  String sql = " CREATE TABLE gdplugin (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DOWNLOAD_PATH + " varchar ," + DOWNLOAD_LENGTH + " INTEGER );";

  public FGDownloadSQLiteHelper(Context context)
  {
    super(context, DB_NAME, null, VERSION);
  }

  public void onCreate(SQLiteDatabase db) {
    db.execSQL(sql);
  }

  /**
   * Drops and recreates the table, so stored download lengths are lost whenever the version rises.
   */
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS gdplugin");
    onCreate(db);
  }
}
