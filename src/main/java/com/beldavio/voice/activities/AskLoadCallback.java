package com.beldavio.voice.activities;

import android.view.View;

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
    // Hide the "more" control while a load runs so it cannot be tapped twice.
    activity.moreView.setVisibility(View.GONE);
    activity.loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onSuccess(final Object result) {
    UserProfile conversation = (UserProfile) result;
    // The page advances only on success, so a failed load retries the same page.
    activity.page = 1 + activity.page;
    // Five or more messages means there may be more pages to fetch.
    if (activity.showHistory(conversation) >= 5) {
      activity.moreView.setVisibility(View.VISIBLE);
    } else {
      activity.moreView.setVisibility(View.GONE);
    }
    activity.loadingView.setVisibility(View.GONE);
    // Scroll to the bottom only after the first page; later pages keep the position.
    if (!activity.firstPageShown) {
      activity.scrollToBottom();
      activity.markFirstPageShown();
    }
  }

  @Override
  public final void onFailure(final Throwable error) {
    final String msg = CommonUtils.getErrorMessage(activity, error, R.string.ask_load_failed);
    CommonUtils.showShortMessage(activity, msg);
    // Show "more" again so the user can retry.
    activity.moreView.setVisibility(View.VISIBLE);
    activity.loadingView.setVisibility(View.GONE);
  }
}
