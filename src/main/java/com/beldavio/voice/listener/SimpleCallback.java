/*
 * Base callback for a task's start, success with data, failure and finish; every hook is empty, so
 * subclasses override only what they need.
 */
package com.beldavio.voice.listener;

public abstract class SimpleCallback {

	public void onStart() {
	}

	public void onSuccess(Object data) {
	}

	public void onFailure(Throwable err) {
	}

	public void onFinish() {
	}

}
