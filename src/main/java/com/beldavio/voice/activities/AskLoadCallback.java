package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.UserProfile;
import com.beldavio.voice.utils.CommonUtils;

/**
 * Loads one more page of messages for the ask screen.
 */
final class AskLoadCallback extends SimpleCallback {

  final AskActivity activity;

  AskLoadCallback(AskActivity askActivity) {
    activity = askActivity;
  }

  @Override
  public final void onStart() {
    // Hide the "more" control while a load runs so it cannot be tapped twice; 8 is View.GONE and 0
    // is View.VISIBLE.
    activity.moreView.setVisibility(8);
    activity.loadingView.setVisibility(0);
  }

  @Override
  public final void onSuccess(final Object result) {
    UserProfile user = (UserProfile) result;
    // The page advances only on success, so a failed load retries the same page.
    activity.page = 1 + activity.page;
    // Five or more messages means there may be more pages to fetch.
    if (activity.showHistory(user) >= 5) {
      activity.moreView.setVisibility(0);
    } else {
      activity.moreView.setVisibility(8);
    }
    activity.loadingView.setVisibility(8);
    // Scroll to the bottom only after the first page; later pages keep the position.
    if (!activity.sent) {
      activity.scrollToBottom();
      activity.markSent();
    }
  }

  @Override
  public final void onFailure(final Throwable error) {
    final String msg = CommonUtils.getErrorMessage(activity, error, R.string.ask_load_failed);
    CommonUtils.showShortMessage(activity, msg);
    // Show "more" again so the user can retry.
    activity.moreView.setVisibility(0);
    activity.loadingView.setVisibility(8);
  }
}
