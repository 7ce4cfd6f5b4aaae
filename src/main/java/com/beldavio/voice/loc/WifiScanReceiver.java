/*
 * Moves a cycle from cell polling to lookup once wifi data is ready. A scan-result broadcast sends
 * code 3 to the finder's handler at once. A wifi-enabled broadcast, while enabling is pending,
 * starts a scan and schedules code 3. Broadcasts that arrive outside state 2 are ignored.
 */
package com.beldavio.voice.loc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.beldavio.voice.utils.CommonUtils;

final class WifiScanReceiver extends BroadcastReceiver {

    WifiScanReceiver(LocationFinder locationFinder) {
        this(locationFinder, (byte) 0);
    }

    private WifiScanReceiver(LocationFinder locationFinder, byte param) {
        this.service = locationFinder;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (this.service.state != 2)
            return;
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            CommonUtils.logDebugWithTag("LeheLocationService", new StringBuilder()
                    .append("WIFI:SCAN COMPLETE IN ").append((System.currentTimeMillis() - this.service.wifiScanTime))
                    .toString());
            if (this.service.handler != null) {
                // Removes the pending 8-second fallback code 3, so only this immediate one stays
                // queued.
                this.service.handler.removeMessages(3);
                this.service.handler.sendEmptyMessage(3);
            }
        } else {
            if ((WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
                    && (this.service.wifiEnablePending)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // Acts on ENABLED. If startScan fails, code 3 is sent at once; otherwise it is
                // sent after 8 seconds unless scan results arrive first.
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    WifiManager wifiManager = this.service.wifiHelper.getWifiManager();
                    boolean startScan = wifiManager.startScan();
                    // Marks the start of the scan, used only to log how long it took.
                    this.service.wifiScanTime = System.currentTimeMillis();
                    // Tells code 6 in LocationHandler to switch wifi off again.
                    this.service.wifiEnabledByUs = true;
                    this.service.handler.sendEmptyMessageDelayed(3,
                            (startScan ? 8000 : 0));
                    CommonUtils.logDebugWithTag("LeheLocationService", "WIFI:ENABLED START SCAN");
                }
            }
        }
    }

    final LocationFinder service;
}
