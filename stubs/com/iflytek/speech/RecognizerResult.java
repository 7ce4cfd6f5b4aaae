// Stand-in for the iFlytek speech SDK (com.iflytek.speech), a device service that can't be had here.
package com.iflytek.speech;

public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
