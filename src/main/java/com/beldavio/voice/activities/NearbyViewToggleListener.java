/*
 * Click listener that flips the nearby activity between map and list display and then redraws the
 * overlays for the new mode.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.ViewMode;

final class NearbyViewToggleListener implements View.OnClickListener {

  final NearbyActivity activity;

  NearbyViewToggleListener(NearbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Any mode other than MAP, LIST included, switches to MAP.
    if (activity.viewMode == ViewMode.MAP) {
      activity.viewMode = ViewMode.LIST;
    } else {
      activity.viewMode = ViewMode.MAP;
    }

    activity.drawOverlays();
  }

}
