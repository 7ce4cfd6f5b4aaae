/*
 * Coordinates a location lookup. start() moves the finder from off (0) to idle (1), begins
 * telephony listening, registers the Wi-Fi broadcast receiver and creates the handler.
 * requestCellUpdate() then asks for a fresh cell location, posts handler messages and starts or
 * defers a Wi-Fi scan, and stop() undoes start(). start() must run first; before it, state is 0
 * and requestCellUpdate() returns at once. The package-visible fields are shared working state:
 * LookupThread, for one, writes anttnaLocation and lastError and reads buffer and handler.
 */
package com.beldavio.voice.loc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;

import com.beldavio.voice.listener.LocationListener;
import com.beldavio.voice.utils.CommonUtils;

public final class LocationFinder {
    public LocationFinder(Context activityContext) {
        this.context = activityContext;

        this.wifiReceiver = new WifiScanReceiver(this);

        locationManager = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);

        // Phone and SIM operator info
        telephonyHelper = new TelephonyHelper(this.context);

        // Get WiFi service
        wifiHelper = new WifiScanner(context);
    }

    /**
     * Acts only when state is 1, then sets state to 2. A second call before state is back at 1
     * therefore does nothing.
     */
    public final void requestCellUpdate() {

        CommonUtils.logDebugWithTag("LeheLocationService", "CELL LOCATION REQUEST UPDATE");
        // Only update the location when the service is idle (state 1)
        if (state != 1) {
            return;
        }

        // Start update cell location
        CellLocation.requestLocationUpdate();
        state = 2;
        cellRequestTime = System.currentTimeMillis();

        // The handler is non-null here, because state 1 is only reached through start(), which
        // creates the handler in the same step.
        handler.sendEmptyMessage(1);

        handler.sendEmptyMessage(2);

        boolean scanStarted = false;
        int delayScan = 0;

        // Call wifi scan
        boolean isWifiEnabled = wifiHelper.getWifiManager().isWifiEnabled();
        CommonUtils.logDebugWithTag("LeheLocationService", "WIFI isWifiEnabled=" + isWifiEnabled);
        if (isWifiEnabled) {
            scanStarted = wifiHelper.getWifiManager().startScan();
            wifiScanTime = System.currentTimeMillis();
            wifiEnablePending = false;
            // If the scan started, message 3 waits 8000 ms for results. If startScan returned
            // false, message 3 is posted at once.
            delayScan = scanStarted ? 8000 : 0;

            handler.sendEmptyMessageDelayed(3, delayScan);
        } else if (wifiToggleAllowed) { // Check if wifi toggling allowed
            // No message 3 is posted on this path. wifiEnablePending records whether switching the
            // adapter on was accepted.
            scanStarted = wifiHelper.getWifiManager().setWifiEnabled(true);
            if (scanStarted) {
                wifiEnablePending = true;
                CommonUtils.logDebugWithTag("LeheLocationService", "WIFI setWifiEnabled succeed");
            } else {
                wifiEnablePending = false;
                CommonUtils.logDebugWithTag("LeheLocationService", "WIFI setWifiEnabled failed");
            }
        } else {
            // Wi-Fi is off and toggling is not allowed, so message 3 is still posted, after 1000
            // ms. Message 3 is sent on every path except a toggle attempt.
            handler.sendEmptyMessageDelayed(3, 1000);
        }
    }

    public final void setListener(LocationListener mLocationListener) {
        listener = mLocationListener;
    }

    public final void start() {
        CommonUtils.logDebugWithTag("LeheLocationService", "CELL LOCATION START " + state);
        // Acts only when state is 0 or below, so a second start() does not register the receiver
        // or create a handler again.
        if (state <= 0) {
            // Go to IDLE state
            state = 1;

            // Start listen phone signal change
            telephonyHelper.startListening();

            // Register wifi scan reciver
            context.registerReceiver(wifiReceiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

            context.registerReceiver(wifiReceiver, new IntentFilter(
                    WifiManager.WIFI_STATE_CHANGED_ACTION));

            // Create handler object
            handler = new LocationHandler(this);

            // Clear wifi flags
            wifiEnablePending = false;
            // stop() switches Wi-Fi off only when this flag is true.
            wifiEnabledByUs = false;
        }
    }

    public final void stop() {
        CommonUtils.logDebugWithTag("LeheLocationService", "CELL LOCATION DESTROY " + state);
        // Setting handler to null below means a LookupThread that finishes after stop() still
        // stores its result but posts no message.
        if (state > 0) {
            // Go to OFF state
            state = 0;

            // Stop listen phone signal change
            telephonyHelper.stopListening();

            // Unregister wifi scan event
            context.unregisterReceiver(wifiReceiver);

            // Drop the handler
            handler = null;

            // Turn off wifi adapter
            if (wifiEnabledByUs) {
                wifiEnabledByUs = false;
                wifiHelper.getWifiManager().setWifiEnabled(false);
            }
        }
    }

    private final BroadcastReceiver wifiReceiver;
    final LocationManager locationManager;
    final TelephonyHelper telephonyHelper;
    final WifiScanner wifiHelper;
    LocationHandler handler;
    LocationListener listener;

    Location lastNetworkLocation;
    Location resultLocation;
    Location cellWifiLocation;
    Location lastGpsLocation;
    Location anttnaLocation;
    Location googleLocation;

    /**
     * LookupThread.httpPost reads every reply through this array, 512 bytes at a time.
     */
    byte[] buffer = new byte[512];
    int state;
    long cellRequestTime;
    long wifiScanTime;
    long locateCostTime;
    boolean wifiEnablePending = false;
    boolean wifiEnabledByUs;
    Throwable lastError = null;
    Throwable lastNetworkError = null;
    final Context context;
    /**
     * Decides whether requestCellUpdate may switch Wi-Fi on itself when the adapter is off.
     */
    private static boolean wifiToggleAllowed = false;
}
