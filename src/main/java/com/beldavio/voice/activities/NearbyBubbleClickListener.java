/*
 * Click listener for one vendor bubble on the nearby map. It opens that vendor's screen through
 * Navigator, then raises the bubble's view above the other markers.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

final class NearbyBubbleClickListener implements View.OnClickListener {

  private final VoiceInfo merchant;

  private final View childView;
  final NearbyActivity activity;

  NearbyBubbleClickListener(NearbyActivity activity, VoiceInfo merchant, View childView) {
    this.activity = activity;
    this.merchant = merchant;
    this.childView = childView;
  }

  @Override
  public final void onClick(View view) {
    Navigator.openShakeVendor(activity, merchant, 10, -1);

    // The lock is the interned literal "MAP_LOCK", the same object the list callback and marker
    // listener lock. Removing and re-adding the child puts it last in the map's children.
    synchronized ("MAP_LOCK") {
      activity.mapView.removeView(childView);
      activity.mapView.addView(childView);
      activity.mapView.refreshButtons();
    }
  }
}
