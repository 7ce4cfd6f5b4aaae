/*
 * Runs a voice search from the main screen end to end. searchByVoice adds an accelerometer, fixes
 * the device between two vendors and starts the app through VendorPageTest.start. It waits until
 * the location cycle lands within a kilometre, hands the words to the recognizer through Host.hear
 * and taps the dialog's recognize control. It then builds the VoiceVendorActivity the main screen
 * started. rows() reads the vendor names off the list and shake() sends three accelerometer
 * readings, so the tests can check the result order, the row that opens the vendor page and a new
 * search by shake. The @After hook resets the static location that outlives each test.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;

import com.beldavio.voice.Host;
import com.beldavio.voice.R;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.VoiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** The result list of a search from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VendorResultsTest {
	// between 蜀香园 and 崇文门素食馆, less than a kilometre from both
	static final double LAT = 39.9068, LON = 116.4078;

	/** The fix stays in a static of the app: later tests start from none, as the app does. */
	@After
	public void forgetTheFix() {
		LocationUtils.CURRENT_LOCATION = new Location("current");
	}

	/** The user's search by voice on the main screen, at the device's fix; the list it opens. */
	static VoiceVendorActivity searchByVoice(String words) throws Exception {
		// The accelerometer is added before the app starts, so it exists when the shake listeners
		// look for the default sensor.
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		LocationUtils.mode = LocationUtils.MODE_CURRENT;
		Host.fix(LAT, LON);
		ShakeActivity main = VendorPageTest.start();
		Location here = new Location("");
		here.setLatitude(LAT);
		here.setLongitude(LON);
		// the location cycle takes its time, on the app's clock and on its lookup threads
		for (int i = 0; i < 150 && !(LocationUtils.getCurrentLocation().distanceTo(here) < 1000); i++) {
			Host.idle(1000);
			Thread.sleep(100);
		}
		Host.hear(words);
		main.findViewById(R.id.butnSpeak).performClick();
		// The same bounded wait, here until the recognizer dialog is the latest dialog shown.
		for (int i = 0; i < 150 && !(ShadowDialog.getLatestDialog() instanceof ShakeRecognizerDialog); i++) {
			Host.idle(1000);
			Thread.sleep(100);
		}
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("recognize").performClick();
		// peek leaves the Intent in the queue, so VendorPageTest.next can still take it.
		Host.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		VoiceVendorActivity list = VendorPageTest.next(main, VoiceVendorActivity.class);
		VendorPageTest.screens.get(main).pause(); // covered by the list, the main screen stops listening to shakes
		Host.idle(1000);
		return list;
	}

	/** The names on the list's rows (child 0 is the keyword line). */
	static List<String> rows(VoiceVendorActivity list) {
		List<String> names = new ArrayList<>();
		// Starts at 1 because child 0 is the keyword line.
		for (int i = 1; i < list.vendorListLayout.getChildCount(); i++)
			names.add(VendorPageTest.text(list.vendorListLayout.getChildAt(i), R.id.tvName));
		return names;
	}

	/** Three quick jolts of the phone (the detector counts them in real time, within 400 ms). */
	static void shake() {
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		// Alternating signs make every reading differ by 30 on x from the one before, and the
		// three are sent with no pause between them.
		for (float x : new float[] { 15, -15, 15 })
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 0 }).build());
	}

	@Test
	public void listShowsTheVendorsFoundAndARowOpensTheVendorPage() throws Exception {
		VoiceVendorActivity list = searchByVoice("有包间的");
		// both vendors within the kilometre have private rooms; the nearer comes first
		assertEquals(List.of("崇文门素食馆", "蜀香园"), rows(list));
		assertEquals("川菜", VendorPageTest.text(list.vendorListLayout.getChildAt(2), R.id.tvCategory));
		// Row 2 shows the coupon icon and row 1 does not.
		assertEquals(View.VISIBLE, list.vendorListLayout.getChildAt(2).findViewById(R.id.ivCoupon).getVisibility());
		assertEquals(View.GONE, list.vendorListLayout.getChildAt(1).findViewById(R.id.ivCoupon).getVisibility());
		// Back is ignored while the first-list guide shows
		assertTrue(!list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		list.vendorListLayout.getChildAt(1).findViewById(R.id.layoutItem).performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(ShakeVendorActivity.class.getName(), page.getComponent().getClassName());
		// A row opens the vendor page with type 6 and the found vendors as EXTRA_VENDOR_LIST; its
		// first entry is bj12, so bj12 is the vendor of row 1.
		assertEquals(6, page.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		assertEquals("bj12", ((VoiceInfo) ((ArrayList<?>) page.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0)).getUid());
	}

	@Test
	public void changeBatchRedrawsAndAShakeSearchesAgain() throws Exception {
		VoiceVendorActivity list = searchByVoice("有包间的");
		View first = list.vendorListLayout.getChildAt(1);
		// The right button redraws the list: the same names come back in new row views, which is
		// why the first row is no longer the same object.
		list.findViewById(R.id.butnRight).performClick();
		Host.idle(1000);
		assertEquals(List.of("崇文门素食馆", "蜀香园"), rows(list));
		assertTrue(first != list.vendorListLayout.getChildAt(1));

		// the guide is tapped away, the user rules one vendor out elsewhere, then shakes the phone
		list.findViewById(R.id.layoutRookie).performClick();
		// The dislike goes straight to the backend under this test's device id; the shake's new
		// search then leaves bj12 out.
		ShakeApi.getInstance(list).dislikeVendor("bj12", "");
		shake();
		// Waits for the search task to finish, then idles so the list is redrawn with its results.
		Host.until(() -> list.searchTask != null && list.searchTask.getStatus() == AsyncTask.Status.FINISHED);
		Host.idle(1000);
		assertEquals(List.of("蜀香园"), rows(list));
	}
}
