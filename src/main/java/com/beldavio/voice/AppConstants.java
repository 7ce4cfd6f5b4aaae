package com.beldavio.voice;

/**
 * Defaults read when LeheApplication's statics initialise.
 */
public final class AppConstants {
	public static int defaultRadius = 10;
	/**
	 * Seeds LeheApplication.currentCity when that class loads.
	 */
	public static String defaultCity = "北京";
}
