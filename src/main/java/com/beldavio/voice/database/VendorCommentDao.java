/*
 * Stores and reads the comment notices of one vendor in the vendor_comment table, through a
 * database handle the caller opens and keeps open. replaceComments clears a vendor's rows and
 * writes a new list; loadComments returns them as Notice objects, newest first. Both catch
 * exceptions and return what they have so far instead of throwing.
 */
package com.beldavio.voice.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldavio.voice.model.Notice;

import java.util.ArrayList;

public final class VendorCommentDao
{
  /**
   * Deletes every row with a matching vendorId, then inserts one row per notice and returns how
   * many inserts succeeded. No transaction wraps these steps, so an exception after the delete
   * keeps the rows written before it; a null list throws before the delete and returns 0.
   */
  public static int replaceComments(SQLiteDatabase db, ArrayList notices, String vendorId)
  {
    int insertCount = 0;
    try
    {
      int count = notices.size();
      db.delete("vendor_comment", "vendorId=?", new String[] { vendorId });
      Notice notice = null;
      for (int i = 0; i < count; i++) {
        notice = (Notice)notices.get(i);
        ContentValues values = new ContentValues();
        values.put("id", notice.id);
        // The stored vendorId comes from each notice, so replaced rows match vendorId
        // only when the two are equal.
        values.put("vendorId", notice.vendorId);
        values.put("message", notice.content);
        values.put("sourceName", notice.sourceName);
        values.put("commitTime", notice.commitTime);
        values.put("commentsCount", Integer.valueOf(notice.commentsCount));
        long rowid = db.insert("vendor_comment", null, values);
        if (rowid != -1L) {
          insertCount++;
        }

        String message = "vendor_comment insert rowid=" + rowid;
      }

      String message = "vendor_comment insert inserted=" + insertCount;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return insertCount;
  }

  public static ArrayList loadComments(SQLiteDatabase db, String vendorId)
  {
    ArrayList resultset = new ArrayList();
    Cursor cursor = null;
    Notice notice = null;
    try {
      // Sorts by commitTime descending, so the latest comments come first when the stored times
      // sort in time order.
      cursor = db.query("vendor_comment", null, "vendorId=?", new String[] { vendorId }, null, null, "commitTime desc");
      if ((cursor != null) && (cursor.getCount() > 0)) {
        while (cursor.moveToNext())
        {
          notice = null;
          if ((cursor != null) && (!cursor.isClosed())) {
            notice = new Notice();
            notice.id = cursor.getString(cursor.getColumnIndex("id"));
            notice.vendorId = cursor.getString(cursor.getColumnIndex("vendorId"));
            notice.content = cursor.getString(cursor.getColumnIndex("message"));
            notice.sourceName = cursor.getString(cursor.getColumnIndex("sourceName"));
            notice.commitTime = cursor.getString(cursor.getColumnIndex("commitTime"));
            notice.commentsCount = cursor.getInt(cursor.getColumnIndex("commentsCount"));
          }
          resultset.add(notice);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Holds the rows read before any exception, or an empty list when nothing matches; it is never
    // null.
    return resultset;
  }
}
