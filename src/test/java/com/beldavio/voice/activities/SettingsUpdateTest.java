/*
 * Checks when the update check offers a release, counting ACTION_UPDATE_APP broadcasts as the sign
 * of an offer. It reuses the SettingsTest helpers to open Settings and press the update dialog.
 * Before launching, it sets LeheApplication.versionCode or resets the version manager.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.services.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check's rules: only a release newer than the installed build is offered; "don't remind" quiets the check at start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {

	static int updateBroadcasts() {
		// Counts every broadcast of that action sent in the process, so the count keeps growing
		// across checks within one test.
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("ACTION_UPDATE_APP".equals(i.getAction()))
				n++;
		return n;
	}

	@Test
	public void aReleaseNoNewerThanTheInstalledBuildIsTheLatest() throws Exception {
		LeheApplication.versionCode = 2; // the installed build is the release's
		SettingsActivity a = SettingsTest.settings(SettingsTest.main()).get();
		a.findViewById(R.id.layoutVersion).performClick();
		assertTrue(Host.until(() -> a.getString(R.string.update_toast_latest).equals(ShadowToast.getTextOfLatestToast())));
		// No offer, so no broadcast.
		assertEquals(0, updateBroadcasts());
	}

	@Test
	public void dontRemindQuietsTheCheckAtStartButNotTheCheckByHand() throws Exception {
		// Set here because the @Before hook in SettingsTest does not run for this class.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared so the manager built at launch uses this test's context.
		SettingsTest.newVersionManager();
		ActivityController<ShakeActivity> main = SettingsTest.main();
		// The UpdateService Intent that the launch started is kept and run later by hand.
		Intent start = SettingsTest.startedService(UpdateService.class);
		SettingsActivity a = SettingsTest.settings(main).get();
		a.findViewById(R.id.layoutVersion).performClick();
		SettingsTest.press(SettingsTest.updateDialog(a), DialogInterface.BUTTON_NEUTRAL);
		// The neutral button stores versioncode 2 in the lehe preferences.
		assertEquals(2, a.getSharedPreferences("lehe", 0).getInt("versioncode", 0));

		// The start-up check runs only now and stops itself without a broadcast: the one counted
		// so far came from the check by hand.
		ServiceController<UpdateService> check = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		assertTrue(Host.until(() -> shadowOf(check.get()).isStoppedBySelf()));
		assertEquals(1, updateBroadcasts());

		// A second check by hand still shows the dialog and broadcasts again.
		a.findViewById(R.id.layoutVersion).performClick();
		SettingsTest.updateDialog(a);
		assertEquals(2, updateBroadcasts());
	}
}
