package com.beldavio.lhlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.beldavio.voice.Host;
import com.beldavio.voice.R;
import com.beldavio.voice.activities.SettingsActivity;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.LatLng;
import com.beldavio.voice.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mainland mode corrects each fix onto the China map grid (GCJ-02) through lhlib's native library. */
@RunWith(RobolectricTestRunner.class)
public class MainlandCorrectionTest {
	static final double LAT = 39.9087, LON = 116.3975;

	/** The published GCJ-02 transform, written out here to check the native library against. */
	static double[] gcj(double lat, double lon) {
		double x = lon - 105, y = lat - 35, pi = Math.PI, a = 6378245.0, ee = 0.00669342162296594323;
		double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3
				+ (20 * Math.sin(y * pi) + 40 * Math.sin(y / 3 * pi)) * 2 / 3
				+ (160 * Math.sin(y / 12 * pi) + 320 * Math.sin(y * pi / 30)) * 2 / 3;
		double dLon = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3
				+ (20 * Math.sin(x * pi) + 40 * Math.sin(x / 3 * pi)) * 2 / 3
				+ (150 * Math.sin(x / 12 * pi) + 300 * Math.sin(x / 30 * pi)) * 2 / 3;
		double rad = lat / 180 * pi, magic = 1 - ee * Math.sin(rad) * Math.sin(rad), sqrtMagic = Math.sqrt(magic);
		return new double[] { lat + dLat * 180 / ((a * (1 - ee)) / (magic * sqrtMagic) * pi),
				lon + dLon * 180 / (a / sqrtMagic * Math.cos(rad) * pi) };
	}

	@Test
	public void pointsInsideMainlandChinaMoveOntoTheGridAndOthersStay() {
		AS converter = new AS();
		for (double[] inside : new double[][] { { LAT, LON }, { 31.2304, 121.4737 }, { 22.5431, 114.0579 }, { 43.8256, 87.6168 } }) {
			LatLng corrected = converter.correctOffset(new LatLng(inside[0], inside[1]));
			double[] expected = gcj(inside[0], inside[1]);
			assertEquals(expected[0], corrected.getLatitude(), 1e-6);
			assertEquals(expected[1], corrected.getLongitude(), 1e-6);
			assertTrue(Math.abs(corrected.getLongitude() - inside[1]) > 1e-3); // hundreds of metres
		}
		// in the grid's south-west corner the shift is a few metres west
		LatLng west = converter.correctOffset(new LatLng(2.0, 96.51));
		assertEquals(gcj(2.0, 96.51)[1], west.getLongitude(), 1e-6);
		assertTrue(west.getLongitude() < 96.51);
		for (double[] outside : new double[][] { { 35.6895, 139.6917 }, { 48.8566, 2.3522 }, { -33.8688, 151.2093 } }) {
			LatLng point = new LatLng(outside[0], outside[1]);
			assertSame(point, converter.correctOffset(point));
		}
	}

	/** Waits for the location cycle's end: the fix placed and its address shown on the main screen. */
	static void located() {
		assertTrue(Host.until(() -> !LocationUtils.DEFAULT_ADDRESS.isEmpty()));
		LocationUtils.DEFAULT_ADDRESS = "";
	}

	/** Settings' mainland switch: off, the next fix is the device's own; on again, it is corrected. */
	@Test
	public void theSettingsSwitchTurnsTheCorrectionOffAndOn() throws Exception {
		LocationUtils.mode = LocationUtils.MODE_CURRENT;
		LocationUtils.CURRENT_LOCATION = new Location("current");
		LocationUtils.DEFAULT_ADDRESS = "";
		Host.fix(LAT, LON);
		Activity shake = Host.launch().get();
		Host.idle(32000);
		located();
		double[] expected = gcj(LAT, LON);
		assertEquals(expected[0], LocationUtils.getCurrentLocation().getLatitude(), 1e-6);
		assertEquals(expected[1], LocationUtils.getCurrentLocation().getLongitude(), 1e-6);

		Navigator.openSettings(shake);
		Intent intent = shadowOf(shake).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		TextView text = settings.findViewById(R.id.tvMainland);
		assertEquals(settings.getString(R.string.settings_mainland_on), text.getText().toString());
		settings.findViewById(R.id.layoutMainland).performClick();
		assertEquals(settings.getString(R.string.settings_mainland_off), text.getText().toString());
		Host.idle(32000);
		located();
		assertEquals(LAT, LocationUtils.getCurrentLocation().getLatitude(), 0);
		assertEquals(LON, LocationUtils.getCurrentLocation().getLongitude(), 0);

		settings.findViewById(R.id.layoutMainland).performClick();
		assertEquals(settings.getString(R.string.settings_mainland_on), text.getText().toString());
		Host.idle(32000);
		located();
		assertEquals(expected[0], LocationUtils.getCurrentLocation().getLatitude(), 1e-6);
		assertEquals(expected[1], LocationUtils.getCurrentLocation().getLongitude(), 1e-6);
	}
}
