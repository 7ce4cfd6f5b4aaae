/*
 * One listener is made per list row and holds that row's merchant, so a click opens the vendor
 * screen for exactly that merchant.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

/**
 * Opens the tapped merchant's vendor page from the list.
 */
final class NearbyListItemClickListener implements View.OnClickListener {

  private final VoiceInfo merchant;

  final NearbyActivity activity;

  NearbyListItemClickListener(NearbyActivity activity, VoiceInfo merchant) {
    this.activity = activity;
    this.merchant = merchant;
  }

  @Override
  public final void onClick(View view) {
    // 10 and -1 go to openShakeVendor unchanged, where the recommend screen passes 6 and a parsed
    // tag instead.
    Navigator.openShakeVendor(activity, merchant, 10, -1);
  }
}
