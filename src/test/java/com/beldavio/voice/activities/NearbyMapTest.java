/*
 * Drives the nearby map and list under Robolectric against the test backend. start resets the
 * location statics, adds an accelerometer, optionally feeds a fix and waits for an address;
 * openNearby then clicks the nearby button, builds the NearbyActivity that was started, and draws
 * a frame. The expected vendor sets come from within, which applies the haversine formula to the
 * backend's data file; they are compared with the bubbles, which are read from mapView's children
 * by the name they show. zoom draws a frame after every click, so bubbles, groups and pixel
 * positions are read only from a drawn map.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.beldavio.voice.AppConstants;
import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.StartupTest;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.map.AccuracyCircleOverlay;
import com.beldavio.voice.map.LocationOverlay;
import com.beldavio.voice.map.PinOverlay;
import com.beldavio.voice.model.Coordinate;
import com.beldavio.voice.model.LocationInfo;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.model.VoiceInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The nearby map and list, from the main screen's nearby button. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {
	static final double LAT = 39.9087, LON = 116.3975; // the device's fix at Tiananmen
	/**
	 * The tests look these ids up in mapView to reach its my-location and zoom buttons.
	 */
	static final int MY_LOCATION = 1234567891, ZOOM_IN = 1234567892, ZOOM_OUT = 1234567893;

	/** The app's start with the device's fix (none for lat 0), once its address is shown; the app's statics unset. */
	static ActivityController<ShakeActivity> start(double lat, double lon) throws Exception {
		// These statics are set before the launch, so the screen starts in current-location mode
		// with an empty address, which the wait below watches being filled.
		LocationUtils.mode = LocationUtils.MODE_CURRENT;
		LocationUtils.CURRENT_LOCATION = new Location("current");
		LocationUtils.DEFAULT_ADDRESS = "";
		LeheApplication.currentCity = new Route(AppConstants.defaultCity);
		LeheApplication.selectedCbd = new Coordinate();
		ShakeActivity.locationRefreshEnabled = true;
		// The accelerometer is added here, so that shake() can find it with getDefaultSensor and
		// reach the listeners registered for it.
		shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// A latitude of 0 means no fix: nothing is fed and no address is awaited.
		if (lat != 0)
			Host.fix(lat, lon);
		ActivityController<ShakeActivity> shake = Host.launch();
		if (lat != 0) {
			// Only with a fix does the test idle this long and then wait for DEFAULT_ADDRESS,
			// which was emptied above, to hold text.
			Host.idle(32000);
			assertTrue(Host.until(() -> !LocationUtils.DEFAULT_ADDRESS.isEmpty()));
		}
		return shake;
	}

	static ShakeActivity located(double lat, double lon) throws Exception {
		return start(lat, lon).get();
	}

	/** The nearby screen as the main screen's button opens it, with the backend's answer shown. */
	static NearbyActivity openNearby(ShakeActivity shake) {
		shake.findViewById(R.id.butnNearby).performClick();
		Intent intent = shadowOf(shake).getNextStartedActivity();
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, intent).setup().get();
		// Either outcome ends the wait: the vendors are set, or the not-found toast is shown; the
		// result is left unasserted so that the empty-area test can check the toast itself.
		Host.until(() -> nearby.vendors != null || nearby.getString(R.string.not_found_shaking).equals(ShadowToast.getTextOfLatestToast()));
		frame(nearby);
		return nearby;
	}

	/** The screen draws a frame, as the display does. */
	static void frame(android.app.Activity activity) {
		// Idling on both sides lets posted work settle before the draw, and lets work posted by
		// the draw run after it.
		Host.idle(100);
		View root = activity.getWindow().getDecorView();
		// Drawing into an offscreen bitmap makes every view run its draw; Math.max keeps the
		// bitmap at least 1x1 while the root has no size, because createBitmap rejects a width or
		// height of zero.
		root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
		Host.idle(100);
	}

	/** The vendors that the backend's data holds within km of the point, by its great-circle distance. */
	static TreeSet<String> within(double lat, double lon, double km) throws Exception {
		TreeSet<String> names = new TreeSet<>();
		try (InputStream in = NearbyMapTest.class.getResourceAsStream("/server/data.json")) {
			// The \A delimiter makes next() return the whole stream as one token, so the file is
			// parsed in one piece.
			JSONArray vendors = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("vendors");
			for (int i = 0; i < vendors.length(); i++) {
				JSONObject v = vendors.getJSONObject(i);
				double dLat = Math.toRadians(v.getDouble("lat") - lat), dLon = Math.toRadians(v.getDouble("lon") - lon);
				// Haversine: a = sin²(Δφ/2) + cos φ1·cos φ2·sin²(Δλ/2).
				double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(v.getDouble("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
				// The distance is 2·6371000·atan2(√a, √(1−a)) metres, and the limit includes its
				// own edge; for example, 0.01° of latitude is about 1112 m, which lies inside 3
				// km.
				if (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= km * 1000)
					names.add(v.getString("name"));
			}
		}
		// A TreeSet keeps the names sorted, so it equals any other set of the same names whatever
		// their order.
		return names;
	}

	static TreeSet<String> within(Location at, double km) throws Exception {
		return within(at.getLatitude(), at.getLongitude(), km);
	}

	/** The bubbles on the map by the name they show; a group shows its head's name and a count. */
	static Map<String, View> bubbles(NearbyActivity nearby) {
		Map<String, View> out = new LinkedHashMap<>();
		for (int i = 0; i < nearby.mapView.getChildCount(); i++) {
			View child = nearby.mapView.getChildAt(i);
			TextView name = child.findViewById(R.id.tvName);
			// Children without a tvName are skipped; the LinkedHashMap keeps mapView's child
			// order, and when two bubbles share a name only the later one is kept.
			if (name != null)
				out.put(name.getText().toString(), child);
		}
		return out;
	}

	static String group(View bubble) {
		TextView count = bubble.findViewById(R.id.tvGroup);
		// A hidden count marks a single vendor, which is returned as an empty string.
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	static <T> List<T> overlays(NearbyActivity nearby, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Object o : nearby.mapView.getOverlays())
			if (type.isInstance(o))
				out.add(type.cast(o));
		return out;
	}

	static VoiceInfo openedVendor(android.app.Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ShakeVendorActivity.class.getName(), next.getComponent().getClassName());
		// Every vendor opened from the nearby screen must carry type 10.
		assertEquals(10, next.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		return (VoiceInfo) ((List<?>) next.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0);
	}

	static void shake(android.app.Activity activity) {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Alternating x readings of 20 and 0 go to every listener of the accelerometer, with no
		// timestamps set; the idle after them lets the screen react.
		for (float x : new float[] { 20, 0, 20 })
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, 0, 0 }).build());
		Host.idle(100);
	}

	static void zoom(NearbyActivity nearby, int button, int times) {
		for (int i = 0; i < times; i++) {
			// Each click is followed by a frame, so the map is redrawn before the next click or
			// check.
			nearby.mapView.findViewById(button).performClick();
			frame(nearby);
		}
	}

	@Test
	public void mapAndListShowTheVendorsAroundTheLocation() throws Exception {
		ShakeActivity shake = located(LAT, LON);
		LeheApplication.settings.setRadiusIndex(2); // 3 km
		NearbyActivity nearby = openNearby(shake);

		// The expected names are computed around the selected location, the same point whose
		// vendors the screen shows.
		Location at = LocationUtils.getSelectedLocation();
		TreeSet<String> expected = within(at, 3);
		// Three or more expected vendors keep the comparison from passing on an empty answer.
		assertTrue(expected.size() >= 3);
		Map<String, View> bubbles = bubbles(nearby);
		assertEquals(expected, new TreeSet<>(bubbles.keySet()));
		for (View bubble : bubbles.values())
			assertEquals("", group(bubble));
		assertEquals(1, overlays(nearby, LocationOverlay.class).size());
		assertEquals(1, overlays(nearby, AccuracyCircleOverlay.class).size());
		assertEquals(0, overlays(nearby, PinOverlay.class).size()); // the selected area is the current location

		// my-location: a drag moves the map away, the button brings it back to the fix
		GeoPoint me = LeheApplication.getGpsPoint();
		long t = SystemClock.uptimeMillis();
		// A drag from (100,100) to (300,250), 200 px right and 150 px down, moves the fix away
		// from the map's centre.
		nearby.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		nearby.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 250, 0));
		nearby.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 250, 0));
		// Integer halves: a 480x800 map, for example, gives (240, 400), which the fix must hit
		// exactly after the button is pressed.
		Point centre = new Point(nearby.mapView.getWidth() / 2, nearby.mapView.getHeight() / 2);
		assertFalse(nearby.mapView.getProjection().toPixels(me, null).equals(centre));
		nearby.mapView.findViewById(MY_LOCATION).performClick();
		assertEquals(centre, nearby.mapView.getProjection().toPixels(me, null));
		zoom(nearby, ZOOM_IN, 1);
		assertEquals(17, nearby.mapView.getZoomLevel());
		zoom(nearby, ZOOM_OUT, 2);
		// One zoom-in gives 17 and two zoom-outs give 15, so the map opened at level 16.
		assertEquals(15, nearby.mapView.getZoomLevel());

		// the list: the same vendors, in the order of sortVendors
		nearby.findViewById(R.id.butnRight).performClick();
		// butnRight switches to the list; the rows get 200 ms each to appear.
		Host.idle(200 * expected.size());
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.listLayout).getVisibility());
		assertEquals(nearby.getString(R.string.header_butn_map), ((TextView) nearby.findViewById(R.id.butnRight)).getText().toString());
		List<String> rows = new ArrayList<>();
		// Child 0 of listBaseLayout is not a row, so reading starts at 1.
		for (int i = 1; i < nearby.listBaseLayout.getChildCount(); i++)
			rows.add(((TextView) nearby.listBaseLayout.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
		List<String> sorted = new ArrayList<>();
		for (Object v : nearby.vendors)
			sorted.add(((VoiceInfo) v).getTitle());
		// The rows must follow the vendors' order exactly and, taken as a set, match the names
		// within 3 km.
		assertEquals(sorted, rows);
		assertEquals(expected, new TreeSet<>(rows));
	}

	@Test
	public void bubbleListRowAndGroupRowOpenTheVendorPage() throws Exception {
		ShakeActivity shake = located(LAT, LON);
		LeheApplication.settings.setRadiusIndex(2);
		NearbyActivity nearby = openNearby(shake);

		// The first bubble in child order is tapped, and its name must be the title of the vendor
		// that opens.
		Map.Entry<String, View> first = bubbles(nearby).entrySet().iterator().next();
		first.getValue().performClick();
		assertEquals(first.getKey(), openedVendor(nearby).getTitle());

		// Four zoom-outs bring bubbles close enough on screen for at least one group to form; the
		// last grouped bubble found is used.
		zoom(nearby, ZOOM_OUT, 4);
		View group = null;
		for (View bubble : bubbles(nearby).values())
			if (!group(bubble).isEmpty())
				group = bubble;
		group.performClick();
		assertEquals(View.VISIBLE, nearby.scrollLayout.getVisibility());
		// The popup must hold as many children as the count shown on the group's bubble.
		assertEquals(Integer.parseInt(group(group)), nearby.popBaseLayout.getChildCount());
		View row = nearby.popBaseLayout.getChildAt(1);
		row.findViewById(R.id.layoutItem).performClick();
		assertEquals(((TextView) row.findViewById(R.id.tvName)).getText().toString(), openedVendor(nearby).getTitle());

		nearby.findViewById(R.id.butnRight).performClick();
		Host.idle(200 * nearby.vendors.size());
		// Child 2 is the second vendor row, since rows start at index 1.
		View listRow = nearby.listBaseLayout.getChildAt(2);
		listRow.findViewById(R.id.layoutItem).performClick();
		assertEquals(((TextView) listRow.findViewById(R.id.tvName)).getText().toString(), openedVendor(nearby).getTitle());
	}

	@Test
	public void aShakeReloadsTheVendors() throws Exception {
		ShakeActivity shake = located(LAT, LON);
		NearbyActivity nearby = openNearby(shake); // the default radius, 1 km
		Location at = LocationUtils.getSelectedLocation();
		assertEquals(within(at, 1), new TreeSet<>(bubbles(nearby).keySet()));

		LeheApplication.settings.setRadiusIndex(3); // 5 km
		shake(nearby);
		// The new answer counts as drawn once there is one bubble per vendor and more than one
		// bubble.
		assertTrue(Host.until(() -> nearby.vendors.size() == bubbles(nearby).size() && bubbles(nearby).size() > 1));
		assertEquals(within(at, 5), new TreeSet<>(bubbles(nearby).keySet()));
		// The new radius's circle takes the old one's place.
		assertEquals(1, overlays(nearby, AccuracyCircleOverlay.class).size());
		// The 5 km answer is drawn as a radius of 5000.
		assertEquals(5000, lastRadius(nearby));
	}

	/** Bubbles that overlap on screen (60x30 dp) join the first earlier bubble; the rest stand apart. */
	@Test
	public void bubblesGroupByScreenDistance() throws Exception {
		ShakeActivity shake = located(LAT, LON);
		LeheApplication.settings.setRadiusIndex(2);
		NearbyActivity nearby = openNearby(shake);
		// The 60x30 dp box is turned into rounded pixels: at a density of 1.5 it is 90x45.
		int w = Math.round(60 * nearby.getResources().getDisplayMetrics().density);
		int h = Math.round(30 * nearby.getResources().getDisplayMetrics().density);
		// Before any zoom-out each vendor has its own bubble.
		assertEquals(nearby.vendors.size(), bubbles(nearby).size());

		zoom(nearby, ZOOM_OUT, 4);
		Map<String, VoiceInfo> byName = new LinkedHashMap<>();
		for (Object v : nearby.vendors)
			byName.put(((VoiceInfo) v).getTitle(), (VoiceInfo) v);
		Map<String, View> shown = bubbles(nearby);
		int grouped = 0;
		for (Map.Entry<String, View> bubble : shown.entrySet())
			grouped += group(bubble.getValue()).isEmpty() ? 1 : Integer.parseInt(group(bubble.getValue()));
		assertEquals(nearby.vendors.size(), grouped);
		// Fewer bubbles than vendors shows that at least one group formed.
		assertTrue(shown.size() < nearby.vendors.size());
		List<String> names = new ArrayList<>(shown.keySet());
		for (int i = 0; i < names.size(); i++)
			for (int j = i + 1; j < names.size(); j++) {
				Point a = pixels(nearby, byName.get(names.get(i))), b = pixels(nearby, byName.get(names.get(j)));
				// Two heads may not both differ by less than w across and less than h down; that
				// would put one inside the other's box.
				assertFalse(names.get(i) + "/" + names.get(j), Math.abs(a.x - b.x) < w && Math.abs(a.y - b.y) < h);
			}
		// a group's popup lists its members, each within the box of the head, while shaking is paused
		for (View bubble : shown.values())
			if (!group(bubble).isEmpty()) {
				// The head's point is projected from its data rather than taken from the bubble
				// view, and so is each member's point.
				Point head = pixels(nearby, byName.get(((TextView) bubble.findViewById(R.id.tvName)).getText().toString()));
				bubble.performClick();
				for (int i = 1; i < nearby.popBaseLayout.getChildCount(); i++) {
					Point p = pixels(nearby, byName.get(((TextView) nearby.popBaseLayout.getChildAt(i).findViewById(R.id.tvName)).getText().toString()));
					assertTrue(Math.abs(p.x - head.x) < w && Math.abs(p.y - head.y) < h);
				}
				// The radius is changed before the shake, so a reload, had it run, would change
				// the set of names.
				LeheApplication.settings.setRadiusIndex(0);
				shake(nearby);
				StartupTest.drain(); // any reload that the shake started has finished
				assertEquals(shown.keySet(), bubbles(nearby).keySet()); // no reload while the popup is open
				// A tap on the backdrop closes the popup; after the idle it must be hidden and
				// emptied.
				nearby.scrollLayout.performClick();
				Host.idle(500);
				assertEquals(View.GONE, nearby.scrollLayout.getVisibility());
				assertEquals(0, nearby.popBaseLayout.getChildCount());
				// Only the first group is examined; the return ends the test there.
				return;
			}
	}

	static Point pixels(NearbyActivity nearby, VoiceInfo vendor) {
		LocationInfo d = vendor.getDetail();
		// The degrees are multiplied by 1E6 and truncated by the int cast, because GeoPoint takes
		// integers; CoordinateConverter then moves the point into the map's system before it is
		// projected.
		GeoPoint p = com.beldavio.voice.utils.CoordinateConverter.toBaiduCoordinate(new GeoPoint((int) (d.getLatitude() * 1E6), (int) (d.getLongitude() * 1E6)));
		return nearby.mapView.getProjection().toPixels(p, null);
	}

	/** The circle's radius is the answer's "r" in km; a redraw with the same answer adds no second circle. */
	@Test
	public void theRadiusCircleComesFromTheAnswer() throws Exception {
		ShakeActivity shake = located(LAT, LON);
		LeheApplication.settings.setRadiusIndex(4); // 10 km
		NearbyActivity nearby = openNearby(shake);
		List<AccuracyCircleOverlay> circles = overlays(nearby, AccuracyCircleOverlay.class);
		assertEquals(1, circles.size());
		// Radius index 4 is drawn as 10000.
		assertEquals(10000, lastRadius(nearby));
		zoom(nearby, ZOOM_OUT, 1);
		assertEquals(1, overlays(nearby, AccuracyCircleOverlay.class).size());
	}

	/** The radius of the circle drawn last. */
	static int lastRadius(NearbyActivity nearby) {
		List<AccuracyCircleOverlay> circles = overlays(nearby, AccuracyCircleOverlay.class);
		// The private radius field is read by name through reflection, so renaming it breaks this
		// helper, and an empty overlay list stops it with an index error.
		return org.robolectric.util.ReflectionHelpers.getField(circles.get(circles.size() - 1), "radius");
	}

	/** The list follows sortVendors: nearest first from DistanceComparator's fixed reference point. */
	@Test
	public void vendorsSortByDistanceFromTheReferencePoint() throws Exception {
		ShakeActivity shake = located(LAT, LON);
		LeheApplication.settings.setRadiusIndex(4);
		NearbyActivity nearby = openNearby(shake);
		// The reference point is read from DistanceComparator's own location field, so the test
		// follows whatever point it holds.
		Location ref = new DistanceComparator(nearby).location;
		// Starting at -1 lets the first distance pass; every next distance may equal the last but
		// not be smaller.
		float last = -1;
		for (Object v : nearby.vendors) {
			float d = ref.distanceTo(((VoiceInfo) v).getDetail().getLocation());
			assertTrue(d >= last);
			last = d;
		}
		// More than five vendors keep the ordering check from passing on a tiny list.
		assertTrue(nearby.vendors.size() > 5);
	}

	/** No vendor near the location: a toast. */
	@Test
	public void noVendorsGiveNotFoundShaking() throws Exception {
		ShakeActivity shake = located(34.3416, 108.9398); // Xi'an: no vendors in the data
		NearbyActivity nearby = openNearby(shake);
		assertTrue(Host.until(() -> nearby.getString(R.string.not_found_shaking).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(bubbles(nearby).isEmpty());
	}
}
