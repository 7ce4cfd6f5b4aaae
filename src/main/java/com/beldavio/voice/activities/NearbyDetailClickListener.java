/*
 * Click listener that opens one nearby vendor's screen through Navigator, with the same arguments
 * the bubble listener uses. It does not reorder any map marker.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

final class NearbyDetailClickListener implements View.OnClickListener {

  private final VoiceInfo merchant;

  final NearbyActivity activity;

  NearbyDetailClickListener(NearbyActivity activity, VoiceInfo merchant) {
    this.activity = activity;
    this.merchant = merchant;
  }

  @Override
  public final void onClick(View btn) {
    Navigator.openShakeVendor(activity, merchant, 10, -1);
  }
}
