/*
 * Holds process-wide location state and helpers. There are three public Location slots, for the
 * current, CBD and marked positions, plus a mode that getSelectedLocation uses to choose among
 * them. pickBest chooses between two fixes, and the rest are a validity test and formatting and
 * distance helpers. The slots and mode are mutable statics shared by every caller.
 */
package com.beldavio.voice.loc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.model.LocationInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DateUtils;

public final class LocationUtils {

    /**
     * A new Location has latitude and longitude 0, so each slot counts as invalid until its
     * coordinates are set.
     */
    public static Location CURRENT_LOCATION = new Location("current");

    public static Location CBD_LOCATION = new Location("cbd");

    public static Location MARKED_LOCATION = new Location("marked");

    /**
     * These are not final; mode starts at MODE_CURRENT.
     */
    public static int MODE_CURRENT = 1;
    public static int MODE_CBD = 2;
    public static int MODE_MARKED = 3;

    public static int mode = MODE_CURRENT;

    public static String DEFAULT_ADDRESS = "";

    /**
     * Returns the fix with the smaller accuracy radius, or A on a tie. When only one is set it
     * returns that one, and when both are null it returns null. For example, A at 100 m and B at
     * 30 m gives B. A fix with no accuracy reports 0 and so beats any other.
     */
    static Location pickBest(String label, Location locationA, Location locationB) {
        CommonUtils.logDebugWithTag(TAG, new StringBuilder().append(label).append("getBest:A ").append(locationA)
                .toString());
        CommonUtils.logDebugWithTag(TAG, new StringBuilder().append(label).append("getBest:B ").append(locationB)
                .toString());

        Location best = null;
        if (locationA != null && locationB == null)
            best = locationA;
        else if (locationB != null && locationA == null)
            best = locationB;
        else if (locationA != null && locationB != null) {
            if (locationA.getAccuracy() > locationB.getAccuracy()) {
                best = locationB;
            } else {
                best = locationA;
            }
        }
        CommonUtils.logDebugWithTag(TAG, new StringBuilder().append(label).append("getBest:R ").append(best)
                .toString());
        return best;
    }

    /**
     * Returns the city from the GoogleAddress that GoogleLocationThread attaches. Returns an empty
     * string when the location, its extras or the address is missing.
     */
    public static String getAddressText(Location location) {
        String address = "";
        if (location != null) {
            Bundle extras = location.getExtras();
            if (extras != null) {
                GoogleAddress googleAddress = (GoogleAddress) extras.getParcelable("EXTRAS_ADDRESS");
                if (googleAddress != null) {
                    address = googleAddress.getCity();
                }
            }
        }
        return address;
    }

    /**
     * @param context the context to check the network provider
     * @return true if the network provider exists and is enabled, false otherwise
     */
    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * An invalid marked or CBD slot falls back to CURRENT_LOCATION, for example MODE_MARKED with
     * the marked slot still at 0,0. The current slot is returned even when it is itself invalid.
     */
    public static Location getSelectedLocation() {
        Location location;
        if (mode == MODE_MARKED && !isInvalid(MARKED_LOCATION)) {
            location = MARKED_LOCATION;
        } else {
            if (mode == MODE_CBD && !isInvalid(CBD_LOCATION)) {
                location = CBD_LOCATION;
            } else {
                location = CURRENT_LOCATION;
            }
        }

        return location;
    }

    public static Location getCurrentLocation() {
        return CURRENT_LOCATION;
    }

    /**
     * Compares each coordinate exactly. Latitude 0 with longitude 116 is invalid, and so is any
     * fix using 1000 on either axis.
     */
    public static boolean isInvalid(Location location) {
        return location == null || location.getLatitude() == 0.0 || location.getLatitude() == 1000.0
                || location.getLongitude() == 0.0 || location.getLongitude() == 1000.0;
    }

    /**
     * Six decimal places for each coordinate, formatted in the default locale. The provider is
     * prefixed only when debuggable is set.
     */
    public static String coordinatesString(Location l) {
        if (l == null) return "NULL";
        StringBuffer b = new StringBuffer();
        if (LeheApplication.debuggable) {
            b.append(" ").append(l.getProvider()).append(" ");
        }
        b.append(String.format("%1$.6f", l.getLatitude())).append(" ").append(String.format("%1$.6f", l.getLongitude()));
        return b.toString();
    }

    /**
     * Returns whole meters, truncated, so 1234.9 m gives 1234. Returns 0 when the current location
     * is invalid, the target is null or anything throws.
     */
    public static int distanceToCurrent(LocationInfo locaiton) {
        int distance = 0; //  default 0 meters
        try {
            Location myLocaiton = getCurrentLocation();
            if (!isInvalid(myLocaiton) && locaiton != null) {
                Location pointLocation = new Location("temp");  // 临时对象
                pointLocation.setLatitude(locaiton.getLatitude());
                pointLocation.setLongitude(locaiton.getLongitude());
                distance = (int) myLocaiton.distanceTo(pointLocation);  // 单位米
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logError(e);
        }
        return distance;
    }

    /**
     * With debuggable set, the provider appears twice, because coordinatesString adds it too.
     */
    public static String toLogString(Location loc) {
        if (loc == null) {
            return "NULL";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(loc.getProvider()).append(" ").append(coordinatesString(loc))
                .append(" ").append(DateUtils.formatMillis(loc.getTime()));
        return buffer.toString();
    }

    private static String TAG = "LeheLocationService";
}
