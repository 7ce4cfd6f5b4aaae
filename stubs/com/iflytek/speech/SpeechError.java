// Stand-in for the iFlytek speech SDK (com.iflytek.speech), a device service that can't be had here.
package com.iflytek.speech;

public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, int extra) {
		super("error " + errorCode + " (" + extra + ")");
		this.errorCode = errorCode;
	}

	public SpeechError(Exception cause) {
		super(cause);
		this.errorCode = 1;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return getMessage();
	}
}
