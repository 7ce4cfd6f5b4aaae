/*
 * Mutable record of the preferred APN's name and apn, plus the default proxy host and port.
 */
package com.beldavio.voice.utils;

public final class ApnInfo {
    public String name;
    public String apn;
    public String proxyHost;
    public int port;
    final NetworkHelper helper;

    ApnInfo(NetworkHelper helper) {
        this.helper = helper;
    }
}
