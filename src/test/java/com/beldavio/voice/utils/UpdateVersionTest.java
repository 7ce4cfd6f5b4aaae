/*
 * Checks AppVersionManager's release checks: isNewerVersion compares the release code with the
 * running build's, and isUpToDate also accepts a release whose code CommonUtils.saveVersionCode
 * stored.
 */
package com.beldavio.voice.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.StartupTest;
import com.beldavio.voice.model.ResponseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update prompt's checks: the release is newer than the running build and newer than the one ignored. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {

	@Test
	public void newerThanTheBuildAndNotIgnored() throws Exception {
		StartupTest.restart();
		AppVersionManager versions = AppVersionManager.getInstance(Host.app());
		ResponseStatus release = versions.fetchVersionInfo();
		assertTrue(AppVersionManager.isNewerVersion(release));
		ResponseStatus running = new ResponseStatus();
		running.code = LeheApplication.versionCode;
		// The running build's own code isn't newer, and neither is null.
		assertFalse(AppVersionManager.isNewerVersion(running));
		assertFalse(AppVersionManager.isNewerVersion(null));
		assertTrue(versions.isUpToDate(null));
		assertFalse(versions.isUpToDate(release));
		// A saved code below the release's code still leaves the release offered.
		CommonUtils.saveVersionCode(Host.app(), release.code - 1);
		assertFalse(versions.isUpToDate(release));
		// "don't remind" saved this release's code
		CommonUtils.saveVersionCode(Host.app(), release.code);
		assertTrue(versions.isUpToDate(release));
	}
}
