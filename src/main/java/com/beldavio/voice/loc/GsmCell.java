/*
 * One GSM cell observation: country, network, area and cell codes plus the signal in ASU. It
 * serializes to a JSON cell-tower entry. Equality ignores the signal, which lets GsmCellList
 * recognise the same cell seen twice.
 */
package com.beldavio.voice.loc;

import org.json.JSONObject;

final class GsmCell
{
  GsmCell(int mcc, int mnc, int lac, int cid, int asu)
  {
    this.mcc = mcc;
    this.mnc = mnc;
    this.lac = lac;
    this.cid = cid;
    this.signalAsu = asu;
  }

  /**
   * Any exception during building yields an empty object rather than null.
   */
  final JSONObject toJson()
  {
    JSONObject json = null;
    try
    {
      json = new JSONObject();
      json.put("cell_id", cid);
      json.put("location_area_code", lac);
      json.put("mobile_country_code", mcc);
      json.put("mobile_network_code", mnc);
      // Converts ASU to dBm with the GSM rule dBm = 2 * ASU - 113, so an ASU of 20 is sent as -73.
      // toString prints the same derived value.
      json.put("signal_strength", signalAsu * 2 - 113);
      json.put("age", 0);
    }
    catch (Exception e)
    {
      json = new JSONObject();
    }
    return json;
  }

  @Override
  public final boolean equals(Object o)
  {
    boolean equal = false;
    if (o != null && o instanceof GsmCell)
    {
      GsmCell other = (GsmCell) o;
      equal = other.mcc == mcc && other.mnc == mnc && other.lac == lac && other.cid == cid;
    }
    return equal;
  }

  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getClass().getSimpleName());
    sb.append("[");
    sb.append("mcc").append("=").append(mcc).append(",");
    sb.append("mnc").append("=").append(mnc).append(",");
    sb.append("lac").append("=").append(lac).append(",");
    sb.append("cid").append("=").append(cid).append(",");
    sb.append("asu").append("=").append(signalAsu).append(",");
    sb.append("dBm").append("=").append(signalAsu * 2 - 113);
    sb.append("]");
    return sb.toString();
  }

  int cid;
  int lac;
  int mcc;
  int mnc;
  int signalAsu;
}
