package com.beldavio.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldavio.voice.activities.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts as its host starts it: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensTheShakeScreen() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof LeheApplication);
		assertNotNull(LeheApplication.settings);
		Activity activity = Host.launch().get();
		assertTrue(activity instanceof ShakeActivity);
		assertNotNull(activity.findViewById(R.id.layoutSetLocation));
	}

	/** The analytics session is open while the screen is in view, and closed while it is paused. */
	@Test
	public void analyticsSessionCoversTheTimeOnScreen() throws Exception {
		int before = openSessions();
		ActivityController<Activity> screen = Host.launch();
		assertEquals(before + 1, openSessions());
		screen.pause();
		assertEquals(before, openSessions());
		screen.resume();
		assertEquals(before + 1, openSessions());
	}

	private static int openSessions() throws ReflectiveOperationException {
		java.lang.reflect.Field sessions = com.a.a.a.class.getDeclaredField("sessions");
		sessions.setAccessible(true);
		return sessions.getInt(null);
	}
}
