/*
 * Checks CheckInScheduler.isCheckInTime against the meal windows and the last check-in, and
 * CheckInTask.doWork against the distance to a favourite. Each case fixes the clock through a
 * default zone from at(). The zone and the debuggable flag are restored after each test, and the
 * last check-in is emptied before it.
 */
package com.beldavio.voice.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.StartupTest;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.VoiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The check-in rules: lunch 11:30-14:30 and dinner 17:30-22:00, once a meal a day, favourites within 200 m. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
	private final TimeZone zone = TimeZone.getDefault();

	/** A time zone in which the device's clock now reads hour:minute and a half (named GMT for java.time's sake). */
	public static TimeZone at(int hour, int minute) {
		// Milliseconds past UTC midnight. Example: at 09:00:00 UTC, at(11, 30) gives 41,400,000 +
		// 30,000 − 32,400,000 = 9,030,000 ms, so the clock reads 11:30:30, 30 s from either minute
		// change.
		long now = System.currentTimeMillis() % 86400000L;
		return new SimpleTimeZone((int) (hour * 3600000L + minute * 60000L + 30000L - now), "GMT");
	}

	private static boolean checkInTimeAt(int hour, int minute) {
		TimeZone.setDefault(at(hour, minute));
		return CheckInScheduler.isCheckInTime();
	}

	@Before
	public void neverCheckedIn() {
		LeheApplication.settings.setLastCheckInTime("");
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
		LeheApplication.debuggable = false;
	}

	@Test
	public void mealWindows() {
		assertFalse(checkInTimeAt(11, 29));
		// Both ends of each window count: 14:30 passes, 14:31 doesn't.
		assertTrue(checkInTimeAt(11, 30));
		assertTrue(checkInTimeAt(14, 30));
		assertFalse(checkInTimeAt(14, 31));
		assertFalse(checkInTimeAt(17, 29));
		assertTrue(checkInTimeAt(17, 30));
		assertTrue(checkInTimeAt(22, 0));
		assertFalse(checkInTimeAt(22, 1));
	}

	@Test
	public void onceAMealADay() {
		TimeZone.setDefault(at(12, 0));
		// Stamps a check-in at 12:00 today, inside lunch.
		LeheApplication.settings.setLastCheckInTime(DateUtils.now());
		assertFalse(checkInTimeAt(13, 0));
		assertTrue(checkInTimeAt(18, 0));
		// A check-in from an earlier day no longer blocks today's lunch.
		LeheApplication.settings.setLastCheckInTime("2011-12-06 12:00:00");
		assertTrue(checkInTimeAt(13, 0));
	}

	@Test
	public void favouritesWithin200Metres() throws Exception {
		VoiceInfo favourite = StartupTest.api().getVendorDetail("sh08");
		List<VoiceInfo> favourites = new ArrayList<>();
		favourites.add(StartupTest.api().getVendorDetail("sh01")); // 8 km away
		favourites.add(favourite);
		LeheApplication.favouriteVendors = new ArrayList(favourites);
		TimeZone.setDefault(at(12, 0));
		// a debug build logs each request: only the id in reach is sent
		LeheApplication.debuggable = true;
		assertTrue(new CheckInTask(Host.app()).doWork(north(favourite, 190)));
		boolean sent = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LEHE_FOOD_VOICE"))
			sent |= item.msg.contains("m=shake_check_in") && item.msg.contains("vendor_list=sh08&");
		assertTrue(sent);
		// Clears the check-in that the first call stored, so the refusal at 210 m comes from the
		// distance.
		LeheApplication.settings.setLastCheckInTime("");
		assertFalse(new CheckInTask(Host.app()).doWork(north(favourite, 210)));
	}

	/** The device's current location the given metres north of the vendor. */
	private static Location north(VoiceInfo vendor, int metres) {
		Location here = new Location("gps");
		// About 111,195 m per degree of latitude, so 190 m is about 0.00171°.
		here.setLatitude(vendor.getDetail().getLatitude() + metres / 111195.0);
		here.setLongitude(vendor.getDetail().getLongitude());
		// Also sets the location the app reads as current.
		LocationUtils.CURRENT_LOCATION = here;
		return here;
	}
}
