/*
 * Click listener for a vendor marker on the nearby map. It shows the tapped vendor together with
 * its group list, then raises the marker's view above the others.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;

import java.util.List;

final class NearbyMarkerSelectListener implements View.OnClickListener {

  private final VoiceInfo merchant;
  private final List vendorList;
  private final View childView;
  final NearbyActivity activity;

  NearbyMarkerSelectListener(NearbyActivity activity, VoiceInfo merchant, List vendorList,
      View childView) {
    this.activity = activity;
    this.merchant = merchant;
    this.vendorList = vendorList;
    this.childView = childView;
  }

  @Override
  public final void onClick(View view) {
    // This call stays outside the lock, so only the reordering of map views is serialized with the
    // list callback's overlay redraw.
    activity.showVendorGroup(merchant, vendorList);
    synchronized ("MAP_LOCK") {
      // re-add the marker so it is drawn on top of the others
      activity.mapView.removeView(childView);
      activity.mapView.addView(childView);
      activity.mapView.refreshButtons();
    }
  }
}
