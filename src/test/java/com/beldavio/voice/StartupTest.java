/*
 * Tests the app's start-up under Robolectric, with helpers that act out a new device or a
 * restarted process inside one JVM. restart resets the static state the application keeps, nulls
 * two singletons through reflection and runs LeheApplication.onCreate again. It drains background
 * work on both sides so earlier tasks cannot leak into the new start, and work the start queued
 * has finished before assertions run. Each test then checks one part of start-up: settings, the
 * device id, local vendor lists, server sync, location, cached option lists, crash logs, the
 * channel ping and a binding check.
 */
package com.beldavio.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.AsyncTask;
import android.provider.Settings;

import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.database.SettingsDatabase;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.AppVersionManager;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.SearchFilter;
import com.beldavio.voice.utils.ShopCacheHelper;
import com.beldavio.voice.utils.UuidStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** What the app's start does before and around the shake screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/** Another device: its own ANDROID_ID and no stored uuid, so the backend keeps its data apart. */
	public static void newDevice(String androidId) {
		// Changing ANDROID_ID and deleting uuid.ser together makes the next start derive a new id
		// instead of loading a stored one.
		Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		new File(LeheApplication.getAppDir(), "uuid.ser").delete();
	}

	/** The app's process starts again: new singletons and process state, then LeheApplication.onCreate. */
	public static void restart() throws Exception {
		// Drained first so tasks left from the previous start cannot write into the state reset
		// below.
		drain();
		// Nulling the private instance fields makes the next getInstance build a fresh object, as
		// in a new process.
		for (Class<?> c : new Class<?>[] { CommonTypeCache.class, AppVersionManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		LeheApplication.deviceId = null;
		LeheApplication.favouriteVendors = new ArrayList();
		LeheApplication.couponVendors = new ArrayList();
		LeheApplication.shakedVendors = new ArrayList();
		LocationUtils.mode = LocationUtils.MODE_CURRENT;
		LocationUtils.CURRENT_LOCATION = new Location("current");
		LocationUtils.DEFAULT_ADDRESS = "";
		ShakeActivity.locationRefreshEnabled = true;
		((LeheApplication) Host.app()).onCreate();
		// The short idle and second drain let work that onCreate posted and queued finish before
		// the caller inspects the result.
		Host.idle(10);
		drain();
	}

	/** Waits until the app's background tasks queued so far have run and reported. */
	public static void drain() {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this one counts
		// down, every task queued on it earlier has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(Host.until(() -> done.getCount() == 0));
		// The idle afterwards is for results those tasks hand back to the main thread.
		Host.idle(0);
	}

	/** A new device's first start. */
	public static void freshStart(String androidId) throws Exception {
		newDevice(androidId);
		restart();
	}

	/** The files under the path that this process holds open, read off /proc/self/fd. */
	public static List<String> openFiles(String path) throws Exception {
		List<String> open = new ArrayList<>();
		// Canonical so the prefix test compares the same path form the fd links resolve to.
		// startsWith also matches longer names that share the prefix.
		String under = new File(path).getCanonicalPath();
		// Each entry is a symbolic link from a descriptor number to the file it holds open, as
		// laid out in Linux /proc.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// A descriptor closed between the listing and the read throws IOException and is
			// skipped.
			try {
				String target = Files.readSymbolicLink(fd.toPath()).toString();
				if (target.startsWith(under))
					open.add(target);
			} catch (IOException closed) {
			}
		}
		return open;
	}

	public static ShakeApi api() {
		return ShakeApi.getInstance(Host.app());
	}

	public static List<String> uids(List<?> vendors) {
		List<String> ids = new ArrayList<>();
		// Each element must be a VoiceInfo or the cast throws ClassCastException. The uid order
		// follows the list's order.
		for (Object v : vendors)
			ids.add(((VoiceInfo) v).getUid());
		return ids;
	}

	@Test
	public void settingsCreatedThenLoaded() throws Exception {
		// The stored row is compared with a freshly built SearchFilter, so a first start must
		// store the defaults.
		SettingsDatabase db = new SettingsDatabase(Host.app());
		SearchFilter stored = db.loadSettings();
		assertNotNull(stored);
		boolean sound = new SearchFilter(Host.app()).isSoundEnabled();
		assertEquals(sound, stored.isSoundEnabled());
		assertEquals(sound, LeheApplication.settings.isSoundEnabled());
		// a run that changed the sound setting saved it; the next start loads it
		LeheApplication.settings.setSoundEnabled(!sound);
		CommonUtils.saveSettings(Host.app());
		restart();
		assertEquals(!sound, LeheApplication.settings.isSoundEnabled());
		// the settings are Serializable: a copy through an object stream keeps them
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(LeheApplication.settings);
		// The bytes yield a new object, so the check shows the field survived serialization, not
		// that the same instance was returned.
		SearchFilter copy = (SearchFilter) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(!sound, copy.isSoundEnabled());
	}

	@Test
	public void deviceIdMadeOnceAndKept() throws Exception {
		newDevice("j02-first");
		restart();
		String id = LeheApplication.deviceId;
		// An empty list means no descriptor stays open on uuid.ser once the start has read or
		// written it.
		assertEquals(List.of(), openFiles(LeheApplication.getAppDir() + "/uuid.ser"));
		assertEquals(CommonUtils.getDeviceUuid(Host.app()), id);
		assertEquals(id, UuidStore.loadUuid());
		// Only ANDROID_ID changes here and uuid.ser stays. The derived uuid therefore differs,
		// while the start keeps the id from the file.
		Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "j02-second");
		restart();
		assertNotEquals(id, CommonUtils.getDeviceUuid(Host.app()));
		assertEquals(id, LeheApplication.deviceId);
	}

	@Test
	public void localListsLoaded() throws Exception {
		newDevice("j03");
		restart();
		// ago 0 stamps each saved copy with the current time.
		save("bj02", "vendor_favourite", 0);
		save("bj01", "vendor_coupon", 0);
		save("bj03", "vendor_shaked", 0);
		restart();
		// The shaked list is awaited because it may fill after restart returns; the other two
		// lists are then checked directly.
		assertTrue(Host.until(() -> !LeheApplication.shakedVendors.isEmpty()));
		assertEquals(List.of("bj02"), uids(LeheApplication.favouriteVendors));
		assertEquals(List.of("bj01"), uids(LeheApplication.couponVendors));
		assertEquals(List.of("bj03"), uids(LeheApplication.shakedVendors));
		// the coupon's id comes back as it was saved
		VoiceInfo coupon = (VoiceInfo) LeheApplication.couponVendors.get(0);
		// The saved coupon id is compared with a fresh fetch of the same vendor's detail.
		assertEquals(api().getVendorDetail("bj01").getCouponId(), coupon.getCouponId());
	}

	@Test
	public void favouritesSortedNewestFirst() {
		// favourites saved at two moments, in turn
		List<VoiceInfo> favourites = new ArrayList<>();
		// i % 2 gives sixteen items at time 0 and sixteen at 1, interleaved. Sorted newest first,
		// positions 0 to 15 hold 1 and 16 to 31 hold 0, so 15 and 16 straddle the boundary.
		for (int i = 0; i < 32; i++) {
			VoiceInfo favourite = new VoiceInfo();
			favourite.setCreatedTime(i % 2);
			favourites.add(favourite);
		}
		Collections.sort(favourites);
		assertEquals(1, favourites.get(15).getCreatedTime());
		assertEquals(0, favourites.get(16).getCreatedTime());
	}

	/** Saves a vendor to a local list as the vendor screen does, the given time ago. */
	private static void save(String vid, String list, long ago) throws Exception {
		VoiceInfo copy = ShopCacheHelper.copyShop(api().getVendorDetail(vid));
		// ago is in milliseconds, so ago 60000 saves the vendor as one minute old.
		copy.setCreatedTime(System.currentTimeMillis() - ago);
		UuidStore.saveVendorToList(Host.app(), copy, list);
	}

	@Test
	public void favouritesSyncedFromServer() throws Exception {
		newDevice("j04");
		restart();
		api().addFavorite("bj04");
		api().addFavorite("bj11");
		restart();
		// The server may hold more favourites than the two added, so the local list must match the
		// whole server set, not just those two.
		Set<String> server = new HashSet<>(uids(api().getFavorites()));
		assertTrue(server.containsAll(List.of("bj04", "bj11")));
		assertTrue(Host.until(() -> new HashSet<>(uids(LeheApplication.favouriteVendors)).equals(server)));
		VendorDatabase db = new VendorDatabase(Host.app());
		assertEquals(server, new HashSet<>(uids(db.loadVendors("vendor_favourite"))));
		db.close();
	}

	@Test
	public void ownRegistrationFetchedWhenNoPhone() throws Exception {
		newDevice("j05");
		restart();
		// Registration reaches only the backend; the restart finds no phone stored locally and
		// must take it from there.
		api().registerShakeUser("13912345605", "小五");
		restart();
		assertTrue(Host.until(() -> "13912345605".equals(LeheApplication.settings.getPhoneNumber())));
		// with a valid phone stored the start asks for nothing
		LeheApplication.settings.setPhoneNumber("13800000005");
		CommonUtils.saveSettings(Host.app());
		// The backend still holds 13912345605, so keeping 13800000005 shows the start left a
		// stored valid number alone.
		restart();
		assertEquals("13800000005", LeheApplication.settings.getPhoneNumber());
	}

	@Test
	public void currentCityFoundAtTheFix() throws Exception {
		freshStart("j06");
		Host.fix(31.2304, 121.4737);
		Host.launch();
		// 31000 ms covers the 8 s wifi wait and the 23 s of look-ups before the device fix is
		// used.
		Host.idle(31000);
		assertTrue(Host.until(() -> "上海".equals(LeheApplication.currentCity.getName())));
	}

	@Test
	public void optionListsRefreshedAndCached() throws Exception {
		freshStart("j07");
		// freshStart already ran onCreate, so the cache file exists before any screen opens.
		File cache = new File(Host.app().getCacheDir(), "shake_common_types.txt");
		assertTrue(cache.exists());
		JSONObject server = new JSONObject(api().getCommonTypes()).getJSONObject("data");
		JSONObject cached = new JSONObject(new String(Files.readAllBytes(cache.toPath()), "UTF-8")).getJSONObject("data");
		assertEquals(server.getString("sct_md5"), cached.getString("sct_md5"));
		assertEquals(server.getJSONArray("cuisine_types").length(), CommonTypeCache.getInstance(Host.app()).cuisineTypes.size());
		// the server sent an empty list: each getInstance reads the file again, and keeps one copy of its text
		JSONObject types = new JSONObject(new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
		types.getJSONObject("data").put("nav_types", new JSONArray());
		Files.write(cache.toPath(), types.toString().getBytes("UTF-8"));
		Field instance = CommonTypeCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the singleton makes getInstance read the edited file rather than reuse the
		// loaded object.
		instance.set(null, null);
		Field content = CommonTypeCache.class.getDeclaredField("cacheContent");
		content.setAccessible(true);
		CommonTypeCache typeCache = CommonTypeCache.getInstance(Host.app());
		int read = content.get(typeCache).toString().length();
		CommonTypeCache.getInstance(Host.app());
		// Measured on the first instance; an unchanged length after the second call means the text
		// was not added again.
		assertEquals(read, content.get(typeCache).toString().length());
	}

	@Test
	public void crashLoggedAndUploadedAtNextStart() throws Exception {
		newDevice("j08");
		restart();
		File log = new File(LeheApplication.getErrorLogPath());
		log.delete();
		// Calling the default handler directly records a crash without throwing on the test
		// thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("j08 crash"));
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("j08 crash"));
		restart();
		Host.launch();
		// The log file disappearing shows the next start took it; 6000 ms is how long that may
		// take.
		Host.idle(6000);
		assertFalse(log.exists());
	}

	@Test
	public void channelPingAnswered() throws Exception {
		freshStart("j09");
		// a debug build logs the ping's answer
		LeheApplication.debuggable = true;
		// debuggable is static, so the finally resets it even when the wait fails, keeping later
		// tests in this JVM unaffected.
		try {
			Host.launch();
			// Passes once any log line under StatisticsUtils carries a JSON "result":1 field.
			assertTrue(Host.until(() -> {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsUtils"))
					if (item.msg.contains("\"result\":1"))
						return true;
				return false;
			}));
		} finally {
			LeheApplication.debuggable = false;
		}
	}

	@Test
	public void weiboBindingCheckedAtStart() throws Exception {
		freshStart("j10");
		assertFalse(LeheApplication.settings.isWeiboBound());
		// bound in the browser on an earlier day
		new URL(Host.app().getString(R.string.url_api_bind) + "&uuid=" + LeheApplication.deviceId).openStream().close();
		Host.launch();
		assertTrue(Host.until(() -> LeheApplication.settings.isWeiboBound()));
	}
}
