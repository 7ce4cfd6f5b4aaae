/*
 * Animation listener that completes switching into a detail page of the recommend screen. When the
 * animation ends it shows the target layout, records Max, hides the pager, fetches the vendor list
 * for the url, adds the view and sets its title.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.R;

final class RecommendSwitchInListener implements Animation.AnimationListener {

  final RecommendActivity activity;

  private final LinearLayout layout;
  private final View view;
  private final String url, title;

  RecommendSwitchInListener(RecommendActivity activity, LinearLayout linearLayout, View view,
      String url, String title) {
    this.activity = activity;
    this.layout = linearLayout;
    this.view = view;
    this.url = url;
    this.title = title;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    layout.setVisibility(View.VISIBLE);
    RecommendActivity.state = PanelState.Max;
    activity.pager.setVisibility(View.GONE);
    // The vendor fetch starts before the view is added to the layout, with the page view and url
    // handed over.
    activity.fetchVendorList(view, url);
    layout.addView(view);
    ((TextView) view.findViewById(R.id.tvPageTitle)).setText(title);
    // titleLayout may be null, in which case the title bar is left as it is.
    if (null != activity.titleLayout) {
      activity.titleLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {}
}
