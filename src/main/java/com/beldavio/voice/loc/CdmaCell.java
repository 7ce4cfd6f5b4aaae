/*
 * Holds one CDMA base station's identifiers and coordinates and turns them into a JSON cell entry
 * for a location request. Equality compares only mcc, system id, network id and base station id,
 * so two observations of the same station are equal whatever their mnc or coordinates.
 */
package com.beldavio.voice.loc;

import org.json.JSONObject;

final class CdmaCell
{

  CdmaCell(int mcc, int mnc, int sid, int nid, int bid, int lat, int lon)
  {
    this.mcc = mcc;
    this.mnc = mnc;
    this.systemId = sid;
    this.networkId = nid;
    this.baseStationId = bid;
    this.latitude = lat;
    this.longitude = lon;
  }

  /**
   * The CDMA ids go under GSM-style keys: the base station id as cell_id, the network id as
   * location_area_code and the system id as mobile_network_code, with age fixed at 0. The mnc,
   * latitude and longitude are not sent. If any put throws, an empty object is returned, so
   * callers never get null.
   */
  final JSONObject toJson()
  {
    JSONObject json = null;
    try
    {
      json = new JSONObject();
      json.put("cell_id", baseStationId);
      json.put("location_area_code", networkId);
      json.put("mobile_country_code", mcc);
      json.put("mobile_network_code", systemId);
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
    if (o != null && o instanceof CdmaCell)
    {
      CdmaCell other = (CdmaCell) o;
      equal = other.mcc == mcc && other.systemId == systemId && other.baseStationId == baseStationId && other.networkId == networkId;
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

    sb.append("sid").append("=").append(systemId).append(",");
    sb.append("nid").append("=").append(networkId).append(",");

    sb.append("bid").append("=").append(baseStationId).append(",");
    sb.append("bid").append("=").append(latitude).append(",");
    sb.append("bid").append("=").append(longitude);
    return sb.append("]").toString();
  }

  int mcc;
  int mnc;
  int systemId;
  int networkId;
  int baseStationId;
  int latitude;
  int longitude;
}
