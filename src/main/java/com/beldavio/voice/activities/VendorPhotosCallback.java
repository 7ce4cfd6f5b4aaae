/*
 * Drives photo paging on the vendor screen through fields it shares with the activity.
 * loadingPhotos is true from onStart until a result arrives, photoCount counts full pages
 * received, and firstLoad says whether another page may be requested.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;

import java.util.ArrayList;

final class VendorPhotosCallback extends SimpleCallback {
    final ShakeVendorActivity activity;

    VendorPhotosCallback(ShakeVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The toast appears only for pages after the first, when photoCount is above 0.
        if (activity.photoCount > 0)
            CommonUtils.showShortToast(activity, R.string.loading_image);
        // Cleared on both success and failure, so this callback never leaves paging blocked after
        // a result.
        activity.loadingPhotos = true;
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList photos = (ArrayList) result;
        ShakeVendorActivity.showPhotos(activity, photos);
        // 10 is a full page: it counts as one more loaded page and allows another load; a shorter
        // or null result stops paging.
        if (photos != null && photos.size() >= 10) {
            // For example, photoCount 0 becomes 1 after a first full page, so the next onStart
            // shows the loading toast.
            activity.photoCount = 1 + activity.photoCount;
            activity.firstLoad = true;
        } else {
            activity.firstLoad = false;
        }
        activity.loadingPhotos = false;
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure photoCount and firstLoad keep their previous values.
        activity.loadingPhotos = false;
        // showPhotos must accept null, which it gets on every failure.
        ShakeVendorActivity.showPhotos(activity, null);
    }
}
