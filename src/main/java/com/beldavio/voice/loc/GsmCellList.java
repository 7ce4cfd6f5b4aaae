/*
 * A raw ArrayList of GsmCell with JSON export and a merge that keeps one entry per cell,
 * preferring the stronger signal.
 */
package com.beldavio.voice.loc;

import com.beldavio.voice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

final class GsmCellList extends ArrayList
{

  GsmCellList()
  {
    super();
    this.tag = "LeheLocationService";
  }

  final JSONArray toJsonArray()
  { 
    Iterator iter = super.iterator();
    JSONArray ja = new JSONArray();
    GsmCell cell;
    while (iter.hasNext())
    {
      cell = (GsmCell) iter.next();
      ja.put(cell.toJson());
    }

    return ja;
  }

  /**
   * For each incoming cell, scans this list for an equal cell (same mcc, mnc, lac and cid). A
   * match is replaced only when the incoming ASU is strictly higher, otherwise the incoming cell
   * is dropped. With no match it is appended. Example: an existing cell with ASU 10 is replaced by
   * an incoming ASU of 15, but an incoming 10 keeps the old entry.
   */
  final void merge(GsmCellList sub)
  {
    GsmCell sc;
    GsmCell mc;
    boolean replaced;
    int msize;
    int j;
    for (Iterator iter = sub.iterator(); iter.hasNext();)
    {
      sc = (GsmCell) iter.next();
      // The size is reread for every incoming cell, so cells appended earlier in this merge are
      // searched too, and duplicates inside sub also collapse.
      msize = this.size();

      replaced = false;
      for (j = 0; j < msize; j++)
      {
        mc = (GsmCell) this.get(j);
        if (!mc.equals(sc))
          continue;
        replaced = true;
        if (sc.signalAsu > mc.signalAsu)
        {
          super.set(j, sc);
          CommonUtils.logDebugWithTag(tag, "MERGE_VALID_REPLACE " + sc);
        }
        break;
      }

      if (!replaced)
      {
        super.add(sc);
        CommonUtils.logDebugWithTag(tag, "MERGE_VALID_ADD " + sc);
      }
    }
  }

  private final String tag;

}
