/*
 * Reports the device's connection: the preferred APN with the system default proxy, and whether
 * the active network is mobile, Wi-Fi or absent. getApnInfo fills and returns one shared ApnInfo,
 * so each call overwrites what earlier callers received.
 */
package com.beldavio.voice.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

public final class NetworkHelper {
    static final Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    static ApnInfo apnInfo;

    private NetworkHelper() {
    }

    public static ApnInfo getApnInfo(Context context) {
        String[] projection = {"name", "apn", "proxy", "port"};
        ContentResolver resolver = context.getContentResolver();

        if (apnInfo == null) apnInfo = new ApnInfo(new NetworkHelper());

        // These defaults stay only when the query returns no rows or a null cursor. With several
        // rows the last one wins, and a null column becomes an empty string.
        apnInfo.name = "N/A";
        apnInfo.apn = "N/A";

        Cursor cursor = resolver.query(APN_URI, projection, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            if (cursor.getString(0) == null) apnInfo.name = "";
            else apnInfo.name = cursor.getString(0).trim();
            if (cursor.getString(1) == null) apnInfo.apn = "";
            else apnInfo.apn = cursor.getString(1).trim();
        }
        if (cursor != null) {
            cursor.close();
        }
        String proxyAddress = Proxy.getDefaultHost();
        apnInfo.proxyHost = !TextUtils.isEmpty(proxyAddress) ? proxyAddress : "";
        // Proxy.getDefaultPort gives -1 when no proxy is set, which falls back to 80.
        apnInfo.port = Proxy.getDefaultPort() > 0 ? Proxy.getDefaultPort() : 80;
        return apnInfo;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkType type = NetworkType.NOTHING;
        ConnectivityManager connManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if ((info != null) && (info.isAvailable())) {
            // Any available non-mobile type, not only Wi-Fi, is reported as WIFI. A null or
            // unavailable active network stays NOTHING.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) type = NetworkType.MOBILE;
            else type = NetworkType.WIFI;
        }
        return type;
    }
}
