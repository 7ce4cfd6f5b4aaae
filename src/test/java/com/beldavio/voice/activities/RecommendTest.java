/*
 * Drives RecommendActivity in its two forms: the topic list that the main screen's shakers banner
 * opens, and a grid of category cells built from CommonTypeCache's navTypes, nine to a pager page.
 * Start-up and location come from SearchTest's start, located and locate, and its opened reads the
 * vendor screen that a row starts. Rows are read from the listLayout children after the first,
 * cells through the per-page column ids, and shakes through the accelerometer that device adds.
 * The grid's panel state is the static RecommendActivity.state, which the tests read directly.
 */
package com.beldavio.voice.activities;

import static com.beldavio.voice.activities.SearchTest.located;
import static com.beldavio.voice.activities.SearchTest.locate;
import static com.beldavio.voice.activities.SearchTest.opened;
import static com.beldavio.voice.activities.SearchTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.voice.Host;
import com.beldavio.voice.R;
import com.beldavio.voice.model.SortableItem;
import com.beldavio.voice.services.MessageService;
import com.beldavio.voice.utils.CommonTypeCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The shakers topic list and the 9-square category grid of RecommendActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	/** The titles of the vendor rows that a list layout shows under its page title. */
	static List<String> rows(Activity activity) {
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.listLayout);
		// Waits for a second child, then idles one more second so that the remaining rows are in
		// place before reading.
		Host.until(() -> list.getChildCount() > 1);
		Host.idle(1000);
		List<String> names = new ArrayList<>();
		for (int i = 1; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
		return names;
	}

	/** A finger sliding from right to left across the view. */
	static void swipeLeft(View view) {
		long down = SystemClock.uptimeMillis();
		// Five points from x 400 down to 50 at y 100, 20 ms apart and sharing one down time, make
		// a down, three moves and an up: one 350 px gesture to the left.
		float[] xs = { 400, 350, 250, 150, 50 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, xs[i], 100, 0);
			view.dispatchTouchEvent(event);
			// Each event is recycled after it has been dispatched.
			event.recycle();
		}
		// The idle lets the pager react to the gesture before the page is read.
		Host.idle(500);
	}

	/** The device has an accelerometer; the host starts the services that the screen asks for. */
	static void device(Activity shake) {
		SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Intent service;
		// The services started so far are taken from the application's shadow; only MessageService
		// is built, created and given one start command, with flags 0 and start id 1.
		while ((service = shadowOf(shake.getApplication()).getNextStartedService()) != null)
			if (service.getComponent().getClassName().equals(MessageService.class.getName()))
				Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
	}

	static void shake(Activity activity) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// x swings between 20 and -20 while z holds 9.8, each reading stamped with the current
		// time; unlike NearbyMapTest's shake, nothing idles afterwards.
		for (float x : new float[] { 20, -20, 20 })
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] { x, 0, 9.8f }).build());
	}

	static RecommendActivity grid(Activity from) {
		// A plain intent with no extras builds the grid form of the screen.
		return Robolectric.buildActivity(RecommendActivity.class, new Intent(from, RecommendActivity.class)).setup().get();
	}

	static View cell(RecommendActivity grid, String title) {
		List<?> items = CommonTypeCache.getInstance(grid).navTypes;
		for (int i = 0; i < items.size(); i++)
			if (((SortableItem) items.get(i)).getTitle().equals(title))
				return grid.pager.getChildAt(i / 9).findViewById(grid.getResources().getIdentifier("column" + i % 9, "id", grid.getPackageName()));
		// A title missing from navTypes stops the test.
		throw new AssertionError(title);
	}

	@Test
	public void shakersTopicListsItsVendorsAndShakesForAnotherBatch() throws Exception {
		ShakeActivity shake = located(39.9412, 116.433);
		device(shake);
		TextView banner = (TextView) shake.findViewById(R.id.shakeShakers);
		// The banner is tapped only after a click listener has been set on it.
		assertTrue(Host.until(banner::hasOnClickListeners));
		banner.performClick();
		// the host pauses the main screen as the list opens, so its shake detector stops listening
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shake);
		Intent intent = shadowOf(shake).getNextStartedActivity();
		RecommendActivity list = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
		// the holiday topic's tag (火锅) near the fix, within the 1 km radius of the settings
		assertEquals("冬日火锅季", ((TextView) list.findViewById(R.id.tvPageTitle)).getText().toString());
		assertEquals(List.of("东直门簋街火锅"), rows(list));
		assertNotNull(list.findViewById(R.id.scrollLayout).getBackground());
		ViewGroup layout = (ViewGroup) list.findViewById(R.id.listLayout);
		View row = layout.getChildAt(1);
		row.findViewById(R.id.layoutItem).performClick();
		assertEquals("bj07", opened(list, 6).getUid());

		// change batch, then a shake fetches the list again
		list.findViewById(R.id.butnRight).performClick();
		shake(list);
		// A new view at index 1 shows that the list was rebuilt, even though it lists the same
		// vendor.
		assertTrue(Host.until(() -> layout.getChildCount() > 1 && layout.getChildAt(1) != row));
		assertEquals(List.of("东直门簋街火锅"), rows(list));
		list.findViewById(R.id.butnLeft).performClick();
		// butnLeft closes the list screen.
		assertTrue(list.isFinishing());
	}

	@Test
	public void categoryGridPagesAndListsACellsVendors() throws Exception {
		ShakeActivity shake = located(39.9151, 116.4112);
		RecommendActivity grid = grid(shake);
		List<?> items = CommonTypeCache.getInstance(grid).navTypes;
		// Four pages hold the 36 cells checked below, nine to a page.
		assertEquals(4, grid.pager.getChildCount());
		for (int i = 0; i < 36; i++) {
			TextView cell = (TextView) cell(grid, ((SortableItem) items.get(i)).getTitle());
			assertEquals(((SortableItem) items.get(i)).getTitle(), cell.getText().toString());
			assertNotNull(cell.getBackground());
		}
		// the tabs and a swipe move between the pages
		grid.findViewById(R.id.radio_btn_3).performClick();
		assertEquals(3, grid.pager.getCurrentPage());
		// Tab 3 moves to the last page and hides page 0.
		assertEquals(View.INVISIBLE, grid.pager.getChildAt(0).getVisibility());
		grid.findViewById(R.id.radio_btn_0).performClick();
		// From page 0, a swipe to the left lands on page 1, and the tab group follows it to
		// radio_btn_1.
		swipeLeft(grid.pager);
		assertEquals(1, grid.pager.getCurrentPage());
		assertEquals(R.id.radio_btn_1, ((RadioGroup) grid.findViewById(R.id.tabs)).getCheckedRadioButtonId());
		grid.findViewById(R.id.radio_btn_0).performClick();

		// a cell zooms out to the vendors of its tag near the fix
		cell(grid, "川菜").performClick();
		Host.idle(700);
		assertEquals(List.of("蜀香园"), rows(grid));
		ViewGroup layout = (ViewGroup) grid.findViewById(R.id.listLayout);
		layout.getChildAt(1).findViewById(R.id.layoutItem).performClick();
		// peek leaves the intent in the record, so that opened can still take it.
		Intent intent = shadowOf(grid).peekNextStartedActivity();
		assertEquals(6, intent.getIntExtra("EXTRA_VENDOR_BACKGROUND", -1));
		assertEquals("bj01", opened(grid, 6).getUid());
		// back shrinks the list into its cell again
		grid.findViewById(R.id.butnLeft).performClick();
		Host.idle(1000);
		// After a second's idle, back is checked through the static state and the visibility of
		// the pager and the list.
		assertEquals(PanelState.Min, RecommendActivity.state);
		assertEquals(View.VISIBLE, grid.pager.getVisibility());
		assertEquals(View.GONE, grid.findViewById(R.id.scrollLayout).getVisibility());

		// a category whose title holds a comma lists under its whole title
		SortableItem first = (SortableItem) items.get(0);
		String title = first.getTitle();
		// The title is changed in the shared cache itself, so the finally block restores it for
		// anything that reads navTypes later.
		first.setTitle(title + ",新店");
		try {
			RecommendActivity again = grid(shake);
			cell(again, title + ",新店").performClick();
			Host.idle(700);
			assertEquals(PanelState.Max, RecommendActivity.state);
			// The comma does not split the title: the whole of it reaches the panel's page title.
			assertEquals(title + ",新店", ((TextView) again.findViewById(R.id.scrollLayout).findViewById(R.id.tvPageTitle)).getText().toString());
		} finally {
			first.setTitle(title);
		}
	}

	@Test
	public void cellNeedsALocationAndTellsOfAnEmptyAnswer() throws Exception {
		ShakeActivity shake = start();
		RecommendActivity grid = grid(shake);
		cell(grid, "川菜").performClick();
		// Without a fix the cell only shows a toast, and the panel stays at Min.
		assertEquals(grid.getString(R.string.search_no_location), ShadowToast.getTextOfLatestToast());
		assertEquals(PanelState.Min, RecommendActivity.state);

		locate(39.9151, 116.4112);
		// The toast record is cleared after the fix is fed, so the wait sees only the new toast.
		ShadowToast.reset();
		cell(grid, "火锅").performClick();
		Host.idle(700);
		assertTrue(Host.until(() -> ShadowToast.showedToast(grid.getString(R.string.shake_shakers_vendors_zero))));
		// No 火锅 vendor is near this point, so listLayout keeps only its first child.
		assertEquals(1, ((ViewGroup) grid.findViewById(R.id.listLayout)).getChildCount());
	}
}
