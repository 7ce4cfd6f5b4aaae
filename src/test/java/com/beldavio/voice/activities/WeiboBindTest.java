/*
 * Walks the bind flow through SettingsActivity and BindWeiboActivity with the SettingsTest
 * helpers. load() acts as the WebView: it fetches the page's HTML over the network and calls the
 * activity's WebViewClient in a page load's order, start, each src resource resolved against the
 * page URL, then finish. That way the client's handling of the backend's bind page runs. The test
 * then checks the authorization on the backend, the sync toggle that works only while bound,
 * unbinding through the confirm dialog, and the stored bindweibo row.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ToggleButton;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.api.ShakeApi;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Bind Weibo on the backend's bind page, sync only while bound, unbind. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindTest {

	/** What the WebView does with the page: starts it, fetches it and loads the resources it names. */
	static void load(WebView web, String url) throws Exception {
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Only src attributes in double quotes are picked up.
		Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
		while (src.find())
			client.onLoadResource(web, URI.create(url).resolve(src.group(1)).toString());
		client.onPageFinished(web, url);
	}

	@Test
	public void bindPageBindsTheDeviceSyncFollowsTheBindingAndUnbindReleasesIt() throws Exception {
		SettingsTest.ownDevice();
		ActivityController<SettingsActivity> s = SettingsTest.settings(SettingsTest.main());
		SettingsActivity a = s.get();
		ShakeApi api = ShakeApi.getInstance(a);
		assertEquals(a.getString(R.string.settings_unbind), SettingsTest.text(a, R.id.tvBindWeibo));
		// While unbound the sync toggle is disabled.
		assertFalse(a.findViewById(R.id.tglWeiboSync).isEnabled());
		// unbound, the sync row opens the bind page
		a.findViewById(R.id.layoutWeiboSync).performClick();
		// Covered by the bind page, the settings screen is paused and stopped.
		s.pause().stop();
		ActivityController<BindWeiboActivity> b = SettingsTest.next(a, BindWeiboActivity.class);
		WebView web = b.get().findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The bind page's URL is the url_api_bind string followed by more query parameters, among
		// them this device's id as uuid.
		assertTrue(url, url.startsWith(a.getString(R.string.url_api_bind) + "&"));
		assertEquals(LeheApplication.deviceId, Uri.parse(url).getQueryParameter("uuid"));
		load(web, url);
		// Once the page finishes loading, the bind page closes itself and shows bind_succeed.
		assertTrue(b.get().isFinishing());
		assertEquals(a.getString(R.string.bind_succeed), ShadowToast.getTextOfLatestToast());
		assertTrue(api.checkAuthorization("0"));
		b.pause().stop().destroy();

		// Back on the settings screen after restart and resume, the label reads settings_bind.
		s.restart().resume();
		assertEquals(a.getString(R.string.settings_bind), SettingsTest.text(a, R.id.tvBindWeibo));
		boolean sound = LeheApplication.settings.isSoundEnabled();
		a.findViewById(R.id.layoutWeiboSync).performClick();
		assertTrue(((ToggleButton) a.findViewById(R.id.tglWeiboSync)).isChecked());
		assertTrue(LeheApplication.settings.isWeiboSync());
		// Turning sync on leaves the sound setting as it was.
		assertEquals(sound, LeheApplication.settings.isSoundEnabled());

		SettingsTest.press(SettingsTest.click(a, R.id.layoutBindWeibo), DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.bind_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(a.getString(R.string.settings_unbind), SettingsTest.text(a, R.id.tvBindWeibo));
		// A failed check counts as not yet unbound, so the wait keeps polling until the backend
		// reports no authorization.
		assertTrue(Host.until(() -> {
			try {
				return !api.checkAuthorization("0");
			} catch (Exception e) {
				return false;
			}
		}));
		a.findViewById(R.id.butnLeft).performClick();
		s.pause().stop().destroy();
		// After the settings screen is left and destroyed, the stored bindweibo row holds "0".
		assertEquals("0", SettingsTest.row(a, "bindweibo")[0]);
	}
}
