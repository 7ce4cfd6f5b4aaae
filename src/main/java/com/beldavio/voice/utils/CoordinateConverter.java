/*
 * Converts a GCJ-02 map point to Baidu coordinates with the Baidu map SDK. A null input returns
 * null.
 */
package com.beldavio.voice.utils;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;

public final class CoordinateConverter
{

    public static GeoPoint toBaiduCoordinate(GeoPoint geopoint)
    {
        if(geopoint == null)
            return null;
        else
            return CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(geopoint));
    }
}
