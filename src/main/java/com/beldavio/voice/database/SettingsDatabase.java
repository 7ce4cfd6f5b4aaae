/*
 * Persists the app's search and account preferences held in a SearchFilter as a row of a SQLite
 * settings table, at schema version 3. toContentValues flattens a filter into columns, writing
 * boolean arrays as comma-separated "1"/"0" text and single booleans as "1"/"0"; loadSettings
 * reverses this with textToFlags and textToFlag. loadSettings stores the row's _id in the filter's
 * rowId, and updateSettings matches its row by that value, so updates reach a row only for a
 * filter that came from loadSettings. Each public method opens the database and closes it before
 * returning.
 */
package com.beldavio.voice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldavio.voice.utils.SearchFilter;

public final class SettingsDatabase
  extends SQLiteOpenHelper
{
  /**
   * Used only to construct the SearchFilter that loadSettings returns.
   */
  private Context context;

  public SettingsDatabase(Context context)
  {
    // Version 3 makes SQLiteOpenHelper call onCreate for a new file and onUpgrade for a database
    // created at version 1 or 2.
    super(context, "settings.db", null, 3);
    this.context = context;
  }

  private static String toFlagText(boolean value)
  {
    return value ? "1" : "0";
  }

  /**
   * Joins the flags as "1"/"0" separated by commas, e.g. {true,false,true} gives "1,0,1"; null or
   * empty input gives an empty string, which textToFlags reads back as null.
   */
  private static String flagsToText(boolean[] flags) {
    if ((flags == null) || (flags.length == 0))
      return "";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < flags.length; i++) {
      sb.append(toFlagText(flags[i])).append(",");
    }
    // Drops the comma appended after the last flag.
    return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
  }

  private static boolean textToFlag(String text)
  {
    // Only "1" after trimming counts as true; null, "0" or any other text is false.
    return (text != null) && (text.trim().equals("1"));
  }

  private static boolean[] textToFlags(String text) {
    if ((text == null) || (text.trim().length() == 0)) {
      return null;
    }

    // Entries are trimmed in textToFlag, so "1, 0" gives {true,false}; String.split discards
    // trailing empty entries, so "1,0," also gives two flags.
    String[] values = text.split(",");
    boolean[] flags = new boolean[values.length];

    for (int i = 0; i < values.length; i++) {
      flags[i] = textToFlag(values[i]);
    }

    return flags;
  }

  /**
   * Maps each filter field to its column; the column names must match those in onCreate and
   * onUpgrade.
   */
  private static ContentValues toContentValues(SearchFilter filter) {
    ContentValues values = new ContentValues();
    values.put("cuisines", flagsToText(filter.getCategoryFlags()));
    values.put("taboos", flagsToText(filter.getTasteFlags()));
    values.put("price", Integer.valueOf(filter.getPriceIndex()));
    values.put("priority", Integer.valueOf(filter.getOrderIndex()));
    values.put("distance", Integer.valueOf(filter.getRadiusIndex()));
    values.put("ambience", Integer.valueOf(filter.getAmbienceIndex()));
    values.put("sound", toFlagText(filter.isSoundEnabled()));
    values.put("addressmd5", filter.getContactsMd5());
    values.put("firstFriends", toFlagText(filter.isFirstFriendsVisit()));
    // Stamps the current time on every insert and update, so any last-update time held in the
    // filter is not written.
    values.put("lastuptime", Long.valueOf(System.currentTimeMillis()));
    values.put("newfavcount", Integer.valueOf(filter.getNewFavouriteCount()));
    values.put("lastphone", filter.getPhoneNumber());
    values.put("lastchecktime", filter.getLastCheckInTime());
    values.put("bindlatortime", filter.getBindLaterTime());
    values.put("mainland", toFlagText(filter.isMainland()));
    values.put("bindweibo", toFlagText(filter.isWeiboBound()));
    values.put("avatar_url", filter.avatarUrl);
    // listMode and weiboSync are put as Boolean rather than "1"/"0" text, and are read back
    // through textToFlag like the other flags.
    values.put("listMode", Boolean.valueOf(filter.isListMode()));
    values.put("weiboSync", Boolean.valueOf(filter.isWeiboSync()));
    return values;
  }

  public final long insertSettings(SearchFilter search)
  {
    // Stays 0 if the insert throws; otherwise SQLiteDatabase.insert gives the new _id, or -1 when
    // the row could not be inserted. The filter's rowId is not set here.
    long rowid = 0L;
    SQLiteDatabase db = getWritableDatabase();
    try {
      rowid = db.insert("settings", null, toContentValues(search));
      String message = "settings insert=" + rowid;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null)
        db.close();
    }
    return rowid;
  }

  /**
   * Reads the first row of the settings table into a new SearchFilter; returns null when the table
   * is empty or any read throws.
   */
  public final SearchFilter loadSettings()
  {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = null;

    try {
      // No order is given, so the row read is whichever SQLite returns first.
      cursor =db.query("settings", null, null, null, null, null, null);
      SearchFilter search=null;

      if ((cursor != null) && (cursor.getCount() > 0)) {
        if(cursor.moveToFirst()){
          search = new SearchFilter(context);
        }
        // The row's _id is kept in rowId because updateSettings uses it as the row key.
        search.setRowId(cursor.getInt(cursor
                .getColumnIndex("_id")));
        search.setCategoryFlags(textToFlags(cursor.getString(cursor
                .getColumnIndex("cuisines"))));
        search.setTasteFlags(textToFlags(cursor.getString(cursor
                .getColumnIndex("taboos"))));
        search.setPriceIndex(cursor.getInt(cursor
                .getColumnIndex("price")));
        search.setOrderIndex(cursor.getInt(cursor
                .getColumnIndex("priority")));
        search.setRadiusIndex(cursor.getInt(cursor
                .getColumnIndex("distance")));
        search.setAmbienceIndex(cursor.getInt(cursor
                .getColumnIndex("ambience")));
        search.setSoundEnabled(textToFlag(cursor.getString(cursor
                .getColumnIndex("sound"))));
        search.setContactsMd5(cursor.getString(cursor
                .getColumnIndex("addressmd5")));
        search.setFirstFriendsVisit(textToFlag(cursor.getString(cursor
                .getColumnIndex("firstFriends"))));
        // lastuptime is written as a number but read back as text through getString.
        search.setLastUpdateTime(cursor.getString(cursor
                .getColumnIndex("lastuptime")));
        search.setNewFavouriteCount(cursor.getInt(cursor
                .getColumnIndex("newfavcount")));
        search.setPhoneNumber(cursor.getString(cursor
                .getColumnIndex("lastphone")));
        search.setLastCheckInTime(cursor.getString(cursor
                .getColumnIndex("lastchecktime")));
        search.setBindLaterTime(cursor.getString(cursor
                .getColumnIndex("bindlatortime")));
        search.setMainland(textToFlag(cursor.getString(cursor
                .getColumnIndex("mainland"))));
        search.setWeiboBound(textToFlag(cursor.getString(cursor
                .getColumnIndex("bindweibo"))));
        search.avatarUrl=cursor.getString(cursor
                .getColumnIndex("avatar_url"));
        search.setListMode(textToFlag(cursor.getString(cursor
                .getColumnIndex("listMode"))));
        search.setWeiboSync(textToFlag(cursor.getString(cursor
                .getColumnIndex("weiboSync"))));
      }
      return search;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      // The database is closed after every load, so each call reopens it.
      if (db != null) {
        db.close();
      }
    }
  }

  public final void updateSettings(SearchFilter search)
  {
    SQLiteDatabase db = getWritableDatabase();
    try {
      // Matches the row by the _id that loadSettings stored in rowId. A filter without
      // that id updates no rows.
      int affectedRows = db.update("settings", toContentValues(search), "_id=?", new String[] { Long.toString(search.getRowId()) });
      String message = "settings updated=" + affectedRows;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null)
        db.close();
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    // These columns must match the ones written by toContentValues and rebuilt in onUpgrade.
    db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,cuisines TEXT,taboos TEXT,price SMALLINT,priority SMALLINT,distance SMALLINT,ambience TEXT,sound SMALLINT,addressmd5 TEXT,firstFriends SMALLINT,newfavcount INTEGER,lastphone TEXT,lastchecktime TEXT,lastuptime LONG,bindlatortime TEXT,mainland SMALLINT,bindweibo SMALLINT,avatar_url TEXT,listMode SMALLINT,weiboSync SMALLINT );");
  }

  // Rebuilds the table and copies the old rows, filling in columns added since the old version
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Copies the existing rows into a temporary table before settings is dropped, so the data
    // survives rebuilding the table with the current schema.
    db.execSQL("DROP TABLE IF EXISTS temp_settings");
    db.execSQL("CREATE TEMPORARY TABLE temp_settings AS SELECT * FROM settings");
    db.execSQL(" DROP TABLE IF EXISTS settings");
    db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,cuisines TEXT,taboos TEXT,price SMALLINT,priority SMALLINT,distance SMALLINT,ambience TEXT,sound SMALLINT,addressmd5 TEXT,firstFriends SMALLINT,newfavcount INTEGER,lastphone TEXT,lastchecktime TEXT,lastuptime LONG,bindlatortime TEXT,mainland SMALLINT,bindweibo SMALLINT,avatar_url TEXT,listMode SMALLINT,weiboSync SMALLINT );");
    // Version 1 rows lack the last five columns, so they get mainland 1, bindweibo 0, an empty
    // avatar_url, listMode 0 and weiboSync 1; _id values are copied as they are, so a stored rowId
    // still matches its row.
    if (oldVersion == 1) {
      String sql = "INSERT INTO settings SELECT _id,cuisines,taboos,price,priority,distance,ambience,sound,addressmd5,firstFriends,newfavcount,lastphone,lastchecktime,lastuptime,bindlatortime,1,0,'',0,1 FROM temp_settings";
      db.execSQL(sql);
    }
    else if (oldVersion == 2) {
      // Version 2 rows already have mainland, bindweibo and avatar_url; only listMode 0 and
      // weiboSync 1 are filled in. For any other old version no rows are copied.
      String sql = "INSERT INTO settings SELECT _id,cuisines,taboos,price,priority,distance,ambience,sound,addressmd5,firstFriends,newfavcount,lastphone,lastchecktime,lastuptime,bindlatortime,mainland,bindweibo,avatar_url,0,1 FROM temp_settings";
      db.execSQL(sql);
    }
    db.execSQL("DROP TABLE temp_settings");
  }
}
