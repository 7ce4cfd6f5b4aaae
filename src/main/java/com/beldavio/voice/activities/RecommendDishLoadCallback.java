/*
 * Callback for loading recommended dishes. It shows a loading dialog, stores the result list in
 * the activity, and either builds the list or shows the no-message view. A null or empty list is
 * treated like a failure and toasts the load-failed text.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

import java.util.ArrayList;

final class RecommendDishLoadCallback extends SimpleCallback {

  final LoadingDialogHelper loading;

  final RecommendDishActivity activity;

  RecommendDishLoadCallback(RecommendDishActivity activity) {
    this.activity = activity;
    this.loading = new LoadingDialogHelper(activity);
  }

  @Override
  public final void onStart() {
    loading.showDialog(R.string.loading);
  }

  @Override
  public final void onSuccess(final Object result) {
    // The dialog closes before the result is checked, so it is gone whichever branch runs.
    loading.dismissDialog();
    // A null result casts without error and then takes the else branch.
    activity.dishes = (ArrayList) result;
    if (activity.dishes != null && activity.dishes.size() > 0) {
      RecommendDishActivity.initList(activity, activity.dishes);
      activity.findViewById(R.id.tvNoMessage).setVisibility(View.GONE);
    } else {
      CommonUtils.showShortToast(activity, R.string.dish_load_failed);
      activity.findViewById(R.id.tvNoMessage).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onFailure(final Throwable error) {
    // Unlike an empty result, a failure leaves dishes unchanged and shows the no-message view.
    final String msg = CommonUtils.getErrorMessage(activity, error, R.string.dish_load_failed);
    CommonUtils.showShortMessage(activity, msg);
    loading.dismissDialog();
    activity.findViewById(R.id.tvNoMessage).setVisibility(View.VISIBLE);
  }
}
