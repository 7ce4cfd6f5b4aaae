/*
 * Formats distances and timestamps as localized display text, and offers small string helpers:
 * exact match and prefix checks over arrays, punctuation stripping, and rewriting image URLs to
 * their small size. Text pieces come from string resources, so the formatting methods need a
 * Context. All methods are static and keep no state.
 */
package com.beldavio.voice.utils;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.voice.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TextFormatUtils {
	
	/**
	 * Rounds a distance up to a coarse bucket. Up to 2000 it gives the bucket limit with the unit
	 * and share_distance_in strings, e.g. 150 gives 200 metres and 1200 gives 1.5 km. Above that
	 * it gives share_distance_about with whole kilometres, e.g. 3000 gives 3 and 12345 gives 12.
	 * Zero and negative values fall into the 100 bucket.
	 */
	public static String formatDistance(Context context, int distance) {
		if (distance <= 100) {
			return 100 + context.getString(R.string.share_distance_meter)
					+ context.getString(R.string.share_distance_in);
		}
		if (distance <= 200) {
			return 200 + context.getString(R.string.share_distance_meter)
					+ context.getString(R.string.share_distance_in);
		}
		if (distance <= 500) {
			return 500 + context.getString(R.string.share_distance_meter)
					+ context.getString(R.string.share_distance_in);
		}
		if (distance <= 1000) {
			return 1 + context.getString(R.string.share_distance_km)
					+ context.getString(R.string.share_distance_in);
		}
		if (distance <= 1500) {
			return 1.5 + context.getString(R.string.share_distance_km)
					+ context.getString(R.string.share_distance_in);
		}
		if (distance <= 2000) {
			return 2 + context.getString(R.string.share_distance_km)
					+ context.getString(R.string.share_distance_in);
		}
		// The lower bounds are already met because earlier branches returned, so only the upper
		// bounds decide the bucket; a boundary value such as 2500 goes to the lower bucket, 2, and
		// 9501 to 10000 gives 10.
		if ((distance <= 2500) && (distance >= 2000)) {
			return context.getString(R.string.share_distance_about) + 2
					+ context.getString(R.string.share_distance_km);
		}
		if ((distance <= 3500) && (distance >= 2500)) {
			return context.getString(R.string.share_distance_about) + 3
					+ context.getString(R.string.share_distance_km);
		}
		if ((distance <= 4500) && (distance >= 3500)) {
			return context.getString(R.string.share_distance_about) + 4
					+ context.getString(R.string.share_distance_km);
		}
		if ((distance <= 5500) && (distance >= 4500)) {
			return context.getString(R.string.share_distance_about) + 5
					+ context.getString(R.string.share_distance_km);
		}
		if ((distance <= 6500) && (distance >= 5500)) {
			return context.getString(R.string.share_distance_about) + 6
					+ context.getString(R.string.share_distance_km);
		}
		if ((distance <= 7500) && (distance >= 6500)) {
			return context.getString(R.string.share_distance_about) + 7
					+ context.getString(R.string.share_distance_km);
		}
		if ((distance <= 8500) && (distance >= 7500)) {
			return context.getString(R.string.share_distance_about) + 8
					+ context.getString(R.string.share_distance_km);
		}
		if ((distance <= 9500) && (distance >= 8500)) {
			return context.getString(R.string.share_distance_about) + 9
					+ context.getString(R.string.share_distance_km);
		}
		if (distance <= 10000) {
			return context.getString(R.string.share_distance_about) + 10
					+ context.getString(R.string.share_distance_km);
		}
		return context.getString(R.string.share_distance_about) + (distance / 1000)
				+ context.getString(R.string.share_distance_km);
	}

	/**
	 * Turns a timestamp in DateUtils.DATE_TIME_PATTERN into a relative label. Over 168 hours it
	 * returns the first ten characters of the input; from 24 hours whole days, e.g. 50 hours gives
	 * 2; from 1 hour whole hours; otherwise minutes, or share_time_just when minutes are 0 or
	 * below. Empty input, or any exception while parsing or formatting, gives an empty string.
	 */
	public static String formatTimeAgo(Context context,
			String dateText) {
		String empty = "";
		if (TextUtils.isEmpty(dateText))
			return empty;
		 SimpleDateFormat df = new SimpleDateFormat(DateUtils.DATE_TIME_PATTERN);
		try {
            Date time= df.parse(dateText);
            int hour = DateUtils.hoursBetween(new Date(), time);
            
            if (hour >= 24)
            {
                //大于一周显示日期
                if (hour > 24 * 7)
                {
                    return dateText.substring(0, 10);
                }

                int day = hour / 24;

                return day + context.getString(R.string.share_time_day) 
                		+ context.getString(R.string.share_time_before);
            }

            if (hour > 0)
            {
                //一小时后显示小时
            	return hour + context.getString(R.string.share_time_hour) + context.getString(R.string.share_time_before);
            }

            // Reached only when the hour count is 0 or below.
            int minute = DateUtils.minutesBetween(new Date(), time);

            if (minute <= 0)
            {
                return context.getString(R.string.share_time_just); 
            }

            return minute + context.getString(R.string.share_time_minute) + context.getString(R.string.share_time_before);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return empty;
	}

	/**
	 * values and every element checked before a match must be non-null; a null value finds nothing
	 * and returns false.
	 */
	public static boolean containsExact(String[] values,
			String value) {
		boolean found = false;
		int i = 0;
		for (i = 0; i < values.length; i++) {
			if (!values[i].equals(value))
				continue;
			found = true;
			break;
		}
		return found;
	}

	/**
	 * Removes spaces, the ideographic space and the listed ASCII and full-width punctuation, e.g.
	 * "Hi, there!" becomes "Hithere"; a null text fails inside the try and is returned as null.
	 */
	public static String stripPunctuation(String text) {
		try {
			text = text.replaceAll("[ ,\\.?!，。！？　'\":;]", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * value must be non-null; an empty prefix matches any value.
	 */
	public static boolean startsWithAny(String[] prefixes,
			String value) {
		boolean found = false;
		for (int i = 0; i < prefixes.length; i++) {
			if (value.startsWith(prefixes[i])) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Every "/large/" or "/normal/" segment becomes "/small/", e.g. ".../large/a.jpg" becomes
	 * ".../small/a.jpg"; null or empty input is returned unchanged.
	 */
	public static String toSmallImageUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			url = url.replaceAll("/large/",
					"/small/");
			url = url.replaceAll("/normal/",
					"/small/");
		}
		return url;
	}
}
