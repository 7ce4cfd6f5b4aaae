/*
 * Connectivity states from NetworkHelper.getNetworkType, each paired with a label and a numeric
 * code.
 */
package com.beldavio.voice.utils;

public enum NetworkType {
    NOTHING("NOTHING", 0), MOBILE("MOBILE", 1), WIFI("WIFI", 2);

    String label;
    Integer code;

    NetworkType(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
