/*
 * Runs one location cycle as a state machine over the finder's shared state field, driven by
 * message codes 1 to 6 on this handler's thread. Code 1 clears the last cycle, and code 2 polls
 * GSM cells every 200 ms while state is 2. Code 3 (sent by WifiScanReceiver) snapshots the radio
 * type, cells and wifi, then starts LookupThread and GoogleLocationThread. Code 4 from the Google
 * thread, or the 23-second timeout, triggers code 5, which picks the result and tells the
 * listener. Code 6 then returns state to 1. Each code first checks state or resultLocation, so
 * stale, repeated or late messages do nothing.
 */
package com.beldavio.voice.loc;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.beldavio.lhlib.AS;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.model.LatLng;
import com.beldavio.voice.utils.CommonUtils;

final class LocationHandler extends Handler {

    public LocationHandler(LocationFinder service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        CommonUtils.logDebugWithTag("LeheLocationService", "HANDLE_MESSAGE:" + msg.what + " " + msg.obj + " " + service.state);

        // If the finder has put a different handler in place, this handler's queued messages, such
        // as a delayed code 2 or 5, are dropped here.
        if (service.handler != this) {
            CommonUtils.logDebugWithTag("LeheLocationService", "looper != this");
            return;
        }

        switch (msg.what) {
            // Code 1 does not change state.
            case 1:
                // Code 1 clears every result from the previous cycle; resultLocation must be null
                // here or code 5 returns at once.
                this.cellTowers = new GsmCellList();
                this.activeCells = null;
                this.cdmaTower = null;
                this.service.resultLocation = null;
                this.service.cellWifiLocation = null;
                this.service.anttnaLocation = null;
                this.service.googleLocation = null;
                this.service.lastGpsLocation = null;
                this.service.lastNetworkLocation = null;
                break;
            case 2:
                // Returning without rescheduling ends the 200 ms poll once state has left 2.
                if (this.service.state != 2) return;
                // cellTowers is null until code 1 has run. In that case no cells are merged, but
                // polling continues.
                if (this.cellTowers != null)
                    this.cellTowers.merge(this.service.telephonyHelper.getGsmCells());

                // Each poll merges into the same list; during an 8-second wifi wait this runs
                // about 40 times.
                sendEmptyMessageDelayed(2, 200L);
                break;
            case 3:
                // Both the scan-result broadcast and the delayed 8-second message can deliver code
                // 3; only the first one finds state 2.
                if (this.service.state != 2)
                    return;
                // Stops the cell poll, so the list handed to the threads below is no longer merged
                // into.
                removeMessages(2);
                this.service.state = 3;

                String radioType;
                // WCDMA is checked before CDMA, and any radio that is neither, unknown included,
                // is labelled gsm.
                if (this.service.telephonyHelper.isWcdma()) {
                    radioType = "wcdma";
                } else {
                    if (this.service.telephonyHelper.isCdma()) {
                        radioType = "cdma";
                    } else {
                        radioType = "gsm";
                    }
                }
                // A CDMA phone sends its single CDMA cell and no list, while every other radio
                // sends the polled GSM list. As a result, activeCells and cdmaTower are never both
                // set.
                if (this.service.telephonyHelper.isCdma()) {
                    CommonUtils.logDebugWithTag("LeheLocationService", new StringBuilder()
                            .append("cellInfoManager.isCdma()").toString());
                    this.activeCells = null;
                    this.cdmaTower = this.service.telephonyHelper.getCdmaCell();
                } else if (this.service.telephonyHelper.isWcdma()) {
                    CommonUtils.logDebugWithTag("LeheLocationService", new StringBuilder()
                            .append("cellInfoManager.isWcdma()").toString());
                    this.activeCells = this.cellTowers;
                    this.cdmaTower = null;
                } else if (this.service.telephonyHelper.isGsm()) {
                    CommonUtils.logDebugWithTag("LeheLocationService", new StringBuilder()
                            .append("cellInfoManager.isGsm()").toString());
                    this.activeCells = this.cellTowers;
                    this.cdmaTower = null;
                } else {
                    CommonUtils.logDebugWithTag("LeheLocationService", new StringBuilder()
                            .append("cellInfoManager.isUnknown()").toString());
                    this.activeCells = this.cellTowers;
                    this.cdmaTower = null;
                }
                // Wifi is read once here, after the scan or wait that produced code 3.
                this.wifiTowers = this.service.wifiHelper.scanWifiTowers();

                if (this.cellThread != null)
                    this.cellThread = null;
                if (this.googleThread != null) {
                    this.googleThread = null;
                }
                // Both threads receive the same cell, wifi and CDMA objects.
                this.cellThread = new LookupThread(this.service,
                        this.activeCells, this.wifiTowers, this.cdmaTower);
                this.googleThread = new GoogleLocationThread(this.service,
                        this.activeCells, this.wifiTowers, this.cdmaTower, radioType);


                if (this.cellThread != null) this.cellThread.start();
                if (googleThread != null) this.googleThread.start();

                // Code 4 from the Google thread is handled on this handler's thread only after
                // this case returns, so it always finds state 4.
                this.service.state = 4;

                // cellwifi 请求23秒超时
                CommonUtils.logDebugWithTag("LeheLocationService", new StringBuilder()
                        .append("sendMessage 5 timeout=23000").toString());
                // If the Google reply comes first, code 5 runs early and removes this timeout.
                // Otherwise the timeout runs code 5 with whatever results exist by then.
                sendMessageDelayed(obtainMessage(5, "timeout"),
                        23000L);
                break;
            case 4:
                if (this.service.state != 4)
                    return;
                // Only the Google thread's completion moves the cycle on. A code 4 carrying any
                // other object leaves state at 4, and the timeout decides.
                if (msg.obj.equals("google")) {
                    this.service.state = 5;
                    sendEmptyMessage(5);
                }
                break;
            case 5:
                // Code 5 checks no state. A non-null resultLocation means the cycle has already
                // finished, so a late code 5 returns here.
                if (this.service.resultLocation != null) {
                    return;
                }

                // cellwifi 超时发出
                removeMessages(4);
                removeMessages(5);
                this.service.state = 6;

                // The smaller accuracy value wins, and a null side yields the other. For example,
                // anttnaLocation at 500 m against googleLocation at 80 m gives the Google fix.
                this.service.cellWifiLocation = LocationUtils.pickBest("cellwifi location ",
                        service.anttnaLocation, service.googleLocation);
                if (this.service.cellWifiLocation == null) {
                    CommonUtils.logDebugWithTag("LeheLocationService", "cellwifiLocation==null use gps or network Location");
                    // Last known fixes are read only from providers that exist and are enabled,
                    // and either one may still be null.
                    if (this.service.locationManager.getProvider(LocationManager.GPS_PROVIDER) != null
                            && this.service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        this.service.lastGpsLocation = this.service.locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }

                    if (LocationUtils.isNetworkProviderEnabled(this.service.context)) {
                        this.service.lastNetworkLocation = this.service.locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    // If both are null, resultLocation stays null and the listener is told the
                    // location is lost.
                    this.service.resultLocation = LocationUtils.pickBest("gps network location ",
                            this.service.lastGpsLocation, this.service.lastNetworkLocation);
                } else {
                    this.service.resultLocation = this.service.cellWifiLocation;
                    CommonUtils.logDebugWithTag("LeheLocationService", "cellwifiLocation!=null use cell wifi Location");
                }

                if (this.service.listener != null) {
                    if (this.service.resultLocation == null) {    // 没有gps定位
                        this.service.listener.onLocationLost();
                    } else {
                        // The listener receives a shifted copy; resultLocation itself stays in the
                        // original coordinates.
                        this.service.listener.onLocationChanged(shiftChinaLocation(this.service.resultLocation), LocationUtils.MODE_CURRENT);
                    }
                }
                // Queued behind this case, so code 6 finds state 6.
                sendEmptyMessage(6);
                // The time since cellRequestTime.
                this.service.locateCostTime = System.currentTimeMillis() - this.service.cellRequestTime;
                CommonUtils.logDebugWithTag("LeheLocationService", "locateCostTime=" + this.service.locateCostTime);
                break;
            case 6:
                if (this.service.state != 6)
                    return;
                // State 1 is not acted on by any code in this handler.
                this.service.state = 1;

                removeMessages(5);

                CommonUtils.logDebugWithTag("LeheLocationService", "WIFI:disableWifiAfterScan="
                        + this.service.wifiEnabledByUs);
                // Wifi is switched off only when WifiScanReceiver turned it on for this cycle. The
                // flag is cleared first, so this happens once.
                if (this.service.wifiEnabledByUs) {
                    this.service.wifiEnabledByUs = false;
                    boolean result = this.service.wifiHelper.getWifiManager().setWifiEnabled(false);
                    CommonUtils.logDebugWithTag("LeheLocationService", "WIFI:disableWifiAfterScan result="
                            + result);
                }
                break;
        }

    }

    /**
     * When the settings mark the user as mainland, returns a copy whose latitude and longitude
     * come from AS.correctOffset; the copy constructor keeps provider, time, accuracy and extras.
     * Otherwise the original object is returned as is.
     */
    private Location shiftChinaLocation(Location originLocation) {
        if (originLocation == null) return null;
        if (!LeheApplication.settings.isMainland()) {
            CommonUtils.logDebug("isMainland = false use not shiftedLocation");
            return originLocation;
        }
        LatLng latLng = new LatLng(originLocation.getLatitude(), originLocation.getLongitude());
        AS locationConverter = new AS();
        LatLng correctOffset = locationConverter.correctOffset(latLng);
        Location shiftedLoc = new Location(originLocation);
        shiftedLoc.setLatitude(correctOffset.getLatitude());
        shiftedLoc.setLongitude(correctOffset.getLongitude());
        CommonUtils.logDebug("isMainland = true use shiftedLocation");
        return shiftedLoc;
    }

    /**
     * Accumulates GSM cells across code 2 polls and is replaced with a new list in code 1.
     */
    private GsmCellList cellTowers;
    private CdmaCell cdmaTower;
    /**
     * The list handed to the threads. It is the same object as cellTowers, except on CDMA, where
     * it is null.
     */
    private GsmCellList activeCells;
    private WifiTowerList wifiTowers;
    private GoogleLocationThread googleThread;
    private LookupThread cellThread;
    final LocationFinder service;
}
