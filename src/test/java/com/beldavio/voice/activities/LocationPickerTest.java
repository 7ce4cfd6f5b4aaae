/*
 * Drives location selection across several screens without a real activity stack. Each screen is
 * built from the intent the previous one started, results are fed back by hand with receiveResult,
 * and back replays the lifecycle order when returning. It covers marking a point on the map after
 * picking a city, the Settings location row with no fix and then a fix, the city picker's
 * substring filter checked against its assets, and a business district whose coordinates drive the
 * nearby map. View trees are searched recursively by text, and map pins are counted from the map's
 * overlays.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.beldavio.voice.Host;
import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.map.PinOverlay;
import com.beldavio.voice.model.Coordinate;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.Navigator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Marking a location, the location row in Settings, business districts; the city picker's filter. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
	/**
	 * The device fix used by these tests; for it the main screen shows a location starting with
	 * 北京.
	 */
	static final double LAT = 39.9087, LON = 116.3975;

	static ActivityController<ShakeActivity> start(double lat, double lon) throws Exception {
		return NearbyMapTest.start(lat, lon);
	}

	/**
	 * Reads the next activity started for a result and checks its target class and request code,
	 * so a wrong screen or code fails here instead of later.
	 */
	static ShadowActivity.IntentForResult next(Activity from, Class<?> screen, int requestCode) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next;
	}

	/** The main screen's location chooser, item 0 current, 1 mark, 2 business district. */
	static Intent choose(ShakeActivity shake, int item) {
		// Tapping the location row shows an alert. The given item is clicked in it, and the
		// activity that this started is returned.
		shake.findViewById(R.id.layoutSetLocation).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(shake).getNextStartedActivity();
	}

	/** The screen below comes back, then the finished screen is destroyed, as the system orders it. */
	static void back(ActivityController<?> below, ActivityController<?> finished) {
		// The lower screen is restarted and resumed while the finished one is still alive, and
		// only then is the finished one torn down.
		below.restart().resume();
		finished.pause().stop().destroy();
		Host.idle(100);
	}

	static View withText(View root, String text) {
		// Depth-first search that returns the first visible TextView whose whole text equals text.
		// Only the match itself must be visible, so a hidden parent does not stop its children
		// from matching.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.getVisibility() == View.VISIBLE)
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static List<String> texts(View root, List<String> out) {
		// Unlike withText, a view that is not VISIBLE cuts off its whole subtree here. Empty texts
		// are skipped, and results come in depth-first child order.
		if (root.getVisibility() != View.VISIBLE)
			return out;
		if (root instanceof TextView && ((TextView) root).getText().length() > 0)
			out.add(((TextView) root).getText().toString());
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				texts(((ViewGroup) root).getChildAt(i), out);
		return out;
	}

	/** City names in an asset of the city picker, those containing part (all for ""). */
	static List<String> cities(String asset, String part) throws Exception {
		List<String> out = new ArrayList<>();
		try (InputStream in = Host.app().getAssets().open(asset)) {
			// The \A delimiter makes next() return the whole stream as one token. The file must be
			// a JSON object holding a city array whose entries carry an n name, and contains("")
			// keeps every name.
			JSONArray list = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("city");
			for (int i = 0; i < list.length(); i++)
				if (list.getJSONObject(i).getString("n").contains(part))
					out.add(list.getJSONObject(i).getString("n"));
		}
		return out;
	}

	static void longPress(View map, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A DOWN, then idling past the long-press timeout plus 200 ms, then an UP at the same
		// point, so the press counts as long rather than as a tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Host.idle(ViewConfiguration.getLongPressTimeout() + 200);
		map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	static List<PinOverlay> pins(MapView map) {
		List<PinOverlay> out = new ArrayList<>();
		for (Object o : map.getOverlays())
			if (o instanceof PinOverlay)
				out.add((PinOverlay) o);
		return out;
	}

	/** The chooser's "mark", a city from the picker, a long press on the map, submit: the main screen shows it. */
	@Test
	public void aLocationMarkedOnTheMapReachesTheMainScreen() throws Exception {
		ActivityController<ShakeActivity> shakeCtl = start(LAT, LON);
		ShakeActivity shake = shakeCtl.get();
		assertTrue(((TextView) shake.findViewById(R.id.tvLocation)).getText().toString().startsWith("北京"));
		choose(shake, 1);
		// Choice 1 of the chooser starts LocationActivity for a result with request code 100.
		Intent mark = next(shake, LocationActivity.class, 100).intent;
		// The main screen is paused and stopped as if the marker screen covered it.
		shakeCtl.pause().stop();
		ActivityController<LocationActivity> locCtl = Robolectric.buildActivity(LocationActivity.class, mark).setup();
		LocationActivity loc = locCtl.get();

		loc.findViewById(R.id.butnCity).performClick();
		Intent pick = next(loc, ChoiceCityActivity.class, 106).intent;
		ChoiceCityActivity picker = Robolectric.buildActivity(ChoiceCityActivity.class, pick).setup().get();
		withText(picker.findViewById(R.id.hotCity), "上海").performClick();
		assertTrue(picker.isFinishing());
		// The picker's result is delivered to the marker by hand, because no real stack delivers
		// it.
		shadowOf(loc).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		MapView map = loc.findViewById(R.id.mapView);
		Host.idle(100);
		// The long press lands at the centre of the map's view.
		longPress(map, map.getWidth() / 2f, map.getHeight() / 2f);
		assertEquals(1, pins(map).size());
		loc.findViewById(R.id.butnRight).performClick();
		assertTrue(loc.isFinishing());
		back(shakeCtl, locCtl);

		assertEquals(LocationUtils.MODE_MARKED, LocationUtils.mode);
		float[] metres = new float[1];
		// The marked point is measured against 31.2304, 121.4737 with distanceBetween. Under 30 m
		// passes, and the failure message shows the distance.
		Location.distanceBetween(31.2304, 121.4737, LocationUtils.getSelectedLocation().getLatitude(), LocationUtils.getSelectedLocation().getLongitude(), metres);
		assertTrue(metres[0] + " m", metres[0] < 30);
		TextView shown = shake.findViewById(R.id.tvLocation);
		assertTrue(Host.until(() -> shown.getText().toString().startsWith("上海市")));
		// Both checks passing means LocationUtils.DEFAULT_ADDRESS itself starts with 上海市.
		assertEquals(LocationUtils.DEFAULT_ADDRESS, shown.getText().toString());
	}

	/** Settings' location row opens the marker; no fix shows the hint; its tap re-locates; submit updates Settings. */
	@Test
	public void settingsLocationRowMarksTheCurrentFix() throws Exception {
		// A start at 0, 0 leaves no usable fix, and the Settings row shows location_requesting.
		ActivityController<ShakeActivity> shakeCtl = start(0, 0);
		Navigator.openSettings(shakeCtl.get());
		ActivityController<SettingsActivity> setCtl = Robolectric.buildActivity(SettingsActivity.class, shadowOf(shakeCtl.get()).getNextStartedActivity()).setup();
		SettingsActivity settings = setCtl.get();
		TextView row = settings.findViewById(R.id.tvLocation);
		assertEquals(settings.getString(R.string.location_requesting), row.getText().toString());
		settings.findViewById(R.id.layoutLocation).performClick();
		Intent mark = next(settings, LocationActivity.class, 100).intent;
		setCtl.pause().stop();
		ActivityController<LocationActivity> locCtl = Robolectric.buildActivity(LocationActivity.class, mark).setup();
		LocationActivity loc = locCtl.get();
		MapView map = loc.findViewById(R.id.mapView);
		View hint = loc.findViewById(R.id.layoutHint);

		loc.findViewById(R.id.butnRefresh).performClick();
		// Idling 32 seconds outlasts a location attempt, after which the hint shows and no pin has
		// been placed.
		Host.idle(32000);
		assertTrue(Host.until(() -> hint.getVisibility() == View.VISIBLE));
		assertTrue(pins(map).isEmpty());

		// A real fix is supplied before tapping the hint, which hides the hint and starts locating
		// again.
		Host.fix(LAT, LON);
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		Host.idle(32000);
		assertTrue(Host.until(() -> pins(map).size() == 1));
		Location fix = LocationUtils.getCurrentLocation();
		assertFalse(LocationUtils.isInvalid(fix));
		loc.findViewById(R.id.butnRight).performClick();
		back(setCtl, locCtl);

		// With delta 0 the selected location must equal the fix exactly, not just lie near it.
		assertEquals(fix.getLatitude(), LocationUtils.getSelectedLocation().getLatitude(), 0);
		assertEquals(fix.getLongitude(), LocationUtils.getSelectedLocation().getLongitude(), 0);
		assertTrue(Host.until(() -> row.getText().toString().startsWith("北京市")));
	}

	/** The picker's filter: hot cities first; typing shows the matches of both lists, or no_search_city. */
	@Test
	public void theCityFilterMatchesBySubstring() throws Exception {
		ShakeActivity shake = start(0, 0).get();
		Navigator.openChoiceCity(shake);
		ChoiceCityActivity picker = Robolectric.buildActivity(ChoiceCityActivity.class, next(shake, ChoiceCityActivity.class, 106).intent).setup().get();
		// With no keyword, the hot-city block lists exactly the names in hot_city.txt, in file
		// order.
		assertEquals(cities("hot_city.txt", ""), texts(picker.findViewById(R.id.hotCity), new ArrayList<>()));
		EditText keyword = picker.findViewById(R.id.etKeyword);

		keyword.setText("州");
		// The expected list is the hot-city matches followed by the city.txt matches, with nothing
		// removed, so a city found in both files must appear twice.
		List<String> matches = cities("hot_city.txt", "州");
		matches.addAll(cities("city.txt", "州"));
		// More than three matches keeps the comparison from passing on a trivially short list.
		assertTrue(matches.size() > 3);
		assertEquals(View.GONE, picker.findViewById(R.id.layoutCity).getVisibility());
		assertEquals(matches, texts(picker.findViewById(R.id.layoutSearch), new ArrayList<>()));

		keyword.setText("纽约");
		// 纽约 matches no city, so the search area holds only the no_search_city text.
		assertEquals(List.of(picker.getString(R.string.no_search_city)), texts(picker.findViewById(R.id.layoutSearch), new ArrayList<>()));

		keyword.setText("");
		assertEquals(View.VISIBLE, picker.findViewById(R.id.layoutCity).getVisibility());
		assertEquals(View.GONE, picker.findViewById(R.id.layoutSearch).getVisibility());
	}

	/** A district of another city; the main screen shows it and its nearby search goes there. */
	@Test
	public void aBusinessDistrictBecomesTheSearchLocation() throws Exception {
		ActivityController<ShakeActivity> shakeCtl = start(LAT, LON);
		ShakeActivity shake = shakeCtl.get();
		// The city cache must already hold 上海 before the district screen switches to it.
		assertTrue(Host.until(() -> CommonTypeCache.getInstance(shake).cityByName.containsKey("上海")));
		Intent zone = choose(shake, 2);
		shakeCtl.pause().stop();
		ActivityController<SelectCbdActivity> cbdCtl = Robolectric.buildActivity(SelectCbdActivity.class, zone).setup();
		SelectCbdActivity cbd = cbdCtl.get();
		assertTrue(texts(cbd.findViewById(R.id.baseLayout), new ArrayList<>()).contains("东城区"));
		// a Beijing district checked first, then another city: its row in the same place is a new choice
		withText(cbd.findViewById(R.id.baseLayout), "朝阳区").performClick();

		cbd.findViewById(R.id.tvCityName).performClick();
		cbdCtl.pause().stop();
		// The city list is built from the intent that the tvCityName tap started.
		ActivityController<SelectCityActivity> cityCtl = Robolectric.buildActivity(SelectCityActivity.class, shadowOf(cbd).getNextStartedActivity()).setup();
		withText(cityCtl.get().findViewById(R.id.baseLayout), "上海").performClick();
		back(cbdCtl, cityCtl);
		// back restarted the district screen, which now shows 上海 as its city.
		assertEquals("上海", ((TextView) cbd.findViewById(R.id.tvCityName)).getText().toString());
		Route shanghai = (Route) CommonTypeCache.getInstance(cbd).cityByName.get("上海");
		List<String> districts = new ArrayList<>();
		// Expected names come from the cached Route in getDistricts order, and the screen must
		// show exactly these names in that order.
		for (Object d : shanghai.getDistricts())
			districts.add(((Coordinate) d).getName());
		assertEquals(districts, texts(cbd.findViewById(R.id.baseLayout), new ArrayList<>()));

		withText(cbd.findViewById(R.id.baseLayout), "静安区").performClick();
		// The left button finishes the district screen with 静安区 selected.
		cbd.findViewById(R.id.butnLeft).performClick();
		assertTrue(cbd.isFinishing());
		back(shakeCtl, cbdCtl);
		assertEquals("静安区", ((TextView) shake.findViewById(R.id.tvLocation)).getText().toString());
		assertEquals(shake.getString(R.string.location_cbd), ((TextView) shake.findViewById(R.id.tvLocationTip)).getText().toString());

		// The name's index in districts finds its Coordinate, because both lists share
		// getDistricts order.
		Coordinate jingan = (Coordinate) shanghai.getDistricts().get(districts.indexOf("静安区"));
		NearbyActivity nearby = NearbyMapTest.openNearby(shake);
		// The nearby bubbles' keys must equal exactly the set NearbyMapTest.within gives around
		// the district with argument 1. The next line stops this from passing when both sets are
		// empty.
		assertEquals(NearbyMapTest.within(jingan.getLatitude(), jingan.getLongitude(), 1), new java.util.TreeSet<>(NearbyMapTest.bubbles(nearby).keySet()));
		assertFalse(NearbyMapTest.bubbles(nearby).isEmpty());
		assertEquals(1, NearbyMapTest.overlays(nearby, PinOverlay.class).size()); // the selected area's pin
	}
}
