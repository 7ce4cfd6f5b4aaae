/*
 * Three kinds of action: open an activity, refresh the location, show a toast.
 */
package com.beldavio.voice.model;

public enum ActionType {

	OPEN_ACTIVITY, REFRESH_LOCATION, SHOW_TOAST

}
