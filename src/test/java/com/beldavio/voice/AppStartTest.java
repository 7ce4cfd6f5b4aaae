package com.beldavio.voice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldavio.voice.activities.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
