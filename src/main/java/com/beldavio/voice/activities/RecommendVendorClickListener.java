/*
 * Per-merchant click listener: reads the base layout's tag as an integer and passes it, with the
 * merchant and 6, to openShakeVendor.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

/**
 * Opens the merchant's vendor page and passes the background of the opened category.
 */
final class RecommendVendorClickListener implements View.OnClickListener {

  private final VoiceInfo merchant;

  final RecommendActivity activity;

  RecommendVendorClickListener(RecommendActivity recommendActivity, VoiceInfo merchant) {
    activity = recommendActivity;
    this.merchant = merchant;
  }

  @Override
  public final void onClick(View v) {
    // Value passed on when the tag cannot be read or parsed.
    int background = 0;
    try {
      // A missing or non-numeric tag falls back to 0; tag "2" gives 2.
      background = Integer.parseInt(activity.getBaseLayout().getTag().toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The tag is read on every click, so a tag changed after this listener was built is still
    // picked up.
    Navigator.openShakeVendor(activity, merchant, 6, background);
  }
}
