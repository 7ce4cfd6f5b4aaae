package com.beldavio.voice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beldavio.voice.activities.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as its host starts it: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensTheShakeScreen() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof LeheApplication);
		assertNotNull(LeheApplication.settings);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(activity instanceof ShakeActivity);
		assertNotNull(activity.findViewById(R.id.layoutSetLocation));
	}
}
