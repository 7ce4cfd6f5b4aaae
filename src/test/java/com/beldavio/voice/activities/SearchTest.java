/*
 * Drives the app from launch to search results under Robolectric. start() rewrites the static
 * device and location fields that every test in the process shares, then launches through Host.
 * locate() feeds a fix, and magic() taps a menu item. open() then builds the screen that was
 * started from the Intent it recorded. Each test chains these helpers in that order, because a
 * screen can only be built after the one before it has recorded its Intent. Results are compared
 * as sorted uid sets, so row order only matters in the paging test.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.list.MoreListView;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.model.SortableItem;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.views.ButtonState;
import com.beldavio.voice.views.LoadMoreFooter;
import com.beldavio.voice.views.MagicButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword and by food category, page through the results and open a vendor. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The app started on a device of its own with no fix yet, as a new process starts it (statics as first loaded). */
	static ShakeActivity start() throws Exception {
		// A new random id on every call keeps state that is stored per device from carrying over
		// from one test into the next.
		LeheApplication.deviceId = "h8-" + UUID.randomUUID();
		LocationUtils.mode = LocationUtils.MODE_CURRENT;
		// A fresh Location with no coordinates replaces any fix that an earlier test in the same
		// process left behind.
		LocationUtils.CURRENT_LOCATION = new Location("current");
		ShakeActivity.locationRefreshEnabled = true;
		ShakeActivity shake = (ShakeActivity) Host.launch().get();
		// the first run's guide covers the screen until it is tapped away
		View guide = shake.findViewById(R.id.layoutRookie);
		// Clicked only when visible, so start() also works when the guide does not show.
		if (guide.getVisibility() == View.VISIBLE)
			guide.performClick();
		return shake;
	}

	/** The host's fix, then the app's location cycle until it holds a location. */
	static void locate(double lat, double lon) {
		// The app only takes up the host's fix inside its own location cycle. So time advances one
		// second at a time, up to 60 s, and stops as soon as the selected location is valid.
		Host.fix(lat, lon);
		for (int i = 0; i < 60 && LocationUtils.isInvalid(LocationUtils.getSelectedLocation()); i++)
			Host.idle(1000);
		// Fails here, with a clear cause, if 60 simulated seconds were not enough.
		assertFalse(LocationUtils.isInvalid(LocationUtils.getSelectedLocation()));
	}

	/**
	 * The common precondition of the search tests: the app is launched and already holds a valid
	 * location.
	 */
	static ShakeActivity located(double lat, double lon) throws Exception {
		ShakeActivity shake = start();
		locate(lat, lon);
		return shake;
	}

	/** Opens the magic menu of the screen and taps its item: 2 faver, 4 search. */
	static void magic(Activity activity, int index) {
		MagicButton magic = (MagicButton) activity.findViewById(R.id.butnMagic);
		// The tap starts the menu expanding. The loop idles in 100 ms steps, up to 3 s, so items
		// are only clicked after the button reports EXPAND.
		magic.findViewById(R.id.homeButton).performClick();
		for (int i = 0; i < 30 && magic.state != ButtonState.EXPAND; i++)
			Host.idle(100);
		ViewGroup items = (ViewGroup) magic.findViewById(R.id.baseLayout);
		// An item matches by the MagicItem in its tag and must have a click listener. Others are
		// skipped, and if several match, each one is clicked.
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			if (item.getTag() instanceof MagicItem && ((MagicItem) item.getTag()).getIndex() == index && item.hasOnClickListeners())
				item.performClick();
		}
		// Waits up to 3 s for a started activity, but only peeks, so the Intent is left for open()
		// to consume.
		for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++)
			Host.idle(100);
	}

	/** The screen that the activity started last, started as the system starts it. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Consumes the Intent. If nothing was started, the null Intent fails with a
		// NullPointerException at getComponent().
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, resume and visible, so the screen can be clicked at once.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static SearchResultActivity search(SearchActivity search, String keyword) {
		((EditText) search.findViewById(R.id.etKeyword)).setText(keyword);
		search.findViewById(R.id.butnSearch).performClick();
		return results(open(search, SearchResultActivity.class));
	}

	static SearchResultActivity results(SearchResultActivity result) {
		// Done when either view turns visible: the list when matches arrive, or tvNoMessage when
		// there are none.
		Host.until(() -> result.findViewById(R.id.listView).getVisibility() == View.VISIBLE
				|| result.findViewById(R.id.tvNoMessage).getVisibility() == View.VISIBLE);
		return result;
	}

	static Set<String> uids(SearchResultActivity result) {
		// TreeSet sorts the uids and drops duplicates, and Set equality ignores the
		// implementation, so the tests compare against Set.of.
		Set<String> uids = new TreeSet<>();
		// Reads the adapter, not the list view, so the list's title row and footer row are not
		// counted.
		for (int i = 0; i < result.resultAdapter.getCount(); i++)
			uids.add(((VoiceInfo) result.resultAdapter.getItem(i)).getUid());
		return uids;
	}

	/** The vendor that a row of the result list opens, and the page type it is opened with. */
	static VoiceInfo opened(Activity from, int type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ShakeVendorActivity.class.getName(), intent.getComponent().getClassName());
		// The type extra defaults to 0, so a missing extra fails unless 0 is expected. Only the
		// first vendor in the list is returned.
		assertEquals(type, intent.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		return (VoiceInfo) ((List<?>) intent.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0);
	}

	@Test
	public void keywordSearchListsTheMatchingVendorsNearby() throws Exception {
		ShakeActivity shake = located(39.9151, 116.4112);
		magic(shake, 4);
		SearchResultActivity result = search(open(shake, SearchActivity.class), "包间");
		// the Beijing vendors with private rooms, within the search's 50 km
		assertEquals(Set.of("bj01", "bj07", "bj08", "bj12", "bj13", "bj20"), uids(result));
		assertEquals(View.GONE, result.findViewById(R.id.tvNoMessage).getVisibility());
	}

	@Test
	public void categoryRowSearchesByItsTag() throws Exception {
		ShakeActivity shake = located(39.9151, 116.4112);
		magic(shake, 4);
		SearchActivity search = open(shake, SearchActivity.class);
		// The rows must match navTypes one for one and in order. That is why the row to click can
		// be found below by its title's index.
		ViewGroup rows = (ViewGroup) search.findViewById(R.id.baseLayout);
		List<String> titles = new ArrayList<>();
		for (Object type : CommonTypeCache.getInstance(search).navTypes)
			titles.add(((SortableItem) type).getTitle());
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++)
			shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
		assertEquals(titles, shown);
		// If the title were absent, indexOf would give -1 and getChildAt(-1) would return null,
		// failing at findViewById.
		rows.getChildAt(titles.indexOf("优惠券")).findViewById(R.id.tvName).performClick();
		// The Intent is read directly so its extras can be checked: a category row sends only a
		// tag and no keyword.
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals("coupon", intent.getStringExtra("EXTRA_SEARCH_TAG"));
		assertNull(intent.getStringExtra("EXTRA_SEARCH_KEY"));
		SearchResultActivity result = results(Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get());
		// the Beijing vendors that offer a coupon
		assertEquals(Set.of("bj01", "bj03", "bj08", "bj17"), uids(result));
	}

	@Test
	public void pagesToTheEndOfTheResultsAndOpensAVendor() throws Exception {
		ShakeActivity shake = located(39.9151, 116.4112);
		magic(shake, 4);
		SearchResultActivity result = search(open(shake, SearchActivity.class), "包间外卖");
		MoreListView list = (MoreListView) result.findViewById(R.id.listView);
		// a first page of ten, then the footer loads the eleventh and the list ends
		assertEquals(10, result.resultAdapter.getCount());
		assertTrue(list.hasMore);
		// the footer is the list's last row
		((LoadMoreFooter) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).footerLayout.performClick();
		Host.until(() -> result.resultAdapter.getCount() > 10);
		// The extra idle lets work posted after the adapter grows run before hasMore is read.
		Host.idle(100);
		assertEquals(Set.of("bj01", "bj05", "bj06", "bj07", "bj08", "bj11", "bj12", "bj13", "bj15", "bj18", "bj20"), uids(result));
		assertFalse(list.hasMore);
		// the list's first row is its title, so row 11 is the eleventh vendor
		list.performItemClick(null, 11, 0);
		// The opened vendor must be adapter item 10, so any shift between list rows and adapter
		// items fails here.
		assertEquals(((VoiceInfo) result.resultAdapter.getItem(10)).getUid(), opened(result, 7).getUid());
		result.findViewById(R.id.butnLeft).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void searchNeedsALocationAndAKeywordAndTellsWhenNothingIsFound() throws Exception {
		// Only start(), with no locate(), so the app holds no fix yet.
		ShakeActivity shake = start();
		magic(shake, 4);
		SearchActivity search = open(shake, SearchActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.etKeyword);
		keyword.setText("火锅");
		search.findViewById(R.id.butnSearch).performClick();
		assertEquals(search.getString(R.string.search_no_location), ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion proves the category row raised its own toast, not the
		// button's.
		ShadowToast.reset();
		((ViewGroup) search.findViewById(R.id.baseLayout)).getChildAt(0).findViewById(R.id.tvName).performClick();
		assertEquals(search.getString(R.string.search_no_location), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// The same SearchActivity searches after this, so the location counts when the button is
		// pressed, not when the screen was opened.
		locate(39.9151, 116.4112);
		keyword.setText("");
		// An empty keyword starts nothing, even with a location.
		search.findViewById(R.id.butnSearch).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());

		// Enter searches as the button does
		keyword.setText("比萨饼");
		// Both down and up are sent, as a real key press does. The assertion after open() shows
		// that the pair starts only one search.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		SearchResultActivity result = results(open(search, SearchResultActivity.class));
		// one press, one result screen
		assertNull(shadowOf(search).getNextStartedActivity());
		// Nothing matches: the adapter is empty, the message quotes the keyword and the list is
		// hidden.
		assertEquals(0, result.resultAdapter.getCount());
		assertEquals("没有找到与“比萨饼”有关的餐厅", ((TextView) result.findViewById(R.id.tvNoMessage)).getText().toString());
		assertEquals(View.GONE, result.findViewById(R.id.listView).getVisibility());
	}
}
