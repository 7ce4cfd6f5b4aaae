/*
 * Shifts a latitude/longitude point by a pair from lhlib's native method fo. The static block
 * loads that library once, when the class initialises. convertWithNative yields (0, 0) for a null
 * point, a null or empty result, or a link failure, and correctOffset then returns its input
 * unchanged. Otherwise both entries become coordinate changes at the point's latitude.
 */
package com.beldavio.lhlib;

import android.util.Log;

import com.beldavio.voice.model.LatLng;
import com.beldavio.voice.utils.CommonUtils;

public class AS {
	/**
	 * Cleared when the library fails to load or a call to fo throws UnsatisfiedLinkError.
	 */
	private static boolean nativeLoaded = true;
	static {
		try {
			System.loadLibrary("lhlib");
		} catch (UnsatisfiedLinkError e) {
			Log.d("LocationHelper", "loading lhlib share library failed.");
			nativeLoaded = false;
		}
	}
	public native double[] fo(double[] src);

	/**
	 * A null src also comes back as is, because convertWithNative returns (0, 0) for it.
	 */
	public final LatLng correctOffset(LatLng src) {
		LatLng delta = convertWithNative(src);
		if (delta.getLatitude() == 0 && delta.getLongitude() == 0) {
			// just ignore.
		} else {
			double dLat = delta.getLatitude() / 111132.95;
			double east = delta.getLongitude();
			double radLat = src.getLatitude() * (Math.PI / 180D);
			// Longitude change for arc length east on a sphere of radius 6371009 m along latitude
			// radLat. acos gives 0 to 180 degrees, or NaN outside [-1, 1]; the sign of east says
			// east or west.
			double dLng = Math.signum(east) * Math.acos((Math.cos(east / 6371009.0D) - Math.pow(
					Math.sin(radLat),
					2.0D)) / Math.pow(Math.cos(radLat), 2.0D))
					* (180 / Math.PI);
			// With east = 0 the acos argument is (1 - sin²)/cos² = 1, so dLng is 0 and only the
			// latitude moves.
			double newLat = src.getLatitude() + dLat;
			double newLng = src.getLongitude() + dLng;
			return new LatLng(newLat, newLng);
		}
		return src;
	}

	/**
	 * Packs the point as [latitude, longitude] for fo and copies the first two entries back into a
	 * fresh (0, 0) point.
	 */
	private LatLng convertWithNative(LatLng point) {
		LatLng coord = new LatLng(0, 0);
		double[] input = new double[2];
		if (point != null) {
			input[0] = point.getLatitude();
			input[1] = point.getLongitude();
			double[] result = null;
			try {
				result = fo(input);
			} catch (UnsatisfiedLinkError e) {
				CommonUtils.logError(e);
				nativeLoaded = false;
				return coord;
			}
			if (result != null && result.length > 0) {
				coord.setLatitude(result[0]);
				coord.setLongitude(result[1]);
			}
		}
		return coord;
	}
}
