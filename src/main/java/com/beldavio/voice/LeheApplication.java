/*
 * Holds process-wide state in public static fields that other code reads and writes, and fills it
 * at startup. onCreate installs a crash handler and loads or creates the stored SearchFilter
 * settings. It then reads the package version and debug flag, fixes a device id, reads the line
 * number and posts a HistoryLoader that fills the vendor and contact collections. settings stays
 * null until onCreate assigns it, so helpers that use it, and HistoryLoader, depend on that order.
 * The location helpers turn a Location into a GeoPoint in microdegrees and pass it through
 * CoordinateConverter. The directory helpers create folders under external storage on demand.
 */
package com.beldavio.voice;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.database.SettingsDatabase;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.Coordinate;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.CoordinateConverter;
import com.beldavio.voice.utils.CrashHandler;
import com.beldavio.voice.utils.SearchFilter;
import com.beldavio.voice.utils.UuidStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LeheApplication extends Application {

	/**
	 * Set in onCreate; MapPermissionListener reaches mapAuthorized through it.
	 */
	public static LeheApplication instance;
	/**
	 * Reset to false at the start of every onCreate.
	 */
	public static boolean initialized = false;

	public static String userAgent = "adr";
	public static Route currentCity = new Route(AppConstants.defaultCity);
	/**
	 * These start empty so readers never see null before HistoryLoader replaces them with database
	 * contents.
	 */
	public static ArrayList favouriteVendors = new ArrayList();
	public static ArrayList couponVendors = new ArrayList();
	public static ArrayList shakedVendors = new ArrayList();
	public static ArrayList shakeFriends = new ArrayList();
	public static HashMap invitedContacts = new HashMap();
	public static int versionCode = 0;
	public static String versionName = "";
	public static String deviceId;
	public static String phoneNumber = "";
	public static String apiVersion = "";
	public static String currentAddress = "";
	public static boolean debuggable = false;

	/**
	 * Starts true; MapPermissionListener clears it when the map library reports permission state
	 * 300.
	 */
	public boolean mapAuthorized = true;
	public static RouteMode routeMode = RouteMode.DRIVING;
	public static Set calledVendorIds = new HashSet();
	public static Set navigatedVendorIds = new HashSet();
	public static Set sharedVendorIds = new HashSet();
	public static Set visitedIds = new HashSet();
	public static Set likedIds = new HashSet();
	public static Coordinate selectedCbd = new Coordinate();
	/**
	 * Null until onCreate assigns the loaded settings; incrementNewFavouriteCount and
	 * HistoryLoader dereference it.
	 */
	public static SearchFilter settings = null;
	public static String lastSearch = "";
	public static String uploadedImageUrl = "";
	public static String localImagePath = "";
	public BMapManager mapManager = null;
	public String mapApiKey = "YOUR_BAIDU_MAP_KEY";
	private static int noticeCount = 0;
	private static int newFriendCount = 0;
	private CrashHandler crashHandler;

	public static int getNoticeCount() {
		return noticeCount;
	}

	public static int getNewFriendCount() {
		return newFriendCount;
	}

	public static void setNoticeCount(int count) {
		noticeCount = count;
	}

	public static void setNewFriendCount(int count) {
		newFriendCount = count;
	}

	/**
	 * Counts one more saved favourite in the settings. settings must already be set by onCreate.
	 */
	public static void incrementNewFavouriteCount() {
		int count = settings.getNewFavouriteCount();
		settings.setNewFavouriteCount(++count);
	}

	/**
	 * Scales degrees to integer microdegrees, e.g. 39.915 becomes 39915000, with the int cast
	 * truncating. An invalid fix leaves orgGps null, and that null is still passed to
	 * toBaiduCoordinate.
	 */
	public static GeoPoint getGpsPoint() {
		Location loc = LocationUtils.getCurrentLocation();
		GeoPoint orgGps = null;

		if (!LocationUtils.isInvalid(loc)) {
			orgGps = new GeoPoint((int) (loc.getLatitude() * 1E6), (int) (loc
					.getLongitude() * 1E6));
		}
		return CoordinateConverter.toBaiduCoordinate(orgGps);
	}

	/**
	 * Same conversion as getGpsPoint, applied to the selected location instead of the current one.
	 */
	public static GeoPoint getSelectedLocation() {
		Location loc = LocationUtils.getSelectedLocation();
		GeoPoint orgGps = null;

		if (!LocationUtils.isInvalid(loc)) {
			orgGps = new GeoPoint((int) (loc.getLatitude() * 1E6), (int) (loc
					.getLongitude() * 1E6));
		}
		return CoordinateConverter.toBaiduCoordinate(orgGps);
	}

	/**
	 * Creates the folder and any missing parents when absent, then returns its absolute path.
	 */
	public static String getPhotoDir() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/lehe_yy_s/photo/");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static String getAppDir() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/lehe_yy_s/");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Only builds the path under the app folder; unlike the directory helpers it creates nothing.
	 */
	public static String getErrorLogPath() {
		return Environment.getExternalStorageDirectory().getAbsoluteFile()
				+ "/lehe_yy_s/error.log";
	}

	/**
	 * Both steps share one try, so a failing saveSettings skips the upload; either error is only
	 * printed.
	 */
	public final void saveOnExit() {
		try {
			CommonUtils.saveSettings(this);
			ShakeApi.getInstance(this).uploadAttentionVendors();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		long startTime = System.currentTimeMillis();
		boolean debug = false;
		LeheApplication.initialized = false;
		// Installed before super.onCreate so exceptions thrown during the rest of startup reach
		// it.
		crashHandler = new CrashHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		super.onCreate();
		instance = this;
		SearchFilter settings = null;
		try {
			long startTime1 = System.currentTimeMillis();

			SettingsDatabase settingsDb = new SettingsDatabase(this);
			// A missing row is filled with a new SearchFilter and read back, so settings comes
			// from the database in both cases.
			settings = settingsDb.loadSettings();

			if (settings == null) {
				settingsDb.insertSettings(new SearchFilter(this));
				settings = settingsDb.loadSettings();
			}

			long endTime1 = System.currentTimeMillis();
			CommonUtils.logDebug("loadSettings TIMES=" + (endTime1 - startTime1));

			// Must happen before HistoryLoader runs, since that loader reads
			// settings.getPhoneNumber.
			LeheApplication.settings = settings;

			CommonTypeCache.getInstanceForMd5(this, "first_initial");
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			apiVersion = getString(R.string.api_version_name);

			// debuggable is true only when FLAG_DEBUGGABLE is set in this package's application
			// flags.
			if ((getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				debug = true;

			debuggable = debug;

			// A stored id is kept; an empty one is replaced by getDeviceUuid and then saved.
			deviceId = UuidStore.loadUuid();
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = CommonUtils.getDeviceUuid(this);
				UuidStore.saveUuid();
			}

			// In debuggable builds an id ending in this suffix is swapped for the fixed full id
			// and saved.
			if ((debuggable) && (deviceId.endsWith("3ff5508c5240"))) {
				deviceId = "ffffffff-fa3a-f154-7257-3ff5508c5240";
				UuidStore.saveUuid();
			}

			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = telManager.getLine1Number();
			CommonUtils.logDebug("PHONE_NUM=" + phoneNumber);
			// Handler() binds to this thread's looper, so HistoryLoader runs on the main thread
			// about 3 ms later, after onCreate returns.
			new Handler().postDelayed(new HistoryLoader(this), 3);

		} catch (PackageManager.NameNotFoundException e) {
			CommonUtils.logError(e);
		}
		long endTime = System.currentTimeMillis();
		CommonUtils.logDebug("LeheApplication onCreate TIMES="
				+ (endTime - startTime));
	}

	@Override
	public void onTerminate() {
		// Destroys the map manager and nulls it, so a repeated call does nothing.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}
}
