/*
 * Covers the history screen's two pages, favourites and shaken vendors, along with the separate
 * compact shake history and the database's three-day rules. visit uses search and a vendor page to
 * create history, starring the vendor when asked. Checks then read list rows, the local
 * VendorDatabase tables vendor_favourite and vendor_shaked, and the server's favourites through
 * ShakeApi. Deleting uses a long press and the dialog's first item, and pages are switched with
 * buttons or with synthetic swipes across the pager.
 */
package com.beldavio.voice.activities;

import static com.beldavio.voice.activities.SearchTest.located;
import static com.beldavio.voice.activities.SearchTest.magic;
import static com.beldavio.voice.activities.SearchTest.open;
import static com.beldavio.voice.activities.SearchTest.opened;
import static com.beldavio.voice.activities.SearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.voice.Host;
import com.beldavio.voice.R;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.model.VoiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The favourites and shake history of 饭夹, deleting from them, and the compact shake history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000. The L on the last factor
	 * makes the final product a long.
	 */
	static final long DAYS_3 = 3 * 24 * 3600 * 1000L;

	/** A user finds a vendor by keyword and opens its page, which records the visit; favourite taps its star. */
	static void visit(ShakeActivity shake, String keyword, boolean favourite) {
		magic(shake, 4);
		SearchResultActivity result = search(open(shake, SearchActivity.class), keyword);
		((ListView) result.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		Activity vendor = open(result, ShakeVendorActivity.class);
		if (favourite)
			vendor.findViewById(R.id.tvFavourite).performClick();
		// Gives the visit record and any star tap time to finish before the next step reads
		// history.
		Host.idle(1000);
	}

	static List<String> uids(List<?> vendors) {
		List<String> uids = new ArrayList<>();
		for (Object vendor : vendors)
			uids.add(((VoiceInfo) vendor).getUid());
		return uids;
	}

	static List<String> serverFavourites() {
		try {
			return uids(ShakeApi.getInstance(Host.app()).getFavorites());
		} catch (Exception e) {
			// Checked exceptions are rethrown as AssertionError, so callers need no try block and
			// any API failure fails the test.
			throw new AssertionError(e);
		}
	}

	static List<String> rows(ListView list) {
		List<String> uids = new ArrayList<>();
		// Stops before the footer rows, so a footer's item is never cast to VoiceInfo.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++)
			uids.add(((VoiceInfo) list.getItemAtPosition(i)).getUid());
		return uids;
	}

	static void longPressDelete(ListView list, int position) {
		// The long-click listener is called directly instead of through touch events. Item 0 of
		// the newest alert dialog is then clicked, which is the delete choice in these tests.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.idle(100);
	}

	/** A finger sliding across the view, from right to left or from left to right. */
	static void swipe(View view, boolean toLeft) {
		long down = android.os.SystemClock.uptimeMillis();
		// Five x positions give a DOWN, three MOVEs and an UP, 20 ms apart, all at y 100.
		float[] xs = { 50, 100, 200, 300, 400 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// For toLeft each x becomes 450 - x, giving 400, 350, 250, 150, 50, so the finger
			// moves right to left; otherwise it runs from 50 to 400.
			MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, toLeft ? 450 - xs[i] : xs[i], 100, 0);
			view.dispatchTouchEvent(event);
			// Each event is recycled after dispatch, which returns it to MotionEvent's pool.
			event.recycle();
		}
		Host.idle(500);
	}

	@Test
	public void favouritesAndShakeHistoryOpenTheirVendors() throws Exception {
		ShakeActivity shake = located(39.9151, 116.4112);
		visit(shake, "水煮鱼", true);
		visit(shake, "烤鸭", false);
		magic(shake, 2);
		HistoryActivity history = open(shake, HistoryActivity.class);
		ListView favourites = (ListView) history.findViewById(R.id.listViewFavourite);
		ListView shaken = (ListView) history.findViewById(R.id.listViewShake);
		assertEquals(List.of("bj01"), rows(favourites));
		// The shake list shows newest first: bj08 from the second visit comes before bj01.
		assertEquals(List.of("bj08", "bj01"), rows(shaken));
		favourites.performItemClick(null, 0, 0);
		assertEquals("bj01", opened(history, 3).getUid());

		history.findViewById(R.id.butnShake).performClick();
		Host.idle(500);
		assertEquals(1, history.pager.getCurrentPage());
		// The selected tab's text turns black once the page changes.
		assertEquals(history.getResources().getColor(R.color.black), history.shakeButton.getCurrentTextColor());
		shaken.performItemClick(null, 0, 0);
		assertEquals("bj08", opened(history, 5).getUid());

		// A left-to-right swipe returns to page 0, and checkId follows the pager as well as the
		// buttons.
		swipe(history.pager, false);
		assertEquals(0, history.pager.getCurrentPage());
		assertEquals(R.id.butnFavourite, history.checkId);
		assertEquals(history.getResources().getColor(R.color.black), history.favouriteButton.getCurrentTextColor());
		swipe(history.pager, true);
		assertEquals(R.id.butnShake, history.checkId);
	}

	@Test
	public void longPressDeletesFromTheListTheDatabaseAndTheServer() throws Exception {
		ShakeActivity shake = located(39.9151, 116.4112);
		visit(shake, "水煮鱼", true);
		visit(shake, "烤鸭", false);
		// Waits until the server holds the starred vendor, so the delete below has something to
		// remove there.
		assertTrue(Host.until(() -> serverFavourites().contains("bj01")));
		magic(shake, 2);
		HistoryActivity history = open(shake, HistoryActivity.class);
		ListView favourites = (ListView) history.findViewById(R.id.listViewFavourite);
		longPressDelete(favourites, 0);
		assertEquals(List.of(), rows(favourites));
		assertEquals(View.VISIBLE, history.findViewById(R.id.layoutNoFavourite).findViewById(R.id.tvNoMessage).getVisibility());
		assertEquals(List.of(), uids(new VendorDatabase(history).loadVendors("vendor_favourite")));
		// The success toast is awaited before the server list is read again.
		assertTrue(Host.until(() -> ShadowToast.showedToast(history.getString(R.string.delete_succeed))));
		assertFalse(serverFavourites().contains("bj01"));

		history.findViewById(R.id.butnShake).performClick();
		Host.idle(500);
		ListView shaken = (ListView) history.findViewById(R.id.listViewShake);
		// Deleting row 0 of the shake list removes bj08, leaving bj01 in both the list and
		// vendor_shaked.
		longPressDelete(shaken, 0);
		assertEquals(List.of("bj01"), rows(shaken));
		assertEquals(List.of("bj01"), uids(new VendorDatabase(history).loadVendors("vendor_shaked")));
	}

	@Test
	public void shakedScreenListsTheHistoryAndOpensAVendor() throws Exception {
		ShakeActivity shake = located(39.9151, 116.4112);
		visit(shake, "烤鸭", false);
		HistoryShakedActivity shaked = Robolectric.buildActivity(HistoryShakedActivity.class,
				new Intent(shake, HistoryShakedActivity.class)).setup().get();
		ListView list = (ListView) shaked.findViewById(R.id.listView);
		// the first row is the list's title
		assertEquals("bj08", ((VoiceInfo) list.getItemAtPosition(1)).getUid());
		list.performItemClick(null, 1, 0);
		assertEquals("bj08", opened(shaked, 5).getUid());
		shaked.findViewById(R.id.butnLeft).performClick();
		assertTrue(shaked.isFinishing());
	}

	@Test
	public void shakeHistoryExpiresAfterThreeDays() {
		VendorDatabase database = new VendorDatabase(Host.app());
		long now = System.currentTimeMillis();
		// Each row gives a table, a uid, and minutes added to now minus three days. -1 is one
		// minute older than three days and 1 is one minute younger.
		String[][] rows = { { "vendor_shaked", "bj01", "-1" }, { "vendor_shaked", "bj02", "1" }, { "vendor_favourite", "bj03", "-1" } };
		for (String[] row : rows) {
			VoiceInfo vendor = new VoiceInfo();
			vendor.setUid(row[1]);
			vendor.setTitle(row[1]);
			// a minute past or short of three days
			vendor.setCreatedTime(now - DAYS_3 + Long.parseLong(row[2]) * 60000);
			database.saveVendor(vendor, row[0]);
		}
		// bj01 is past three days and is gone, while bj02 stays. The count query shows the row was
		// removed from the table, not only filtered out of the result.
		assertEquals(List.of("bj02"), uids(database.loadVendors("vendor_shaked")));
		assertEquals(1, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "vendor_shaked"));
		// favourites do not expire
		assertEquals(List.of("bj03"), uids(database.loadVendors("vendor_favourite")));
	}

	@Test
	public void aCopyOlderThanThreeDaysIsFetchedBeforeItOpens() throws Exception {
		long now = System.currentTimeMillis();
		VendorDatabase database = new VendorDatabase(Host.app());
		String[][] rows = { { "bj08", "旧名一", "-1" }, { "bj03", "旧名二", "1" } };
		for (String[] row : rows) {
			VoiceInfo vendor = new VoiceInfo();
			vendor.setUid(row[0]);
			vendor.setTitle(row[1]);
			// Creation time is now, so nothing expires as history; only timestamp, the age of the
			// stored copy, is three days plus or minus a minute.
			vendor.setCreatedTime(now);
			vendor.setTimestamp(now - DAYS_3 + Long.parseLong(row[2]) * 60000);
			database.saveVendor(vendor, "vendor_favourite");
		}
		ShakeActivity shake = located(39.9151, 116.4112);
		magic(shake, 2);
		HistoryActivity history = open(shake, HistoryActivity.class);
		ListView favourites = (ListView) history.findViewById(R.id.listViewFavourite);
		// Row order is not assumed: the stale bj08 row is found by uid, and 1 - stale is bj03.
		int stale = rows(favourites).indexOf("bj08");
		favourites.performItemClick(null, stale, 0);
		// The stale row's vendor starts only after a fetch, so the start is awaited.
		assertTrue(Host.until(() -> shadowOf(history).peekNextStartedActivity() != null));
		// the stale copy is replaced by the server's detail
		assertEquals("前门烤鸭店", opened(history, 3).getTitle());
		favourites.performItemClick(null, 1 - stale, 0);
		// bj03's copy is one minute short of three days old, so its stored title 旧名二 is used.
		assertEquals("旧名二", opened(history, 3).getTitle());
	}
}
