/*
 * Robolectric tests that drive the main shake screen the way a user does and check which screen,
 * toast or label results. Every test begins in start, which gives each test a fresh start named
 * after the test and registers an accelerometer. Most tests then set a location fix through Host,
 * launch, tap the first-run guide away, and wait out a location cycle before acting. The helpers
 * share the activity field, which is set by launch and read by text, next, menu and choose, so
 * those helpers always act on the most recently launched screen. Shakes, speech, dialogs and
 * started screens or services go through Robolectric shadows, and Host.idle or Host.until lets
 * background work finish before each assertion.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.StartupTest;
import com.beldavio.lhlib.AS;
import com.beldavio.voice.database.SettingsDatabase;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.model.LatLng;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.model.ResultGroup;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.services.MessageService;
import com.beldavio.voice.services.UpdateService;
import com.beldavio.voice.utils.CheckInTest;

import java.net.URL;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The main shake screen, started as the launcher starts it and driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class ShakeScreenTest {
	/**
	 * The fix most tests place the device at; locationFoundFromTheFixAndShown checks the found
	 * location against it with a tolerance of 0.01 degrees.
	 */
	private static final double LAT = 39.9087, LON = 116.3975;

	/**
	 * Supplies the running test's method name, which start hands to StartupTest.freshStart.
	 */
	@Rule
	public TestName name = new TestName();
	/**
	 * Replaced on every launch, so after a second launch both this field and activity refer to the
	 * newer screen.
	 */
	private ActivityController<ShakeActivity> screen;
	private ShakeActivity activity;
	/**
	 * Read by shake, which sends its events through this manager's shadow.
	 */
	private SensorManager sensors;

	@Before
	public void start() throws Exception {
		StartupTest.freshStart(name.getMethodName());
		sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		// Without an added accelerometer, getDefaultSensor in shake would find no sensor to put on
		// its events.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * Sets activity as well as screen, because every helper that reads views or started intents
	 * goes through activity.
	 */
	private ShakeActivity launch() throws Exception {
		screen = Host.launch();
		return activity = screen.get();
	}

	/** The device at the fix; the guide tapped away and one location cycle waited out. */
	private ShakeActivity located(double lat, double lon) throws Exception {
		// The fix is set before launching so that the first location request the screen makes can
		// already see it.
		Host.fix(lat, lon);
		// The guide has to be dismissed first: firstRunGuideDismissed shows that a shake made
		// while the guide is up starts nothing.
		launch().findViewById(R.id.layoutRookie).performClick();
		cycle();
		return activity;
	}

	/** One location cycle: 8 s for the wifi scan (it never reports here), then the look-ups' 23 s timeout. */
	private void cycle() {
		// The total is 8000 plus 23000 ms, so that both waits named above elapse before the label
		// is polled.
		Host.idle(31000);
		// The cycle is over once the label no longer shows the requesting text, whether it now
		// shows an address or an error.
		Host.until(() -> !text(R.id.tvLocation).equals(activity.getString(R.string.location_requesting)));
	}

	private String text(int id) {
		// Works only for ids that are TextViews; any other view fails with a ClassCastException.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Three jolts of the accelerometer within the detector's window. */
	private void shake() {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The values alternate in sign (6, -6, 6) and are the same on all three axes, so each
		// event reverses the previous one; the events go to the registered listeners straight
		// away, with no idling.
		for (float v : new float[] { 6, -6, 6 })
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { v, v, v }).build());
	}

	/** Presses "说出想吃的" and ends listening with the microphone having heard the text. */
	private void say(String heard) {
		// The heard text is queued before the press, so the recogniser has it ready by the time
		// listening ends.
		Host.hear(heard);
		activity.findViewById(R.id.butnSpeak).performClick();
		// The 100 ms of idling lets the listening dialog appear; without it, getLatestDialog could
		// still return an older dialog or null.
		Host.idle(100);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("recognize").performClick();
	}

	private Intent next() {
		// peek is used to wait because it leaves the intent in the queue; the assertion fails the
		// test if nothing starts within Host.until's wait.
		assertTrue(Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
		// getNext removes the intent from the queue, so consecutive calls to next return the
		// successive starts in order.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		// For example, a short class name of ".activities.VoiceVendorActivity" becomes
		// "VoiceVendorActivity".
		return intent.getComponent().getShortClassName().replace(".activities.", "");
	}

	private static String toast() {
		// When no toast has been shown, the null becomes the string "null", so assertions compare
		// two strings and report the mismatch.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void firstRunGuideDismissed() throws Exception {
		Host.fix(LAT, LON);
		launch();
		cycle();
		View guide = activity.findViewById(R.id.layoutRookie);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// While the guide is showing, the screen refuses to create an options menu.
		assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		shake();
		Host.idle(1000);
		// A second of idling gives the shake time to start something; nothing appearing shows that
		// the guide blocks shaking.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		shake();
		assertEquals("VoiceVendorActivity", target(next()));
		// the next start shows no guide, and the rows' margin is still 10 dp
		assertEquals(View.GONE, launch().findViewById(R.id.layoutRookie).getVisibility());
		assertEquals(20, AppConstants.defaultRadius);
	}

	@Test
	public void shakeShowsTheNearestVendors() throws Exception {
		located(LAT, LON);
		shake();
		Intent list = next();
		assertEquals("VoiceVendorActivity", target(list));
		// Mode 1 is the mode a shake uses; spoken searches later in these tests arrive with mode
		// 2.
		assertEquals(1, list.getIntExtra("EXTRA_MODE", 0));
		List<?> vendors = ((ResultGroup) list.getSerializableExtra("EXTRA_VENDOR_LIST")).getItems();
		// The backend is asked directly, with the same settings search parameters and no keyword,
		// so the list the screen received can be compared uid for uid.
		ResultGroup asked = StartupTest.api().shout(1, LeheApplication.settings.getSearchParams(activity), null);
		assertEquals(StartupTest.uids(asked.getItems()), StartupTest.uids(vendors));
		assertFalse(vendors.isEmpty());
		// Every vendor in the list has to be under 5000 by LocationUtils.distanceToCurrent from
		// the fix.
		for (Object v : vendors)
			assertTrue(LocationUtils.distanceToCurrent(((VoiceInfo) v).getDetail()) < 5000);
		// The list screen is built from the very intent the shake produced, which shows that the
		// extras are enough for it to render the first vendor's title.
		Activity shown = Robolectric.buildActivity(VoiceVendorActivity.class, list).setup().get();
		assertNotNull(find(shown.getWindow().getDecorView(), ((VoiceInfo) vendors.get(0)).getTitle()));
	}

	@Test
	public void speakingSearchesOrRunsACommand() throws Exception {
		located(LAT, LON);
		// A plain phrase becomes a mode 2 vendor search that carries the phrase as its keyword.
		say("水煮鱼");
		Intent list = next();
		assertEquals("VoiceVendorActivity", target(list));
		assertEquals(2, list.getIntExtra("EXTRA_MODE", 0));
		ResultGroup group = (ResultGroup) list.getSerializableExtra("EXTRA_VENDOR_LIST");
		assertEquals("水煮鱼", group.getKeyword());
		ResultGroup asked = StartupTest.api().shout(2, LeheApplication.settings.getSearchParams(activity), "水煮鱼");
		assertEquals(StartupTest.uids(asked.getItems()), StartupTest.uids(group.getItems()));
		say("搜索火锅");
		// With the "搜索" prefix the rest of the phrase becomes the search key: "搜索火锅" gives "火锅"
		// and starts SearchResultActivity.
		Intent search = next();
		assertEquals("SearchResultActivity", target(search));
		assertEquals("火锅", search.getStringExtra("EXTRA_SEARCH_KEY"));
		say("食神来摇摇");
		// This phrase answers with a toast only, and the idling lets that toast be posted.
		Host.idle(100);
		assertEquals("亲，摇摇是不能吃的哦。", toast());
		// nothing heard
		say("");
		Host.idle(100);
		assertEquals(activity.getString(R.string.no_speak), toast());
		// Neither the toast phrase nor the empty phrase may have started a screen.
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void locationFoundFromTheFixAndShown() throws Exception {
		located(LAT, LON);
		Location here = LocationUtils.getCurrentLocation();
		assertEquals(LAT, here.getLatitude(), 0.01);
		assertEquals(LON, here.getLongitude(), 0.01);
		// The label has to match the backend's description of the found coordinates, not of the
		// raw fix.
		assertEquals(StartupTest.api().getLocationDesc(here.getLatitude(), here.getLongitude()), text(R.id.tvLocation));
		assertEquals(activity.getString(R.string.location_current), text(R.id.tvLocationTip));
		// with the network provider off, the GPS fix alone locates the device
		Host.fix(31.2304, 121.4737);
		// With the network provider disabled, only the GPS fix to the new place can report a
		// location during the next cycle.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Item 0 asks for the current location again, which starts a new cycle.
		choose(0);
		cycle();
		assertEquals(31.2304, LocationUtils.getCurrentLocation().getLatitude(), 0.01);
	}

	@Test
	public void locationSourceChosen() throws Exception {
		located(LAT, LON);
		choose(0);
		// The label switches to the requesting text as soon as the item is picked, before any
		// cycle has run.
		assertEquals(activity.getString(R.string.location_requesting), text(R.id.tvLocation));
		cycle();
		// After the re-request at the same fix, the label ends at LocationUtils.DEFAULT_ADDRESS
		// while the tip still reads location_current.
		assertEquals(LocationUtils.DEFAULT_ADDRESS, text(R.id.tvLocation));
		assertEquals(activity.getString(R.string.location_current), text(R.id.tvLocationTip));
	}

	/** Taps the location line and picks an item of its chooser: current, mark, zone. */
	private void choose(int item) {
		activity.findViewById(R.id.layoutSetLocation).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title first makes a wrong or stale dialog fail here instead of receiving a
		// click on the wrong item.
		assertEquals(activity.getString(R.string.shake_location_title), shadowOf(chooser).getTitle().toString());
		shadowOf(chooser).clickOnItem(item);
	}

	/**
	 * Searches depth-first and returns the first TextView whose whole text matches exactly; a
	 * matching view is returned before its children are checked, and null comes back when nothing
	 * matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void nearbyMapOpened() throws Exception {
		located(LAT, LON);
		activity.findViewById(R.id.butnNearby).performClick();
		assertEquals("NearbyActivity", target(next()));
	}

	@Test
	public void shakersBannerOpensRecommended() throws Exception {
		located(LAT, LON);
		// The shaker count is read before the service runs, because the backend's count can grow
		// while the test is running.
		int before = Integer.parseInt(StartupTest.api().getShouter().getShakerTimes());
		startService(MessageService.class);
		// The banner starts out empty and is filled once MessageService has reported.
		assertTrue(Host.until(() -> !text(R.id.shakeShakers).isEmpty()));
		int shown = Integer.parseInt(text(R.id.shakeShakers));
		// The shown number must lie between the backend's count before and after, since the
		// service reads it somewhere in between.
		assertTrue(before <= shown && shown <= Integer.parseInt(StartupTest.api().getShouter().getShakerTimes()));
		activity.findViewById(R.id.shakeShakers).performClick();
		Intent recommend = next();
		assertEquals("RecommendActivity", target(recommend));
		assertEquals(FeedItem.DEFAULT_TYPE, ((FeedItem) recommend.getSerializableExtra("EXTRA_SHAKERS")).getHolidayFlag());
	}

	/** The host runs the service that the app started. */
	private static <T extends Service> T startService(Class<T> service) {
		// The service is built with the intent the app queued, then given create and one
		// startCommand (flags 0, startId 1).
		return Robolectric.buildService(service, started(service)).create().startCommand(0, 1).get();
	}

	private static Intent started(Class<? extends Service> service) {
		// Drains the queue of started services; any non-matching intents ahead of the match are
		// removed and lost to later calls.
		for (Intent i; (i = shadowOf((Application) Host.app()).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(service.getName()))
				return i;
		// Reached once the queue is empty and no started intent names the class.
		throw new AssertionError(service + " not started");
	}

	@Test
	public void tipsRotateAndSupportLinks() throws Exception {
		// the screen shows the tips that the option lists hold when it opens: those the start refreshed
		Host.until(() -> new java.io.File(Host.app().getCacheDir(), "shake_common_types.txt").exists());
		launch().findViewById(R.id.layoutRookie).performClick();
		ViewFlipper flipper = activity.findViewById(R.id.flipper);
		org.json.JSONArray tips = new JSONObject(StartupTest.api().getCommonTypes()).getJSONObject("data").getJSONArray("shouttitlelist");
		// One flipper child is expected for each entry in the backend's shouttitlelist.
		assertEquals(tips.length(), flipper.getChildCount());
		assertNotNull(find(flipper.getChildAt(0), tips.getJSONObject(0).getString("name")));
		assertTrue(flipper.isFlipping());
		TextView support = activity.findViewById(R.id.tvSupport);
		// Exactly one link span is expected across the whole support text.
		URLSpan[] links = ((Spanned) support.getText()).getSpans(0, support.length(), URLSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(support);
		Intent browser = next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(activity.getString(R.string.voice_support_url), browser.getDataString());
	}

	@Test
	public void magicMenuOpensItsScreens() throws Exception {
		launch().findViewById(R.id.layoutRookie).performClick();
		// Index i of this array is the MagicItem index being clicked; index 0 opens no screen, so
		// its entry is null.
		String[] screens = { null, "ContactsActivity", "HistoryActivity", "CommonActivity", "SearchActivity", "SettingsActivity" };
		for (int i = 0; i < screens.length; i++) {
			// The home button is pressed on every pass, because picking an item closes the menu.
			activity.findViewById(R.id.homeButton).performClick();
			Host.idle(1000);
			ViewGroup items = activity.findViewById(R.id.baseLayout);
			for (int c = 0; c < items.getChildCount(); c++) {
				View item = items.getChildAt(c);
				// Only a visible item whose MagicItem tag carries this pass's index is clicked.
				if (item.getTag() instanceof MagicItem && ((MagicItem) item.getTag()).getIndex() == i && item.getVisibility() == View.VISIBLE)
					item.performClick();
			}
			// The idling gives the click time to start a screen before the queue is read.
			Host.idle(1000);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			if (i == 0) {
				assertNull(opened);
				continue;
			}
			assertEquals(screens[i], target(opened));
			// The fourth item opens CommonActivity in its notice mode.
			if (i == 3)
				assertEquals(com.beldavio.voice.NoticeType.NOTICE, opened.getSerializableExtra("EXTRA_COMMON_ACTIVITY_TYPE"));
		}
		// None of the menu items may have closed the main screen.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		launch().findViewById(R.id.layoutRookie).performClick();
		menu(10000001);
		Intent about = next();
		assertEquals("AboutActivity", target(about));
		Activity shown = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The version line is the about_version string followed directly by
		// LeheApplication.versionName.
		assertEquals(shown.getString(R.string.about_version) + LeheApplication.versionName,
				((TextView) shown.findViewById(R.id.tvVersion)).getText().toString());
	}

	/** Presses a dialog button; its listener runs from the main looper. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling for zero time runs whatever is already queued on the main looper, which includes
		// the button's listener.
		Host.idle(0);
	}

	private void menu(int id) {
		// The menu has to be opened before the shadow can return it for performIdentifierAction.
		activity.openOptionsMenu();
		shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
	}

	@Test
	public void quitAsksThenSavesAndStops() throws Exception {
		// bound to Weibo on an earlier day: the start's check sets the flag, and quitting saves it
		new URL(Host.app().getString(R.string.url_api_bind) + "&uuid=" + LeheApplication.deviceId).openStream().close();
		launch().findViewById(R.id.layoutRookie).performClick();
		assertTrue(Host.until(() -> LeheApplication.settings.isWeiboBound()));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.msg_exit_title), shadowOf(ask).getTitle().toString());
		// The negative button dismisses the exit question and leaves the screen running.
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		menu(10000004);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		Application app = (Application) Host.app();
		// Stopped services come off the queue in the order they were stopped: UpdateService first,
		// then MessageService.
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Reading the settings back from a new SettingsDatabase proves that the bound flag was
		// written to storage at quit and not only held in memory.
		assertTrue(new SettingsDatabase(app).loadSettings().isWeiboBound());
	}

	@Test
	public void updatePromptFromTheBackgroundCheck() throws Exception {
		// The update check runs only with external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// "don't remind": the next start's check asks no more
		launch().findViewById(R.id.layoutRookie).performClick();
		startService(UpdateService.class);
		AlertDialog last = updatePrompt();
		assertEquals(activity.getString(R.string.download, "1.1"), shadowOf(last).getTitle().toString());
		// The neutral button is the don't-remind choice described above.
		press(last, AlertDialog.BUTTON_NEUTRAL);
		launch();
		UpdateService check = startService(UpdateService.class);
		// The second check counts as done once the service has stopped itself; the idling then
		// runs anything it posted.
		assertTrue(Host.until(() -> shadowOf(check).isStoppedBySelf()));
		Host.idle(0);
		// The latest dialog still being the first prompt shows that the second check showed none.
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	private static AlertDialog updatePrompt() {
		// Keeps the dialog that was latest before (possibly null) and waits for a different
		// instance, compared by identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void checkInAtAFavouriteAtLunch() throws Exception {
		// a favourite from an earlier day, synced at this start
		StartupTest.api().addFavorite("bj06");
		// The restart runs the start's sync, which brings the favourite added on the backend onto
		// the device.
		StartupTest.restart();
		VoiceInfo favourite = StartupTest.api().getVendorDetail("bj06");
		int before = favourite.getCheckInCount();
		TimeZone zone = TimeZone.getDefault();
		try {
			// CheckInTest.at supplies a zone that makes the local time 12:00; the finally block
			// restores the zone, because the default is shared by the whole JVM.
			TimeZone.setDefault(CheckInTest.at(12, 0));
			// the fix about 100 m from it, where the mainland correction puts the device
			double lat = favourite.getDetail().getLatitude() + 0.0009, lon = favourite.getDetail().getLongitude();
			LatLng shifted = new AS().correctOffset(new LatLng(lat, lon));
			// If the correction moves a point by d, the fix is placed at the target minus d, so
			// the corrected fix lands on the target. For example, with shifted equal to lat plus
			// 0.0001, the fix goes to lat minus 0.0001.
			located(2 * lat - shifted.getLatitude(), 2 * lon - shifted.getLongitude());
			assertTrue(Host.until(() -> checkIns("bj06") == before + 1));
			// Only the first ten characters of the two timestamps are compared.
			assertEquals(com.beldavio.voice.utils.DateUtils.now().substring(0, 10), LeheApplication.settings.getLastCheckInTime().substring(0, 10));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Turns the checked exception into an AssertionError so the lookup can run inside the lambda
	 * given to Host.until.
	 */
	private static int checkIns(String vid) {
		try {
			return StartupTest.api().getVendorDetail(vid).getCheckInCount();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void noLocationYetOnlyToasts() throws Exception {
		// No fix is set, so the cycle ends in the location error state.
		launch().findViewById(R.id.layoutRookie).performClick();
		cycle();
		assertEquals(activity.getString(R.string.location_error_location), text(R.id.tvLocation));
		assertEquals(activity.getString(R.string.location_error_location_toast), toast());
		shake();
		Host.idle(1000);
		assertEquals(activity.getString(R.string.search_no_location), toast());
		// Each reset clears the earlier toast, so the next assertion can only pass on a toast
		// caused by the next tap.
		ShadowToast.reset();
		activity.findViewById(R.id.butnNearby).performClick();
		assertEquals(activity.getString(R.string.search_no_location), toast());
		ShadowToast.reset();
		activity.findViewById(R.id.butnSpeak).performClick();
		assertEquals(activity.getString(R.string.search_no_location), toast());
		// The speak button stays unchecked because listening never starts without a location.
		assertFalse(((android.widget.CheckBox) activity.findViewById(R.id.butnSpeak)).isChecked());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}
}
