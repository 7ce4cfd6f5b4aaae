/*
 * Base for the task classes: doInBackground calls doWork off the UI thread, and subclasses leave
 * their output in result or error. The UI-thread hooks then relay start, success, failure or
 * cancellation to an optional SimpleCallback.
 */
package com.beldavio.voice.task;

import android.os.AsyncTask;

import com.beldavio.voice.listener.SimpleCallback;

/**
 * 不关心传什么参数，直接实现doWork方法，关心doWork返回什么结果很感兴趣
 * 
 */
public abstract class AsyncCallTask extends AsyncTask<Object, Void, Boolean> {
	/** 返回结果 */
	protected Object result;
	/** 出错结果 */
	protected Throwable error;
	/** 回调 */
	private SimpleCallback listener;

	/**
	 * 构造方法
	 */
	public AsyncCallTask(SimpleCallback listener) {
		this.listener = listener;
	}

	/**
	 * 执行的任务
	 */
	protected Boolean doWork(Object... params) {
		// Runs when a subclass does not override it, so such a task reports failure with a null
		// error.
		return false;
	}

	/**
	 * 设置回调
	 */
	public final void setListener(SimpleCallback listener) {
		this.listener = listener;
	}

	/**
	 * 后台Work
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
		return doWork(params);
	}

	/**
	 * 被取消
	 */
	@Override
	protected void onCancelled() {
		try {
			this.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A cancelled task gets this hook instead of onPostExecute, so in that case onFinish is
		// the listener's only end signal.
		if (listener != null) {
			listener.onFinish();
		}
	}

	/**
	 * 后台执行完成后
	 */
	@Override
	protected void onPostExecute(Boolean success) {
		// true hands result to onSuccess and false hands error to onFailure; either may be null if
		// doWork did not set it.
		if (success) {
			if (listener != null) {
				listener.onSuccess(result);
			}
		} else {
			if (listener != null) {
				listener.onFailure(error);
			}
		}
	}

	/**
	 * 异步任务开始
	 */
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onStart();
		}
	}
}
