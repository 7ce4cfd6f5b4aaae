package com.beldavio.voice.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;

import java.util.Date;

/**
 * CheckInScheduler.
 */
public final class CheckInScheduler {

	/**
	 * Compared with LocationUtils.distanceToCurrent in CheckInTask, so it uses that method's unit.
	 */
	static int maxDistance = 200;
	// lunchStartTime
	private static int lunchStartHour = 11;
	private static int lunchStartMinute = 30;
	// lunchEndTime
	private static int lunchEndHour = 14;
	private static int lunchEndMinute = 30;
	// dinnerStartTime
	private static int dinnerStartHour = 17;
	private static int dinnerStartMinute = 30;
	// dinnerEndTime
	private static int dinnerEndHour = 22;
	/**
	 * 00 is an octal literal equal to 0, so dinner ends exactly at 22:00.
	 */
	private static int dinnerEndMinute = 00;

	/**
	 * checkIn to vendor when user open app at the specified time.
	 * 
	 * @param context
	 *            Context
	 * @param location
	 *            Location
	 */
	public static void checkIn(Context context, Location location) {
		CommonUtils.logDebug("execute checkIn.");
		// The meal-time and location checks run inside the task, so this call only starts it.
		new CheckInTask(context).execute(location);
	}

	/**
	 * check whether now is a meal time in which the user has not checked in yet.
	 * 
	 * @return true or false
	 */
	static boolean isCheckInTime() {
		boolean checkInTime = false;
		// Date.getHours and getMinutes use the device's default time zone.
		Date current = new Date();
		int cHours = current.getHours();
		int cMinutes = current.getMinutes();
		boolean isLunch = isLunchTime(cHours, cMinutes);
		boolean isDinner = isDinnerTime(cHours, cMinutes);
		CommonUtils.logDebug("cHours=" + cHours + ", cMinutes=" + cMinutes);
		CommonUtils.logDebug("isLunch=" + isLunch + ", isDinner=" + isDinner);
		if (TextUtils.isEmpty(LeheApplication.settings.getLastCheckInTime())) {
			// 从未签到
			if (isLunch || isDinner) {
				checkInTime = true;
			}
		} else if (!DateUtils.isSameDay(LeheApplication.settings.getLastCheckInTime())) {
			// 上次签到时间不是同一天
			if (isLunch || isDinner) {
				checkInTime = true;
			}
		} else {
			// Same day: a check-in is allowed once per meal. For example, a check-in at 12:00
			// still allows one at 18:00. A check-in stored outside both windows, such as 15:00,
			// blocks neither meal.
			Date last = DateUtils.parseDateTime(LeheApplication.settings.getLastCheckInTime());
			int lHours = last.getHours();
			int lMinutes = last.getMinutes();
			boolean checkedLunch = isLunchTime(lHours, lMinutes);
			boolean checkedDinner = isDinnerTime(lHours, lMinutes);
			// 是同一天，午餐签过到直接返回
			if (isLunch && checkedLunch) {
				CommonUtils.logDebug("today lunch checked.");
				// 是同一天，晚餐签过到直接返回
			} else if (isDinner && checkedDinner) {
				CommonUtils.logDebug("today dinner checked.");
			} else {
				// The windows do not overlap, so at most one of isLunch and isDinner is true.
				if (isLunch || isDinner) {
					checkInTime = true;
				}
			}
		}
		return checkInTime;
	}

	/**
	 * check time is or not in lunch time.
	 * 
	 * @param cHours
	 *            current hours
	 * @param cMinutes
	 *            current minutes
	 * @return true or false
	 */
	private static boolean isLunchTime(final int cHours, final int cMinutes) {
		// Both ends are inclusive: 11:30 through 14:30 counts as lunch, and 14:31 does not.
		if ((cHours > lunchStartHour && cHours < lunchEndHour)
				|| (cHours == lunchStartHour && cMinutes >= lunchStartMinute)
				|| (cHours == lunchEndHour && cMinutes <= lunchEndMinute)) {
			return true;
		}
		return false;
	}

	/**
	 * check time is or not in dinner time.
	 * 
	 * @param cHours
	 *            current hours
	 * @param cMinutes
	 *            current minutes
	 * @return true or false
	 */
	static boolean isDinnerTime(final int cHours, final int cMinutes) {
		// Inclusive on both ends: 17:30 through 22:00 counts, and 22:01 does not.
		if ((cHours > dinnerStartHour && cHours < dinnerEndHour) || (cHours == dinnerStartHour && cMinutes >= dinnerStartMinute)
				|| (cHours == dinnerEndHour && cMinutes <= dinnerEndMinute)) {
			return true;
		}
		return false;
	}
}
