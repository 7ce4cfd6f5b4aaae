/*
 * Single callback that receives a result string, which its parameter calls json.
 */
package com.beldavio.voice.listener;

public interface ResultListener {

	public abstract void onResult(String json);

}
