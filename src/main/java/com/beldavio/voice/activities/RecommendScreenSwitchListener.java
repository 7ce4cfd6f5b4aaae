/*
 * Index listener that keeps the recommend tabs in step with the pager. When a screen index is
 * selected, it checks the matching radio button and updates page visibility.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.views.IndexListener;

final class RecommendScreenSwitchListener implements IndexListener {

  final RecommendActivity activity;

  RecommendScreenSwitchListener(RecommendActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onIndexSelected(int index) {
    CommonUtils.logDebug("onScreenSwitched:" + index);
    // Indexes outside 0 to 3 check no tab but still reach updatePageVisibility.
    switch (index) {
      case 0:
        activity.tabs.check(R.id.radio_btn_0);
        break;

      case 1:
        activity.tabs.check(R.id.radio_btn_1);
        break;

      case 2:
        activity.tabs.check(R.id.radio_btn_2);
        break;

      case 3:
        activity.tabs.check(R.id.radio_btn_3);
        break;
    }
    RecommendActivity.updatePageVisibility(activity, index);
  }
}
