/*
 * Radio group listener that moves the recommend pager to the checked tab's screen and updates page
 * visibility. The four tab ids map to screens 0 to 3 in order.
 */
package com.beldavio.voice.activities;

import android.widget.RadioGroup;

import com.beldavio.voice.R;

final class RecommendTabCheckListener implements RadioGroup.OnCheckedChangeListener {

  final RecommendActivity activity;

  RecommendTabCheckListener(RecommendActivity recommendActivity) {
    activity = recommendActivity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    // Any other checked id, such as -1 after the group is cleared, changes neither the pager nor
    // the visibility.
    switch (checkedId) {
      case R.id.radio_btn_0:
        activity.pager.scrollToScreen(0, false);
        RecommendActivity.updatePageVisibility(activity, 0);
        break;

      case R.id.radio_btn_1:
        activity.pager.scrollToScreen(1, false);
        RecommendActivity.updatePageVisibility(activity, 1);
        break;

      case R.id.radio_btn_2:
        activity.pager.scrollToScreen(2, false);
        RecommendActivity.updatePageVisibility(activity, 2);
        break;

      case R.id.radio_btn_3:
        activity.pager.scrollToScreen(3, false);
        RecommendActivity.updatePageVisibility(activity, 3);
        break;
    }
  }
}
