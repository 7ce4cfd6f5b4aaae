/*
 * Holds the helpers that the settings, filter and update tests share: a main screen without its
 * guide, the way into Settings through the options menu, dialog clicks, leaving Settings,
 * simulated shakes and a read of settings.db. It uses them in three end-to-end tests. Dialog
 * helpers idle 10 ms after each click so the dialog has shown or closed before it is read. The
 * @Before hook resets the recorded MediaPlayers and sets the shadows these tests depend on. Other
 * classes that call these helpers don't run it, so they set what they need themselves.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.ResultGroup;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.services.DownloadService;
import com.beldavio.voice.utils.AppVersionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Search filters, the shake sound and the update check by hand: Settings as a user reaches it from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Every MediaPlayer created, in creation order, filled in by the create listener. The sound
	 * test reads the last entry.
	 */
	static final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void host() {
		// the device plays the shake sound (300 ms) and has an SD card
		players.clear();
		// Any data source reports a duration of 300 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A device of its own: the backend stand-in keeps each uuid's state (binding, read messages) for every run. */
	public static void ownDevice() {
		LeheApplication.deviceId = UUID.randomUUID().toString();
	}

	/** AppVersionManager keeps the first caller's context for the process; a test's process starts without one. */
	public static void newVersionManager() throws Exception {
		// Reflection clears the private static field, so the next use builds a new instance with
		// the current test's context.
		Field instance = AppVersionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The next service the app started, of the given class. */
	public static Intent startedService(Class<?> cls) {
		Intent intent;
		// Drains started services in order. Services of other classes are consumed and lost, so
		// call this before anything else reads that queue.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (intent.getComponent().getClassName().equals(cls.getName()))
				return intent;
		throw new AssertionError("no " + cls.getSimpleName() + " started");
	}

	/** The main screen with its first-run guide dismissed. */
	public static ActivityController<ShakeActivity> main() throws Exception {
		ActivityController<ShakeActivity> main = Host.launch();
		// Clicked without checking visibility, unlike SearchTest.start().
		main.get().findViewById(R.id.layoutRookie).performClick();
		return main;
	}

	static void menu(Activity activity, int id) {
		// The activity fills a fresh RoboMenu through onCreateOptionsMenu, and then the item with
		// that id is clicked.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(id)).click();
	}

	/** The screen that from started last, built from the Intent it started. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Consumes the Intent; a screen that started nothing fails here with a clear message.
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static ActivityController<SettingsActivity> settings(ActivityController<ShakeActivity> main) {
		// The item with this id must start SettingsActivity, which next() asserts. The main screen
		// is paused and stopped first, as it would be under the new screen.
		menu(main.get(), 1000003);
		main.pause().stop();
		return next(main.get(), SettingsActivity.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog click(Activity a, int row) {
		a.findViewById(row).performClick();
		Host.idle(10);
		// This is the latest AlertDialog of the whole process, so a row that opens no dialog
		// returns the previous one, or null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Host.idle(10);
	}

	/** Leaves Settings with its back button and comes back to the main screen, which has an accelerometer. */
	static void leave(ActivityController<SettingsActivity> s, ActivityController<ShakeActivity> main) {
		s.get().findViewById(R.id.butnLeft).performClick();
		assertTrue(s.get().isFinishing());
		s.pause().stop().destroy();
		SensorManager sensors = (SensorManager) main.get().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added only when the device has none, and before restart().resume(),
		// so the main screen finds it when it comes back.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		main.restart().resume();
		Host.idle(10);
	}

	static void shake(Activity a) {
		SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Three x-axis readings that swing between +20 and -20 go to every registered listener,
		// with no time passing between them.
		for (float x : new float[] { 20, -20, 20 })
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 0 }).build());
	}

	static String[] row(Context context, String... columns) {
		// Read-only. try-with-resources closes the cursor and the database even when an assertion
		// fails.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("settings.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.query("settings", columns, null, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			String[] values = new String[columns.length];
			for (int i = 0; i < columns.length; i++)
				values[i] = c.getString(i);
			return values;
		}
	}

	@Test
	public void filtersChosenInTheirDialogsAreShownSavedAndSentWithTheNextShake() throws Exception {
		ActivityController<ShakeActivity> main = main();
		Host.fix(39.9087, 116.3975);
		Host.idle(32000); // the location cycle (wifi scan, then the 23 s timeout) ends with the platform's fix
		// until() then waits the rest of the way for the location to turn valid.
		Host.until(() -> !LocationUtils.isInvalid(LocationUtils.getSelectedLocation()));
		ActivityController<SettingsActivity> s = settings(main);
		SettingsActivity a = s.get();
		// Row 3 shows 5公里 and is stored as "3" in the distance column below.
		shadowOf(click(a, R.id.layoutDistance)).clickOnItem(3);
		assertEquals("5公里", text(a, R.id.tvDistance));
		AlertDialog cuisine = click(a, R.id.layoutCuisine);
		shadowOf(cuisine).clickOnItem(3);
		shadowOf(cuisine).clickOnItem(4);
		press(cuisine, DialogInterface.BUTTON_POSITIVE);
		assertEquals("火锅,京菜", text(a, R.id.tvCuisine));
		AlertDialog taboo = click(a, R.id.layoutTaboo);
		shadowOf(taboo).clickOnItem(1);
		press(taboo, DialogInterface.BUTTON_POSITIVE);
		assertEquals("不吃辣", text(a, R.id.tvTaboo));
		shadowOf(click(a, R.id.layoutFirst)).clickOnItem(2);
		assertEquals("人均最低", text(a, R.id.tvFirst));
		shadowOf(click(a, R.id.layoutPrice)).clickOnItem(1);
		assertEquals("50元以下", text(a, R.id.tvPrice));
		leave(s, main);
		// Read after leaving. Distance, priority and price are stored as row indexes. Cuisines and
		// taboos are stored as one 0 or 1 per dialog row, so cuisine rows 3 and 4 give 1s at
		// positions 3 and 4.
		assertArrayEquals(new String[] { "3", "2", "1", "0,0,0,1,1,0,0,0,0,0", "0,1,0,0,0" },
				row(a, "distance", "priority", "price", "cuisines", "taboos"));

		shake(main.get());
		// Idles past the 300 ms sound length set in host() before waiting for the result screen.
		Host.idle(400);
		assertTrue(Host.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null));
		// The vendor screen the shake started carries the results as a ResultGroup.
		ResultGroup group = (ResultGroup) shadowOf(main.get()).getNextStartedActivity().getSerializableExtra("EXTRA_VENDOR_LIST");
		// 火锅 or 京菜 within 5 km of the fix, under 50 元, not spicy, cheapest first
		assertTrue(group.getTitle(), group.getTitle().contains("5公里内有2家"));
		List<String> names = new ArrayList<>();
		for (Object v : group.getItems())
			names.add(((VoiceInfo) v).getTitle());
		assertEquals(List.of("鼓楼卤煮", "朝阳门家常菜"), names);
	}

	@Test
	public void soundToggleMutesTheShakeAndVibratesInstead() throws Exception {
		ActivityController<ShakeActivity> main = main();
		ActivityController<SettingsActivity> s = settings(main);
		SettingsActivity a = s.get();
		assertEquals(a.getString(R.string.settings_sound_on), text(a, R.id.tvSound));
		// Recorded so the test can show that toggling the sound leaves this flag as it was.
		boolean sync = LeheApplication.settings.isWeiboSync();
		a.findViewById(R.id.layoutSound).performClick();
		assertEquals(a.getString(R.string.settings_sound_off), text(a, R.id.tvSound));
		assertFalse(((ToggleButton) a.findViewById(R.id.tglSound)).isChecked());
		assertEquals(sync, LeheApplication.settings.isWeiboSync());
		leave(s, main);
		// Stored as "0" when the sound is off.
		assertEquals("0", row(a, "sound")[0]);

		shake(main.get());
		Vibrator vibrator = (Vibrator) main.get().getSystemService(Context.VIBRATOR_SERVICE);
		// With the sound off, the shake vibrates with this on/off pattern in milliseconds.
		assertArrayEquals(new long[] { 200, 50, 200, 60 }, shadowOf(vibrator).getPattern());
		// The last player created is the shake sound's. It still starts, but with its left volume
		// at 0.
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
	}

	@Test
	public void versionRowFindsTheNewerReleaseAndItsDownloadButtonStartsTheDownload() throws Exception {
		ActivityController<SettingsActivity> s = settings(main());
		SettingsActivity a = s.get();
		assertEquals(a.getString(R.string.current_version) + "1.0", text(a, R.id.tvVersion));
		a.findViewById(R.id.layoutVersion).performClick();
		// The toast shows at once. The dialog only comes when the check answers, and updateDialog
		// waits for it.
		assertEquals(a.getString(R.string.update_toast_start), ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = updateDialog(a);
		assertEquals(a.getString(R.string.download, "1.1"), shadowOf(dialog).getTitle());
		assertEquals("语音识别更准；新增附近地图", shadowOf(dialog).getMessage());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The positive button starts DownloadService, with the release file's address in
		// DOWNLOAD_URL.
		assertEquals("http://127.0.0.1:80/files/voice-1.1.apk", startedService(DownloadService.class).getStringExtra("DOWNLOAD_URL"));
	}

	/** The update dialog that the Settings screen shows (the main screen below it shows its own). */
	static AlertDialog updateDialog(SettingsActivity a) {
		// A one-element array lets the lambda store what it finds.
		AlertDialog[] found = new AlertDialog[1];
		assertTrue(Host.until(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d instanceof AlertDialog && ((ContextWrapper) d.getContext()).getBaseContext() == a)
					found[0] = (AlertDialog) d;
			return found[0] != null;
		}));
		return found[0];
	}
}
