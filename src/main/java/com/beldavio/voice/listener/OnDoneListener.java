/*
 * Single no-argument callback, onDone, for signalling that work has finished.
 */
package com.beldavio.voice.listener;

public abstract interface OnDoneListener {

	public abstract void onDone();
}
