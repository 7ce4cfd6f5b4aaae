/*
 * Reads the device's wifi state into a WifiTowerList for a lookup request. The list holds the
 * connected access point, if any, plus each scan result with a different BSSID, sorted strongest
 * first. Disabled wifi gives an empty list. A null scan-result list gives at most the connected
 * access point, unsorted.
 */
package com.beldavio.voice.loc;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.beldavio.voice.utils.CommonUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Wifi定位信息管理
 */
final class WifiScanner {

    private final String TAG = "LeheLocationService";
    private WifiManager wifiManager;

    WifiScanner(Context appContext) {
        this.wifiManager = (WifiManager) appContext.getSystemService(
                Context.WIFI_SERVICE);
    }

    public final WifiTowerList scanWifiTowers() {
        WifiTowerList wifiTowerList = new WifiTowerList();
        if (this.wifiManager.isWifiEnabled()) {
            WifiTower connected = null;
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo(); // 当前连接wifi信息
            // Connection info with a null or empty BSSID adds no connected entry.
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())) {
                connected = new WifiTower(wifiInfo.getBSSID(),
                        wifiInfo.getRssi(), wifiInfo.getSSID());
                wifiTowerList.add(connected);
            }

            List<ScanResult> scanResults = this.wifiManager.getScanResults();
            if (scanResults != null) {
                CommonUtils.logDebugWithTag(TAG, new StringBuilder()
                        .append("WIFI:getScanResults size=").append(scanResults.size()).toString());

                Iterator<ScanResult> localIterator = scanResults.listIterator();

                while (localIterator.hasNext()) {
                    ScanResult scanResult = localIterator.next();

                    WifiTower wifiTower = new WifiTower(scanResult);
                    // Matches by BSSID, so the connected access point is not listed twice. When
                    // there is no connected entry, nothing is skipped.
                    if (wifiTower.equals(connected)) {
                        continue;
                    }
                    wifiTowerList.add(wifiTower);

                }
                // The connected entry is sorted too and keeps no fixed place; for example, -40,
                // -55 and -70 dBm come out in that order.
                Collections.sort(wifiTowerList);
            } else {
                CommonUtils.logDebugWithTag(TAG, "WIFI:getScanResults=NULL");
                return wifiTowerList;
            }
        } else {
            return wifiTowerList;
        }

        return wifiTowerList;
    }

    final WifiManager getWifiManager() {
        return this.wifiManager;
    }
}
