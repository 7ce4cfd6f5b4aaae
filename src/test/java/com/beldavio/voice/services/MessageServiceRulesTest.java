/*
 * Checks when MessageService posts its message notification (id 10000001) and when that
 * notification has sound. Each check stores a last-seen count and starts the service with the main
 * screen's Intent. It waits for that run's ACTION_UPDATE_SHAKERS broadcast, then for either the
 * notification or the new check thread going idle, and then destroys the service. clockAt moves
 * the JVM's default time zone to set the local hour, and the test restores the zone in finally.
 */
package com.beldavio.voice.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.activities.SettingsTest;
import com.beldavio.voice.api.ShakeApi;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The message check's rules: a notification only when a count grew since the last check; sound only from 08:00 and with sound on. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceRulesTest {
	Context app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Sets the local hour by choosing a whole-hour offset from the current UTC hour; the minutes
	 * stay those of UTC.
	 */
	static void clockAt(int hour) {
		// Example: at 20:xx UTC, clockAt(3) gives floorMod(3 - 20, 24) = 7, and UTC+7 reads 03:xx.
		int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
		// Offsets above 12 become negative, e.g. 17 becomes -7, which keeps them inside the ±18
		// hours that ZoneOffset.ofHours accepts.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
	}

	/**
	 * Counts every shakers broadcast sent so far in this test. check compares the count before and
	 * after a start, so broadcasts from earlier checks don't end its wait.
	 */
	int shakerBroadcasts() {
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("ACTION_UPDATE_SHAKERS".equals(i.getAction()))
				n++;
		return n;
	}

	/** Whether a check thread started after {@code old} was taken has finished its check and sleeps until the next. */
	static boolean newCheckDone(Set<Thread> old) {
		// Stays false until a new MessageCheckThread exists, so a poll made before the thread
		// starts keeps waiting.
		boolean any = false;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof MessageCheckThread && !old.contains(t)) {
				any = true;
				if (t.getState() != Thread.State.TIMED_WAITING && t.getState() != Thread.State.TERMINATED)
					return false;
			}
		return any;
	}

	/**
	 * One check by a service started from the main screen's Intent, with the counts last seen; its message
	 * notification (waited for when one is expected), or null.
	 */
	Notification check(Intent start, int seen, boolean expected) throws Exception {
		LeheApplication.setNoticeCount(seen);
		int before = shakerBroadcasts();
		// Threads from earlier checks may still be sleeping; this snapshot keeps them from being
		// taken for this check's thread.
		Set<Thread> old = new HashSet<>(Thread.getAllStackTraces().keySet());
		ServiceController<MessageService> service = ServicesTest.run(MessageService.class, start);
		assertTrue(Host.until(() -> shakerBroadcasts() > before));
		if (expected)
			assertTrue(Host.until(() -> shadowOf(notifications).getNotification(10000001) != null));
		else // the check sleeps for two minutes once it has passed the point of notifying
			assertTrue(Host.until(() -> newCheckDone(old)));
		// Null means this check posted nothing: destroying the service below cancels 10000001, so
		// no earlier notification remains.
		Notification n = shadowOf(notifications).getNotification(10000001);
		service.destroy();
		return n;
	}

	@Test
	public void onlyGrownCountsNotifyAndSoundOnlyInTheDayWithSoundOn() throws Exception {
		SettingsTest.ownDevice();
		SettingsTest.main();
		Intent start = SettingsTest.startedService(MessageService.class);
		int count = ShakeApi.getInstance(app).getShouter().getMessageCount();
		// Above 1, so that count - 1 is a positive last-seen value that the server's count still
		// exceeds.
		assertTrue(count > 1);
		LeheApplication.setNewFriendCount(0);
		TimeZone zone = TimeZone.getDefault();
		try {
			// 03:00: a count grown from 0 notifies, but silently.
			clockAt(3);
			assertEquals(0, check(start, 0, true).defaults & Notification.DEFAULT_SOUND);
			assertEquals(count, LeheApplication.getNoticeCount());
			assertNull(check(start, count, false));
			clockAt(8);
			assertEquals(Notification.DEFAULT_SOUND, check(start, count - 1, true).defaults & Notification.DEFAULT_SOUND);
			LeheApplication.settings.setSoundEnabled(false);
			assertEquals(0, check(start, count - 1, true).defaults & Notification.DEFAULT_SOUND);
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
