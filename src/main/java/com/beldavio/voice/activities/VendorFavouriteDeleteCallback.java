/*
 * Callback for a completed favourite deletion: it shows a success toast, sets the favourite button
 * to the ico_collect_n drawable, removes the entry at the stored position from the shared
 * favourites list and deletes the vendor from the local vendor_favourite store.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.UuidStore;

final class VendorFavouriteDeleteCallback extends SimpleCallback {
    final ShakeVendorActivity activity;
    private final int position;

    VendorFavouriteDeleteCallback(ShakeVendorActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            CommonUtils.showShortToast(activity, R.string.delete_succeed);
            activity.favouriteButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ico_collect_n));
            // position is fixed at construction, so it must still point to the same entry; an
            // index out of range throws, and the local store delete below is then skipped.
            LeheApplication.favouriteVendors.remove(position);
            UuidStore.deleteVendor(activity, activity.vendor, "vendor_favourite");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
