/*
 * Runs the main shake screen: it ties shake detection, voice recognition, location display and
 * search launching to one Activity, which also acts as the listener for all of them. onCreate
 * wires the views, broadcast receivers, background services and recognizer dialog, and starts an
 * authorize lookup. onStart starts the location finder, and onResume starts shake detection and
 * may request a fresh fix. Location results update the text views and start NearbyTask and
 * LocateTask, while recognized speech is parsed into a command or a search through ListSaveTask.
 * Several pieces of state are shared between these paths: the static activity and
 * locationRefreshEnabled fields, the static LocationUtils fields, and the locationReady flag,
 * which allows only one location request at a time.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;
import com.beldavio.voice.AppConstants;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.LocationListener;
import com.beldavio.voice.listener.MagicItemClickListener;
import com.beldavio.voice.listener.ShakeDetector;
import com.beldavio.voice.loc.LocationFinder;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.ActionType;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.model.RequestWrapper;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.model.SortableItem;
import com.beldavio.voice.services.MessageService;
import com.beldavio.voice.services.UpdateService;
import com.beldavio.voice.task.ListSaveTask;
import com.beldavio.voice.task.LocateTask;
import com.beldavio.voice.task.LookupTask;
import com.beldavio.voice.task.NearbyTask;
import com.beldavio.voice.utils.ActivityNavigator;
import com.beldavio.voice.utils.BroadcastReceiverHelper;
import com.beldavio.voice.utils.CheckInScheduler;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.BitmapUtils;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.StatisticsUtils;
import com.beldavio.voice.utils.TextFormatUtils;
import com.beldavio.voice.utils.TextHighlighter;
import com.beldavio.voice.utils.VoiceCommandParser;
import com.beldavio.voice.views.MagicButton;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ShakeActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MenuItem.OnMenuItemClickListener, RecognizerDialogListener, LocationListener,
		MagicItemClickListener {
	/**
	 * Set to false before leaving for another screen (magic item click, or voice command that
	 * opens an activity). It is set back to true only at the end of onResume, so the
	 * refreshLocation call in that same onResume still sees false and skips a new request.
	 */
	public static boolean locationRefreshEnabled = true;
	/**
	 * Holds the latest created instance, assigned in onCreate; nothing in this class clears it.
	 */
	static ShakeActivity activity;
	private TextView locationView;
	private TextView locationTipView;
	TextView shakersCountView;
	private Button nearbyButton;
	String recognizedText;
	CheckBox speakCheckBox;
	View recordingLayout;
	ShakeDetector shakeDetector;
	ShakeAppUpdateReceiver updateReceiver;
	private ShakeShakersUpdateReceiver shakersReceiver;
	private MagicButton magicButton;
	private LocationFinder locationHelper;
	/**
	 * Cleared by requestLocation and set back by updateLocationDisplay, so at most one
	 * cell-location request is pending until a result or a loss is shown; onCreate starts it as
	 * true.
	 */
	private boolean locationReady;
	/**
	 * Read by updateLocationDisplay when modeChanged is true, so it must be non-null by then;
	 * refreshed from LocationUtils.getSelectedLocation in onCreate and onLocationChanged.
	 */
	private Location lastLocation;
	private BroadcastReceiverHelper receiverHelper;
	ShakeRecognizerDialog recognizerDialog;
	public ListSaveTask searchTask = null;
	/**
	 * Stays 0 because nothing in this class assigns it again; it is passed unchanged to
	 * ActivityNavigator.
	 */
	private int activityType = 0;
	private ViewFlipper tipFlipper;

	/**
	 * Each call replaces searchTask with a new task. Type 1 comes from onCompletion with null
	 * text, and type 2 comes from onResults with the recognized text; the task receives the stored
	 * search params, the text and the boxed type.
	 */
	private void runSearch(int searchType, String text)
	{
		searchTask = new ListSaveTask(this, new ShakeShakingCallback(this,searchType));
		searchTask.execute(LeheApplication.settings.getSearchParams(this), text, Integer.valueOf(searchType));
	}

	/**
	 * Chooses between two styles by the holiday flag, which must be non-null because equals is
	 * called on it. The DEFAULT_TYPE value gets white text on a button background and a click
	 * listener. Any other value gets plain coloured text with no background, and an empty count
	 * shows the failure string.
	 */
	static void showShakersInfo(ShakeActivity activity, FeedItem info) {
		if (info.getHolidayFlag().equals(FeedItem.DEFAULT_TYPE)) {
			activity.shakersCountView.setText(info.getShakerTimes());
			activity.shakersCountView.setTextColor(activity.getResources().getColor(android.R.color.white));
			activity.shakersCountView.setBackgroundResource(R.drawable.selector_butn_holiday);
			activity.shakersCountView.setOnClickListener(new ShakeShakerClickListener(activity, info));
		} else {
			activity.shakersCountView.setTextColor(activity.getResources().getColor(R.color.vendor_secondary));
			activity.shakersCountView.setBackgroundDrawable(null);
			if (!TextUtils.isEmpty(info.getShakerTimes())) {
				activity.shakersCountView.setText(info.getShakerTimes());
			} else {
				activity.shakersCountView.setText(R.string.shake_shakers_count_failed);
			}
		}
		// Handler() binds to the calling thread's looper, so ShakeTypeCacheRefreshRunnable runs
		// after the current message is done, not inline.
		new Handler().post(new ShakeTypeCacheRefreshRunnable(activity, info));
	}

	/**
	 * Shows the download dialog only while the activity is not finishing. The negative button just
	 * closes it, the positive one downloads from url, and the neutral one ignores versionCode; any
	 * exception while building or showing is printed and dropped.
	 */
	static void showUpdateDialog(ShakeActivity activity, String url, String message, String version, int versionCode) {
		try {
			if (!activity.isFinishing()) {
				new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.download, version))
						.setMessage(message).setIcon(android.R.drawable.ic_dialog_info)
						.setNegativeButton(R.string.msg_negative, null)
						.setPositiveButton(R.string.msg_positive, new DownloadDialogClickListener(activity, url))
						.setNeutralButton(R.string.msg_nomore, new ShakeIgnoreVersionListener(activity, versionCode)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showLocationResult(ShakeActivity activity, boolean modeChanged, String msg) {
		activity.updateLocationDisplay(modeChanged, msg);
	}

	/**
	 * When modeChanged is true, the tip reads "marked" if the last location's provider string is
	 * exactly "marked", and "current" otherwise. An empty msg leaves the previous location text in
	 * place. The final step reopens requestLocation.
	 */
	private void updateLocationDisplay(boolean modeChanged, String msg) {
		if (modeChanged) {
			locationTipView.setVisibility(View.VISIBLE);
			locationTipView
					.setText(lastLocation.getProvider().equals(
							"marked") ? getString(R.string.location_marked)
							: getString(R.string.location_current));
		} else {
			locationTipView.setVisibility(View.GONE);
			locationTipView.setText("");
		}

		if (!TextUtils.isEmpty(msg)) {
			locationView.setText(msg);
		}
		locationReady = true;
	}

	/**
	 * Once this is nulled, onDestroy skips unregistering updateReceiver. Unregistering a receiver
	 * that isn't registered throws, so this belongs only where the receiver is no longer
	 * registered.
	 */
	static void clearUpdateReceiver(ShakeActivity activity) {
		activity.updateReceiver = null;
	}

	/**
	 * Builds one flipper page per cached title, with its key highlighted. The flipper is made
	 * visible and started only for a non-empty list; a null or empty list just logs, and any
	 * exception is printed and ignored.
	 */
	private void loadTips() {
		try {
			List<SortableItem> list = CommonTypeCache.getInstance(this).shoutTitleList;
			if (list != null && list.size() > 0) {
				tipFlipper = (ViewFlipper) findViewById(R.id.flipper);
				for (SortableItem item : list) {
					View view = getLayoutInflater()
							.inflate(R.layout.com_flipper, null);
					TextView txtView = (TextView) view.findViewById(R.id.tvTip);
					txtView.setText(item.getTitle());
					TextHighlighter.highlightKeywords(txtView, item.getKey());
					tipFlipper.addView(view);
				}

				tipFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_in));
				tipFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_out));

				tipFlipper.setVisibility(View.VISIBLE);
				tipFlipper.startFlipping();
			} else {
				CommonUtils.logDebug("list is null.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Vibrates and shows the pulsing animation while recording
	static void startRecording(ShakeActivity activity) {
		CommonUtils.showShortToast(activity, R.string.speak_now);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// An Android vibrate pattern alternates wait and buzz durations starting with a wait, so
		// {0, 10, 20, 30} means no wait, 10 ms on, 20 ms off, 30 ms on. Repeat index -1 plays the
		// pattern once.
		long[] pattern = new long[4];
		pattern[1] = 10L;
		pattern[2] = 20L;
		pattern[3] = 30L;
		if (vibrator != null) {
			vibrator.vibrate(pattern, -1);
		}
		activity.recognizerDialog.show();
		// The four-argument ScaleAnimation pivots at the top-left, so growing by 1.1 widens the
		// circle by a tenth of its width. Shifting left and up by half of that keeps it centred; a
		// 200 px wide circle gives 200 / 10 / 2 = 10 px. Integer division rounds the offset down.
		int offset = BitmapUtils.decodeResource(activity, R.drawable.talk_butn_circle).getWidth() / 10 / 2;
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, -offset, 0.0F, -offset);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setRepeatCount(1000);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setRepeatCount(1000);
		translateAnimation.setRepeatMode(Animation.RESTART);
		translateAnimation.setRepeatCount(1000);
		// The shared interpolator and the 1000 ms duration set on the set apply to all three
		// children. With 1000 repeats each, the pulse runs until hideRecordingAnimation clears it.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
		set.addAnimation(translateAnimation);
		set.setDuration(1000L);
		activity.recordingLayout.setVisibility(View.VISIBLE);
		activity.recordingLayout.startAnimation(set);
	}

	/**
	 * Delay in ms before ShakeErrorReportTask runs after onCreate.
	 */
	final int ERROR_REPORT_DELAY = 6000;

	/**
	 * Called at the end of both onEnd and onResults, so the speak toggle, dialog and pulse return
	 * to idle whether recognition failed or succeeded.
	 */
	final void resetRecognition() {
		speakCheckBox.setChecked(false);
		recognizerDialog.dismiss();
		hideRecordingAnimation();
	}

	/**
	 * Stops through the dialog's own recognize-button handler rather than dismissing it, then
	 * hides the pulse straight away.
	 */
	static void cancelRecognition(ShakeActivity activity) {
		ShakeRecognizerDialog.clickRecognizeButton(activity.recognizerDialog);
		activity.hideRecordingAnimation();
	}

	// Hide the animation which indicates it is recording
	final void hideRecordingAnimation() {
		recordingLayout.clearAnimation();
		recordingLayout.setVisibility(View.INVISIBLE);
	}

	private void showExitDialog() {
			DialogHelper.showAlert(this,
					new ExitDialogClickListener(
							this), R.string.msg_exit_title,
					R.string.msg_exit_message);
	}

	/**
	 * Each step has its own try block, so a failure stopping one service does not keep the other
	 * from stopping or the notifications from being cancelled.
	 */
	static void stopServices(ShakeActivity activity) {
		try {
			Intent intent = new Intent();
			intent.setClass(activity, UpdateService.class);
			activity.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Intent intent = new Intent();
			intent.setClass(activity, MessageService.class);
			activity.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancel(10000001);
				notificationManager.cancel(10000002);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the error log is missing or reading fails, and otherwise the bytes of one
	 * read into a buffer sized from the file length. The bytes are decoded with the platform
	 * default charset, and the stream is closed in finally whether or not the read succeeded.
	 */
	static String getLogFileContent(){
		File file = new File(LeheApplication.getErrorLogPath());
		FileInputStream inStream = null;
		String content = null;
		try {
			if (file.exists()) {
				byte [] buffer = new byte[(int)file.length()];
				inStream = new FileInputStream(file);
				inStream.read(buffer);
				content = new String(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
	
	@Override
	public final void onLocationLost() {
		CommonUtils.showLongToast(this, R.string.location_error_location_toast);
		updateLocationDisplay(false, getString(R.string.location_error_location));
	}


	@Override
	public final synchronized void onLocationChanged(Location location,int mode) {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeActivity onLocationChanged "+LocationUtils.toLogString(location));
		if(location==null){
			CommonUtils.showLongToast(this, R.string.location_error_location_toast);
			updateLocationDisplay(false, getString(R.string.location_error_location));
			return;
		}
		if(mode==LocationUtils.MODE_CURRENT){
			LocationUtils.mode = LocationUtils.MODE_CURRENT;
			LocationUtils.CURRENT_LOCATION = location;
			CheckInScheduler.checkIn(this, LocationUtils.getCurrentLocation());
		}
		lastLocation = LocationUtils.getSelectedLocation();
		if(LeheApplication.debuggable) Toast.makeText(this, LocationUtils.coordinatesString(lastLocation), Toast.LENGTH_SHORT).show();
		
		String displayAddress = LocationUtils.getAddressText(lastLocation);
		CommonUtils.logDebug("cityname"+displayAddress+" location " +lastLocation);
		if (!TextUtils.isEmpty(displayAddress)) {
			locationView.setText(displayAddress);
			LeheApplication.currentAddress = displayAddress;
		}


		// Both tasks start on every non-null fix; NearbyTask gets the selected location's latitude
		// and longitude, and its result comes back through ShakeLocationCallback.
		new NearbyTask(this, new ShakeLocationCallback(this))
				.execute(lastLocation.getLatitude(), lastLocation.getLongitude());
		final LocateTask uploadLocationTask = new LocateTask(this);
		uploadLocationTask.execute();
	
	}

	/**
	 * In CBD mode the default address and tip are shown without any request. In current mode a
	 * request is made only when refresh is enabled and no request is pending. In any other mode
	 * nothing happens.
	 */
	final void refreshLocation() {
		if (LocationUtils.mode == LocationUtils.MODE_CBD) {
			try {
				locationView.setText(LocationUtils.DEFAULT_ADDRESS);
				locationTipView.setText(R.string.location_cbd);
				locationTipView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (locationRefreshEnabled
				&& LocationUtils.mode == LocationUtils.MODE_CURRENT) {
			if (locationReady) {
				requestLocation();
			}
		}
	}

	public final void enableShake() {
		shakeDetector.enable();
	}

	/**
	 * Repeated calls while a request is pending do nothing, because only the first one finds
	 * locationReady true.
	 */
	public final void requestLocation() {
		if (locationReady) {
			locationReady = false;
			locationTipView.setVisibility(View.GONE);
			locationTipView.setText(R.string.location_waiting);
			locationView.setText(R.string.location_requesting);
			locationHelper.requestCellUpdate();
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation())) {
			CommonUtils.showShortToast(this, R.string.search_no_location);
			shakeDetector.enable();
		} else {
			runSearch(1,null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake);
		shakeDetector = new ShakeDetector(this, this);
		if (CommonUtils.isFirstOpen(this)) {
			shakeDetector.disable();
			View rookieView = findViewById(R.id.layoutRookie);
			rookieView.setVisibility(View.VISIBLE);
			rookieView.setOnClickListener(new ShakeRookieClickListener(this,rookieView));
		}

		// Posted on the main looper to run ERROR_REPORT_DELAY (6000 ms) after creation.
		new Handler().postDelayed(new ShakeErrorReportTask(this), ERROR_REPORT_DELAY);
		activity = this;

		locationHelper = new LocationFinder(this);
		locationHelper.setListener(this);
		lastLocation = LocationUtils.getSelectedLocation();

		receiverHelper = new BroadcastReceiverHelper(this);

		// shakers counts
		shakersReceiver = new ShakeShakersUpdateReceiver(this);
		final IntentFilter shakersFilter = new IntentFilter();
		shakersFilter.addAction("ACTION_UPDATE_SHAKERS");
		// This receiver and updateReceiver are registered here and unregistered in onDestroy, not
		// in onStop.
		registerReceiver(shakersReceiver, shakersFilter);

		updateReceiver = new ShakeAppUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_APP");
		registerReceiver(updateReceiver, filter);

		try {
			Intent intent = new Intent();
			intent.setClass(this, UpdateService.class);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Intent intent = new Intent();
			intent.setClass(this, MessageService.class);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StatisticsUtils.sendStatistics(this);

		// Starts as ready so the first refreshLocation in onResume can issue a request.
		locationReady = true;
		locationView = (TextView) findViewById(R.id.tvLocation);
		locationTipView = (TextView) findViewById(R.id.tvLocationTip);

		final View settingsView = findViewById(R.id.layoutSetLocation);
		settingsView.setOnClickListener(new ShakeSetLocationClickListener(this));
		shakersCountView = (TextView) findViewById(R.id.shakeShakers);
		nearbyButton = (Button) findViewById(R.id.butnNearby);
		nearbyButton.setOnClickListener(new ShakeNearbyClickListener(this));

		magicButton = (MagicButton) findViewById(R.id.butnMagic);
		magicButton.setListener(this);

		speakCheckBox = (CheckBox) findViewById(R.id.butnSpeak);

		recordingLayout = findViewById(R.id.layoutRecording);
		// The recognizer is given an "appid=" parameter built from the app_id string resource.
		recognizerDialog = new ShakeRecognizerDialog(this, this, "appid="+ getString(R.string.app_id));

		recognizerDialog.setListener(this);
		speakCheckBox.setOnCheckedChangeListener(new ShakeSpeakToggleListener(this));
		recognizerDialog.setOnDismissListener(new ShakeDismissListener(this));
		// Only checks whether the network location provider is on and suggests enabling it; any
		// exception from the check is swallowed.
		boolean networkProviderEnabled;
		try {
			networkProviderEnabled = LocationUtils.isNetworkProviderEnabled(this);
			if (!networkProviderEnabled)
				CommonUtils.showLongToast(this, R.string.open_location_service);
		} catch (Exception e) {

		}

		final LookupTask authorizeTask = new LookupTask(this,
				new ShakeAuthorizeCallback(this));
		authorizeTask.execute("0");

		// 10 dp, scaled afresh at every create rather than from the last scaled value.
		AppConstants.defaultRadius = CommonUtils.dpToPx(this, 10);
		loadTips();

		try {
			final TextView supportView = (TextView) findViewById(R.id.tvSupport);
			supportView.getPaint().setUnderlineText(false);
			TextHighlighter.linkifyPattern(supportView,
					getString(R.string.voice_support_key),
					getString(R.string.voice_support_url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (CommonUtils.isFirstOpen(this))
			return false;
		MenuItem about = menu.add(0, 10000001, 0,
				R.string.menu_about);
		about.setIcon(R.drawable.menu_ico_about);
		about.setOnMenuItemClickListener(this);
		MenuItem setting = menu.add(0, 1000003, 1,
				R.string.menu_setting);
		setting.setIcon(R.drawable.menu_ico_setting);
		setting.setOnMenuItemClickListener(this);
		MenuItem feedback = menu.add(0, 10000002, 2,
				R.string.menu_feedback);
		feedback.setIcon(R.drawable.menu_ico_how);
		feedback.setOnMenuItemClickListener(this);
		MenuItem quit = menu.add(0, 10000004, 3, R.string.menu_quit);
		quit.setIcon(R.drawable.menu_ico_quit);
		quit.setOnMenuItemClickListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeActivity onDestroy ");
		locationHelper.stop();
		if (updateReceiver != null)
			unregisterReceiver(updateReceiver);
		if (shakersReceiver != null) {
			unregisterReceiver(shakersReceiver);
		}
		super.onDestroy();

	}

	@Override
	public void onEnd(SpeechError error) {
		if (error != null)
			if (error.getErrorCode() == 10118) {
				CommonUtils.showShortToast(this, R.string.no_speak);
			} else {
				CommonUtils.showShortMessage(this,
						error.getErrorDesc());
			}
		resetRecognition();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
			if (CommonUtils.isFirstOpen(this))
				consumed = false;
			else {
				consumed = true;
				showExitDialog();
			}
		else
			consumed = super.onKeyDown(keyCode, event);

		return consumed;
	}

	@Override
	public void onMagicItemClick(View view) {
		MagicItem item = (MagicItem) view.getTag();

		ActivityNavigator.navigate(this, item, activityType);
		locationRefreshEnabled = false;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 10000001) {
			Navigator.openAbout(this);

		} else if (item.getItemId() == 10000002) {
			Navigator.openFeedback(this);

		} else if (item.getItemId() == 10000004) {
			showExitDialog();
		} else if (item.getItemId() == 1000003) {
			Navigator.openSettings(this);
		}
		return false;
	}

	@Override
	protected void onPause() {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeActivity onPause ");
		shakeDetector.release();
		StatisticsHelper.endSession(this);
		super.onPause();
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		String text = "";
		for (RecognizerResult res : results) {
			text = text + res.text;
		}
		resetRecognition();
		recognizedText = text;

		if (TextUtils.isEmpty(recognizedText)
				|| TextUtils.isEmpty(TextFormatUtils
						.stripPunctuation(recognizedText))) {
			CommonUtils.showShortToast(this, R.string.no_speak);
		} else {
			CommonUtils.logDebug(recognizedText);
			CommonUtils.showShortMessage(this, recognizedText);
			RequestWrapper request = VoiceCommandParser.parseCommand(this,
					recognizedText);
			if (request == null)
				runSearch(2,recognizedText);
			else if (request.getTarget() == ActionType.OPEN_ACTIVITY
					&& request.getIntent() != null) {
				// Refresh is disabled before leaving so the next onResume does not request a
				// location.
				locationRefreshEnabled = false;
				startActivity(request.getIntent());
			} else if (request.getTarget() == ActionType.REFRESH_LOCATION) {
				requestLocation();
			} else if (request.getTarget() == ActionType.SHOW_TOAST) {
				CommonUtils.showShortMessage(this, request.getText());
			}
		}
	}

	@Override
	protected void onResume() {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeActivity onResume ");
		super.onResume();
		CommonUtils.logDebug("registerSenor");
		shakeDetector.start();
		refreshLocation();
		locationView.setVisibility(View.VISIBLE);
		StatisticsHelper.startSession(this);
		locationRefreshEnabled = true;
	}

	@Override
	protected void onStart() {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeActivity onStart ");
		if (LeheApplication.initialized) {
			CommonUtils.logDebugWithTag("ANDROID_LAB", "ActErrorReport.finish()");
			finish();
		}

		super.onStart();
		locationHelper.start();
		receiverHelper.registerAction(BroadcastReceiverHelper.locationChangedAction);
	}

	@Override
	protected void onStop() {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeActivity onStop ");
		unregisterReceiver(receiverHelper);
		super.onStop();
	}
}
