/*
 * Runs one background check-in. Given a Location, it collects every favourite vendor within
 * CheckInScheduler.maxDistance of the current position and sends their uids to ShakeApi in a
 * single comma-separated call. CheckInScheduler.checkIn starts it, and it depends on
 * CheckInScheduler.isCheckInTime and on the shared LeheApplication settings and favourite list.
 */
package com.beldavio.voice.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.AsyncCallTask;

/**
 * CheckInTask.
 */
final class CheckInTask extends AsyncCallTask {

    /** ShakeApi. */
    private ShakeApi vendorService;
    /** context object. */
    private Context context;

    /**
     * require context property.
     * 
     * @param context
     *            Context
     */
    public CheckInTask(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected final Boolean doWork(final Object... params) {
        // Only the first parameter is read. Any exception, including a failed cast, lands in the
        // catch below and the task returns false.
        Location location = (Location) params[0];
        try {
            if (!CheckInScheduler.isCheckInTime()) {
                CommonUtils.logDebug("out of checkin time.");
                return false;
            }
            if (LocationUtils.isInvalid(location)) {
                CommonUtils.logDebug("location is null.");
                return false;
            }
            if (LeheApplication.favouriteVendors != null && LeheApplication.favouriteVendors.size() > 0) {
                // The uids form a comma-separated list, e.g. vendors 12 and 34 in range give
                // "12,34". A comma is added only after the first entry.
                StringBuffer vendorIds = new StringBuffer();
                for (int i = 0; i < LeheApplication.favouriteVendors.size(); i++) {
                    VoiceInfo vendor = (VoiceInfo) LeheApplication.favouriteVendors.get(i);
                    int distance = LocationUtils.distanceToCurrent(vendor.getDetail());
                    if (distance <= CheckInScheduler.maxDistance) {
                        if (vendorIds.length() == 0) {
                            vendorIds.append(vendor.getUid());
                        } else {
                            vendorIds.append(",").append(vendor.getUid());
                        }
                    }
                }
                if (TextUtils.isEmpty(vendorIds)) {
                    CommonUtils.logDebug("vendorIds is null.");
                    return false;
                }
                if (this.vendorService == null) {
                    this.vendorService = ShakeApi.getInstance(context);
                }
                // The time is saved before the request. A request that returns false or throws
                // therefore still counts as checked in for this meal window when isCheckInTime
                // runs again the same day.
                LeheApplication.settings.setLastCheckInTime(DateUtils.now());
                return vendorService.checkIn(vendorIds.toString());
            } else {
                CommonUtils.logDebug("history is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
