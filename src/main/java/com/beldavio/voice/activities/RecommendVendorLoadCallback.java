/*
 * Carries one vendor-list request through its SimpleCallback phases. onStart shows a loading
 * dialog tied to the task and records this request's url and view on the activity. onSuccess or
 * onFailure then fills the list, dismisses the dialog and re-enables shaking. onFinish marks the
 * callback cancelled and either restores the pager or finishes the activity. Because cancelled
 * lives in each instance, every request needs its own callback.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.task.SetByIdTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

import java.util.ArrayList;

/**
 * Loads the vendor list for one page, keyed by url, into the view's list layout.
 */
final class RecommendVendorLoadCallback extends SimpleCallback {

  /**
   * Logged in each phase, so the log lines of one request can be matched up.
   */
  private final String url;
  /**
   * Null until onStart finds it inside view.
   */
  private LinearLayout listLayout;
  private final View view;
  /**
   * Per instance; once true, both result callbacks skip every view update.
   */
  private boolean cancelled = false;
  /**
   * Built in the constructor with the activity as its context, and dismissed on success or
   * failure.
   */
  final LoadingDialogHelper loading;
  final RecommendActivity activity;
  private final SetByIdTask task;

  RecommendVendorLoadCallback(RecommendActivity activity, SetByIdTask setByIdTask, String url, View view) {
    this.activity = activity;
    this.task = setByIdTask;
    this.url = url;
    this.view = view;
    this.loading = new LoadingDialogHelper(activity);
  }

  @Override
  public final void onStart() {
    // The dialog gets the task as its listener.
    loading.showDialogWithListener(R.string.shaking, task);
    CommonUtils.logDebug("onPreExecute " + url);
    // Record which request and view are current.
    activity.pendingUrl = url;
    activity.pendingView = view;
    // onSuccess and onFailure use listLayout, so onStart must run first.
    listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
  }

  @Override
  public final void onSuccess(final Object result) {
    // Once onFinish has set cancelled, later results are ignored.
    if (!cancelled) {
      try {
        // keep the first child, drop the previously listed entries
        for (int index = listLayout.getChildCount() - 1; index > 0; index--) {
          // Counting down from the last index keeps the remaining indexes valid while views are
          // removed; with 4 children it removes indexes 3, 2 and 1.
          listLayout.removeViewAt(index);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Raw cast outside the try, so a result of another type throws ClassCastException here.
      ArrayList merchants = (ArrayList) result;
      RecommendActivity.showVendors(activity, listLayout, merchants);
      // The dialog is dismissed only after the new list has been drawn.
      loading.dismissDialog();
      CommonUtils.logDebug("onSucceed " + url);
      RecommendActivity.enableShake(activity);
    }
  }

  @Override
  public final void onFailure(final Throwable error) {
    // Runs before the cancelled check, so a cancelled request still reaches getErrorMessage.
    CommonUtils.getErrorMessage(activity, error, R.string.contacts_number_bind_failed);
    if (!cancelled) {
      // A null list is handed to showVendors on failure.
      RecommendActivity.showVendors(activity, listLayout, null);
      loading.dismissDialog();
      CommonUtils.logDebug("onFailed " + url);
      RecommendActivity.enableShake(activity);
    }
  }

  @Override
  public final void onFinish() {
    // Called here as well, so shaking is re-enabled even when cancelled results skip their own
    // enableShake call.
    RecommendActivity.enableShake(activity);
    // From here on onSuccess and onFailure do nothing.
    cancelled = true;
    CommonUtils.logDebug("onCancelled " + url);
    try {
      // With no shake result the view is reset; otherwise the screen closes.
      if (activity.shakeResult == null) {
        RecommendActivity.restorePagerWithoutEffect(activity);
      } else {
        activity.finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
