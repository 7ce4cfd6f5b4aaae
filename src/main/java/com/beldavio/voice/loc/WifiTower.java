/*
 * One access point as sent in the wifi_towers array, built from a scan result or from the current
 * connection. Equality is by MAC address only, and the ordering puts the stronger signal first.
 * WifiScanner uses the equality to skip the connected access point and the ordering to sort the
 * list.
 */
package com.beldavio.voice.loc;

import android.net.wifi.ScanResult;

import org.json.JSONObject;

final class WifiTower implements Comparable {

    WifiTower(ScanResult scanResult) {
        this.macAddress = scanResult.BSSID;
        this.signalStrength = scanResult.level;
        this.ssid = scanResult.SSID;
    }

    WifiTower(String macaddress, int level, String ssid) {
        this.macAddress = macaddress;
        this.signalStrength = level;
        this.ssid = ssid;
    }

    /**
     * age is always 0. If a put fails, an empty object is returned instead of a partial one or
     * null.
     */
    final JSONObject toJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("mac_address", this.macAddress);
            object.put("signal_strength", this.signalStrength);
            object.put("ssid", this.ssid);
            object.put("age", 0);
        } catch (Exception e) {
            object = new JSONObject();
        }
        return object;
    }

    @Override
    public final int compareTo(Object another) {
        WifiTower other = (WifiTower) another;
        // Sorts in descending order of signal: this at -50 and other at -70 give -20, so this
        // sorts first.
        return other.signalStrength - this.signalStrength;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof WifiTower) {
            WifiTower other = (WifiTower) obj;
            if (other.macAddress != null && this.macAddress != null) {
                result = other.macAddress.equals(this.macAddress);
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append("[");
        sb.append("mac=").append(macAddress).append(",");
        sb.append("ssid=").append(ssid).append(",");
        sb.append("dBm=").append(signalStrength);
        sb.append("]");

        return sb.toString();
    }

    String macAddress;
    int signalStrength;
    String ssid;
}
