/*
 * Wraps TelephonyManager to describe the phone and to build the current cell observations.
 * getGsmCells returns the serving GSM cell plus its neighbours, and getCdmaCell returns the
 * serving CDMA base station. Operator strings and the cell location are captured once in the
 * constructor; the cell getters query the manager again for a fresh cell location. startListening
 * registers SignalListener so signalStrength follows the latest reading; until the first callback
 * it stays 0.
 */
package com.beldavio.voice.loc;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.beldavio.voice.utils.CommonUtils;

import java.util.List;

public final class TelephonyHelper
{

  public TelephonyHelper(Context context)
  {
    this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    this.tag = "LeheLocationService";

    this.listener = new SignalListener(this);
    this.networkType = telephonyManager.getNetworkType();
    this.phoneType = telephonyManager.getPhoneType();
    this.subscriberId = telephonyManager.getSubscriberId();
    this.networkOperator = telephonyManager.getNetworkOperator();
    this.networkOperatorName = telephonyManager.getNetworkOperatorName();
    this.simOperator = telephonyManager.getSimOperator();
    this.simOperatorName = telephonyManager.getSimOperatorName();
    this.cellLocation = telephonyManager.getCellLocation();
    CommonUtils.logDebugWithTag(tag, this.describe());
  }

  /**
   * Uses the operator strings captured in the constructor, so a later network change is not seen.
   * The network operator is preferred, with the SIM operator as the fallback when it is empty or
   * not 5 or 6 characters long. The first three digits become mcc and the rest become mnc, so
   * "31005" gives mcc 310 and mnc 5. Returns false, leaving mcc and mnc unchanged, when neither
   * string is usable. A non-numeric string throws NumberFormatException.
   */
  private boolean parseOperatorCodes()
  {
    String operator = networkOperator;
    if (TextUtils.isEmpty(operator) || (operator.length() != 5 && operator.length() != 6))
      operator = simOperator;
    if (!TextUtils.isEmpty(operator) && operator.length() >= 5)
    {
      mcc = Integer.parseInt(operator.substring(0, 3));
      mnc = Integer.parseInt(operator.substring(3));
      return true;
    }
    return false;
  }

  /**
   * A multi-line debug dump. deviceId and the isGsm/isCdma/isWcdma checks are read live; the other
   * values come from the constructor snapshot. A null cell location prints nothing after "=".
   */
  public final String describe()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("TelephonyInfo");
    sb.append("[").append("\n");
    sb.append("  deviceId").append("=").append(telephonyManager.getDeviceId()).append("\n");
    sb.append("  networkType").append("=").append(networkType).append("\n");
    sb.append("  phoneType").append("=").append(phoneType).append("\n");

    sb.append("  celllocation").append("=");
    if (cellLocation instanceof CdmaCellLocation)
      sb.append("CdmaCellLocation");
    else if (cellLocation instanceof GsmCellLocation)
      sb.append("GsmCellLocation");
    else if (cellLocation != null)
      sb.append(cellLocation.getClass().getSimpleName());
    sb.append("\n");

    sb.append("  isGsm").append("=").append(isGsm()).append("\n");
    sb.append("  isCdma").append("=").append(isCdma()).append("\n");
    sb.append("  isWcdma").append("=").append(isWcdma()).append("\n");

    sb.append("  subscriberId").append("=").append(subscriberId).append("\n");
    sb.append("  networkOperator").append("=").append(networkOperator).append("\n");
    sb.append("  networkOperatorName").append("=").append(networkOperatorName).append("\n");
    sb.append("  simOperator").append("=").append(simOperator).append("\n");
    sb.append("  simOperatorName").append("=").append(simOperatorName).append("\n");

    sb.append("]").append("\n");
    return sb.toString();
  }

  /**
   * Must be paired with stopListening, which passes LISTEN_NONE for the same listener object.
   */
  final void startListening()
  {
    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
  }

  final void stopListening()
  {
    telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
  }

  /**
   * Returns null unless the operator codes parse and the current cell location is a
   * CdmaCellLocation. parseOperatorCodes runs first because it sets the mcc and mnc used here.
   */
  public final CdmaCell getCdmaCell()
  {
    CdmaCell cell = null;

    if (parseOperatorCodes())
    {
      CellLocation cellLocation = telephonyManager.getCellLocation();
      if (cellLocation != null && (cellLocation instanceof CdmaCellLocation))
      {
        CdmaCellLocation cdmaLoc = (CdmaCellLocation) cellLocation;
        cell = new CdmaCell(this.mcc, this.mnc, cdmaLoc.getSystemId(), cdmaLoc.getNetworkId(), cdmaLoc.getBaseStationId(), cdmaLoc.getBaseStationLatitude(),
            cdmaLoc.getBaseStationLongitude());
      }
    }

    return cell;
  }

  /**
   * Never returns null. The list is empty when the operator codes don't parse, the location isn't
   * GSM, or the serving cid is 0, negative or 65535. The serving cell goes first, with the last
   * SignalListener reading as its ASU. Each neighbour with a valid cid follows, with its getRssi()
   * value stored as ASU. Neighbours are read only when the serving cell is valid.
   */
  public final GsmCellList getGsmCells()
  {
    GsmCellList cellLocs = new GsmCellList();
    GsmCellLocation gsmLoc = null;
    if (parseOperatorCodes())
    {
      CellLocation cellLocation = telephonyManager.getCellLocation();
      if (cellLocation != null && (cellLocation instanceof GsmCellLocation))
      {
        gsmLoc = (GsmCellLocation) cellLocation;
        int cid = gsmLoc.getCid();
        if (cid > 0 && cid != 65535)
        {
          cellLocs.add(new GsmCell(mcc, mnc, gsmLoc.getLac(), cid, signalStrength));

          List<NeighboringCellInfo> cells = telephonyManager.getNeighboringCellInfo();
          GsmCell peerCell;
          if (cells != null)
          {
            for (NeighboringCellInfo neighboringCellInfo : cells)
            {
              int lac = neighboringCellInfo.getLac();
              cid = neighboringCellInfo.getCid();
              if (cid > 0 && cid != 65535)
              {
                peerCell = new GsmCell(mcc, mnc, lac, cid, neighboringCellInfo.getRssi());
                cellLocs.add(peerCell);
              }
            }
          }
        }
      }
    }

    return cellLocs;
  }

  public final boolean isCdma()
  {
    return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
  }

  public final boolean isGsm()
  {
    return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
  }

  public final boolean isWcdma()
  {
    int type = telephonyManager.getNetworkType();
    switch (type)
    {
    case TelephonyManager.NETWORK_TYPE_UMTS:
    case TelephonyManager.NETWORK_TYPE_HSDPA:
    case TelephonyManager.NETWORK_TYPE_HSPA:
    case TelephonyManager.NETWORK_TYPE_HSUPA:
      return true;
    default:
      return false;
    }
  }

  private final String tag;
  private final PhoneStateListener listener;
  private TelephonyManager telephonyManager;

  private int networkType;
  private int phoneType;

  private String subscriberId;

  private String networkOperator;
  private String networkOperatorName;
  private String simOperator;
  private String simOperatorName;

  private int mcc;
  private int mnc;

  /**
   * Package-visible so that SignalListener can write it.
   */
  int signalStrength;
  private CellLocation cellLocation;
}
