/*
 * Drives the UI around a report request: onStart shows a progress dialog, and success, failure or
 * cancellation dismisses it. Success also shows a toast and, depending on the constructor,
 * finishes the Activity, while failure shows an error message.
 */
package com.beldavio.voice.task;

import android.app.Activity;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

/**
 * 举报回调函数
 * 
 */
public final class ReportCallback extends SimpleCallback {
	private Activity activity;
	/**
	 * Set only by the one-argument constructor; decides whether onSuccess closes the Activity.
	 */
	private boolean finish = false;
	final LoadingDialogHelper dialog;

	/**
	 * 构造方法，成功后关闭Activity
	 */
	public ReportCallback(Activity activity) {
		this.activity = activity;
		finish = true;
		// 创建对话框
		dialog = new LoadingDialogHelper(activity);
	}

	/**
	 * 构造方法，成功后不关闭Activity
	 */
	public ReportCallback(Activity activity, byte tag) {
		// This overload leaves finish false, so the Activity stays open after a successful report.
		this.activity = activity;
		// 创建对话框
		dialog = new LoadingDialogHelper(activity);
	}

	@Override
	public final void onStart() {
		// 显示进度对话框
		dialog.showDialog(R.string.reporting);
	}

	@Override
	public final void onSuccess(Object object) {
		dialog.dismissDialog();
		CommonUtils.showShortToast(activity, R.string.report_succeed);
		if (finish) {
			activity.finish();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		String errorMsg = CommonUtils.getErrorMessage(activity, error,
				R.string.report_failed);
		CommonUtils.showShortMessage(activity, errorMsg);
		dialog.dismissDialog();
	}

	@Override
	public final void onFinish() {
		dialog.dismissDialog();
	}
}
