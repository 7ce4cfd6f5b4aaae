/*
 * Callback for the nearby vendor search. It shows a shaking dialog on start; on success it stores
 * the returned list in the activity, sorts it and redraws the overlays under the shared map lock.
 * A null or empty result only shows a not-found toast.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

import java.util.ArrayList;

final class NearbyListCallback extends SimpleCallback {

  final NearbyActivity activity;

  final LoadingDialogHelper loading;

  NearbyListCallback(NearbyActivity activity) {
    this.activity = activity;
    this.loading = new LoadingDialogHelper(activity);
  }

  @Override
  public final void onStart() {
    loading.showDialog(R.string.shaking);
  }

  @Override
  public final void onSuccess(final Object result) {
    // enableShakeDetector runs on success, failure and finish alike.
    activity.enableShakeDetector();
    // A failed cast, sort or drawing step is printed and swallowed, and the finally block still
    // closes the dialog.
    try {
      ArrayList merchants = (ArrayList) result;
      if (merchants != null && merchants.size() > 0) {
        // The same interned lock object guards the marker listeners, so they never reorder the map
        // views while the list is replaced and redrawn.
        synchronized ("MAP_LOCK") {
          activity.vendors = merchants;
          activity.sortVendors(activity.vendors);
          activity.drawOverlays();
        }
      } else {
        CommonUtils.showShortToast(activity, R.string.not_found_shaking);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      loading.dismissDialog();
    }
  }

  @Override
  public final void onFailure(final Throwable error) {
    activity.enableShakeDetector();
    loading.dismissDialog();
  }

  @Override
  public final void onFinish() {
    // The detector is re-enabled and the dialog dismissed here again, after the same calls in
    // onSuccess or onFailure.
    activity.enableShakeDetector();
    loading.dismissDialog();
  }
}
