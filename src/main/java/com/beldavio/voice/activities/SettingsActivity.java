/*
 * Settings screen that shows the search filter held in LeheApplication.settings, with display
 * names resolved through CommonTypeCache, and lets each row change one setting. Row clicks arrive
 * in onClick, which opens single- or multi-choice dialogs, flips toggles or starts the Weibo
 * binding, update-check and feedback flows; the dialog and toggle listeners are separate classes
 * that receive this activity. The refresh methods re-read the shared settings into the views, and
 * onResume re-runs the Weibo part so a return from the binding screen is shown. One location
 * receiver lives from onCreate to onDestroy and another from onStart to onStop, and onDestroy
 * saves the settings.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.ShareType;
import com.beldavio.voice.listener.MagicItemClickListener;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.task.NearbyTask;
import com.beldavio.voice.utils.ActivityNavigator;
import com.beldavio.voice.utils.BroadcastReceiverHelper;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.SearchFilter;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.views.MagicButton;

import java.util.ArrayList;

public class SettingsActivity extends Activity implements View.OnClickListener, MagicItemClickListener {

	/**
	 * Shared type cache, set in onCreate before refreshFilterViews, which needs it to turn stored
	 * indexes into names.
	 */
	private CommonTypeCache config;

	/**
	 * Receiver for "ACTION_LOCATION_CHANGED", registered at the end of onCreate and unregistered
	 * in onDestroy.
	 */
	private SettingsLocationReceiver receiver;

	/**
	 * Second receiver, registered for locationChangedAction in onStart and unregistered in onStop,
	 * so it only listens between those two calls.
	 */
	private BroadcastReceiverHelper receiverHelper;

	private MagicButton magicButton;

	private Button headerButn;
	private TextView headerTitle;
	TextView locationView;
	private TextView distanceView;
	private TextView cuisineView;
	private TextView tabooView;
	private TextView firstView;
	private TextView priceView;
	private TextView soundView;
	private TextView mainlandView;
	private TextView bindWeiboView;
	private TextView weiboSyncView;
	private ToggleButton weiboToggle;
	private TextView versionView;
	private View locationLayout;
	private View distanceLayout;
	private View cuisineLayout;
	private View tabooLayout;
	private View priceLayout;
	private View firstLayout;
	private View versionLayout;
	private View soundLayout;
	private View mainlandLayout;
	private View bindWeiboLayout;
	private View feedbackLayout;
	private View weiboSyncLayout;
	private ToggleButton soundToggle;
	private ToggleButton mainlandToggle;

	/**
	 * Passed unchanged to ActivityNavigator.navigate for each magic-button item.
	 */
	private int activityType = 5;

	/**
	 * While true, a click on the version row starts no update check and registers no receiver.
	 */
	boolean requestToUpdate = false;

	final void refreshFilterViews() {
		// Re-finds each view and reloads its text, so it can run again after a dialog listener
		// changes the filter; config must already be set.
		SearchFilter filter = LeheApplication.settings;

		locationView = (TextView) findViewById(R.id.tvLocation);
		// TextUtils.isEmpty covers both null and empty, so the requesting text shows until an
		// address is known.
		if (TextUtils.isEmpty(LocationUtils.DEFAULT_ADDRESS)) {
			locationView.setText(R.string.location_requesting);
		} else {
			locationView.setText(LocationUtils.DEFAULT_ADDRESS);
		}

		distanceView = (TextView) findViewById(R.id.tvDistance);
		distanceView.setText(filter.getRadiusName(config));

		cuisineView = (TextView) findViewById(R.id.tvCuisine);
		cuisineView.setText(filter.getCategoryName(config));

		tabooView = (TextView) findViewById(R.id.tvTaboo);
		tabooView.setText(filter.getTasteName(config));

		firstView = (TextView) findViewById(R.id.tvFirst);
		firstView.setText(filter.getOrderName(config));

		priceView = (TextView) findViewById(R.id.tvPrice);
		priceView.setText(filter.getPriceName(config));
	}

	/**
	 * 提示下载新版本
	 */
	static void showUpdateDialog(SettingsActivity activity, String downloadUrl, String message, String versionName, int versionCode) {
		// The title is the download string formatted with versionName. The negative button only
		// dismisses; the positive one hands downloadUrl to SettingsDownloadListener and the
		// neutral one hands versionCode to SettingsIgnoreVersionListener.
		new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.download, versionName))
				.setMessage(message).setIcon(android.R.drawable.ic_dialog_info)
				.setNegativeButton(R.string.msg_negative, null)
				.setPositiveButton(R.string.msg_positive, new SettingsDownloadListener(activity, downloadUrl))
				.setNeutralButton(R.string.msg_nomore, new SettingsIgnoreVersionListener(activity, versionCode)).show();
	}

	final void refreshWeiboBinding() {
		bindWeiboView = (TextView) findViewById(R.id.tvBindWeibo);
		weiboSyncView = (TextView) findViewById(R.id.tvWeiboSync);

		// The bind label, sync text and toggle state all follow isWeiboBound. The sync toggle is
		// enabled and given its listener only while bound, and is forced unchecked otherwise.
		if (LeheApplication.settings.isWeiboBound()) {
			bindWeiboView.setText(R.string.settings_bind);
		} else {
			bindWeiboView.setText(R.string.settings_unbind);
		}

		if (LeheApplication.settings.isWeiboBound()) {
			weiboToggle.setOnCheckedChangeListener(new SettingsWeiboSyncToggleListener(this));
			weiboToggle.setEnabled(true);
			weiboToggle.setFocusable(true);
			weiboToggle.setChecked(LeheApplication.settings.isWeiboSync());
			weiboSyncView.setText(R.string.settings_weibo_sync_desc);
		} else {
			weiboSyncView.setText(R.string.settings_weibo_sync_unbind);
			weiboToggle.setEnabled(false);
			weiboToggle.setFocusable(false);
			weiboToggle.setChecked(false);
		}
	}

	final void refreshSoundSetting() {
		// soundToggle's listener is attached before onCreate first calls this, so when the stored
		// value differs from the toggle's current state, setChecked also invokes
		// SettingsSoundToggleListener.
		soundToggle.setChecked(LeheApplication.settings.isSoundEnabled());

		soundView = (TextView) findViewById(R.id.tvSound);
		if (LeheApplication.settings.isSoundEnabled()) {
			soundView.setText(R.string.settings_sound_on);
		} else {
			soundView.setText(R.string.settings_sound_off);
		}
	}

	/**
	 * Once the field is null, onDestroy no longer unregisters the update receiver.
	 */
	static void clearUpdateReceiver(SettingsActivity activity) {
		activity.updateReceiver = null;
	}

	final void refreshMainlandSetting() {
		// In onCreate the toggle already holds this value before its listener is attached, so this
		// call then changes nothing and fires no listener.
		mainlandToggle.setChecked(LeheApplication.settings.isMainland());

		mainlandView = (TextView) findViewById(R.id.tvMainland);
		if (LeheApplication.settings.isMainland()) {
			mainlandView.setText(R.string.settings_mainland_on);
		} else {
			mainlandView.setText(R.string.settings_mainland_off);
		}
	}

	private void handleWeiboBinding() {
		// Bound: ask for confirmation, with SettingsUnbindListener on confirm. Unbound: open the
		// binding screen with ShareType.GENERAL.
		if (LeheApplication.settings.isWeiboBound()) {
			DialogHelper.showAlert(this, new SettingsUnbindListener(this), R.string.bind_cancel_title, R.string.bind_cancel_msg);
		} else {
			Navigator.openBindWeibo(SettingsActivity.this, ShareType.GENERAL);
		}
	}

	/**
	 * Runs NearbyTask with latitude, then longitude, and sends its result to
	 * SettingsLocationCallback; location must be non-null because its coordinates are read here.
	 */
	public final void queryCityByLocation(Location location) {
		NearbyTask task = new NearbyTask(this, new SettingsLocationCallback(SettingsActivity.this));
		task.execute(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutLocation: {
			// The location screen opens with whatever LocationUtils.getSelectedLocation returns.
			Location location = LocationUtils.getSelectedLocation();
			Navigator.openLocation(this, location);
			break;
		}
		case R.id.layoutDistance: {
			DialogHelper helper = new DialogHelper(R.string.dialog_select_distance);
			ArrayList<ArrayList<String>> list = CommonTypeCache.getInstance(this).distanceTypes;
			String[] array = CommonTypeCache.toNameArray(list);
			// Single-choice dialogs open on the stored index: distance here and price and order
			// below, each with its own listener that receives this activity.
			helper.showSingleChoice(this, array, LeheApplication.settings.getRadiusIndex(), new SettingsDistanceChoiceListener(SettingsActivity.this));
			break;
		}
		case R.id.layoutPrice: {
			DialogHelper helper = new DialogHelper(R.string.dialog_select_price);
			ArrayList<ArrayList<String>> list = CommonTypeCache.getInstance(this).priceTypes;
			String[] array = CommonTypeCache.toNameArray(list);
			helper.showSingleChoice(this, array, LeheApplication.settings.getPriceIndex(), new SettingsPriceChoiceListener(SettingsActivity.this));
			break;
		}
		case R.id.layoutCuisine: {
			DialogHelper helper = new DialogHelper(R.string.dialog_select_cuisine);

			ArrayList<ArrayList<String>> list = CommonTypeCache.getInstance(this).cuisineTypes;
			String[] array = CommonTypeCache.toNameArray(list);
			// copyFlags builds the flags from the cuisine list and the stored category flags. The
			// same array goes to the dialog, the select-all listener and the confirm listener, so
			// all three work on one set of checks.
			boolean[] flags = SearchFilter.copyFlags(list, LeheApplication.settings.getCategoryFlags());
			helper.showMultiChoice(this, array, flags, new SettingsSelectAllListener(this, list, array, flags), new SettingsMultiConfirmListener(this, flags));
			break;
		}
		case R.id.layoutTaboo: {
			DialogHelper helper = new DialogHelper(R.string.dialog_select_taboo);
			ArrayList<ArrayList<String>> list = CommonTypeCache.getInstance(this).tabooTypes;
			String[] array = CommonTypeCache.toNameArray(list);
			// Same pattern for taboo, using the taste flags and the taboo listeners.
			boolean[] flags = SearchFilter.copyFlags(list, LeheApplication.settings.getTasteFlags());
			helper.showMultiChoice(this, array, flags, new SettingsMultiChoiceListener(SettingsActivity.this, list, array, flags), new SettingsSaveSelectionListener(
					SettingsActivity.this, flags));

			break;
		}
		case R.id.layoutFirst: {
			DialogHelper helper = new DialogHelper(R.string.dialog_select_first);
			ArrayList<ArrayList<String>> list = CommonTypeCache.getInstance(this).firstTypes;
			String[] array = CommonTypeCache.toNameArray(list);
			helper.showSingleChoice(this, array, LeheApplication.settings.getOrderIndex(), new SettingsOrderChoiceListener(SettingsActivity.this));
			break;
		}
		case R.id.layoutSound:
			// Toggling fires the button's change listener, so a tap on the row acts like a tap on
			// the toggle.
			soundToggle.toggle();
			break;
		case R.id.layoutMainland:
			mainlandToggle.toggle();
			break;
		case R.id.layoutBindWeibo:
			handleWeiboBinding();
			break;
		case R.id.layoutWeiboSync:
			// Sync can change only while bound; otherwise the row starts the binding flow, as the
			// bind row does.
			if (LeheApplication.settings.isWeiboBound()) {
				weiboToggle.toggle();
			} else {
				handleWeiboBinding();
			}
			break;
		case R.id.layoutVersion:
			if (!requestToUpdate) {
				// The receiver is registered before the check task starts, so it is already
				// listening while the task runs.
				updateReceiver = new SettingsUpdateReceiver(this);

				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("ACTION_UPDATE_APP");
				SettingsActivity.this.registerReceiver(updateReceiver, intentFilter);

				SettingsUpdateCheckTask task = new SettingsUpdateCheckTask(this);
				task.execute();
			}
			break;
		case R.id.layoutFeedback:
			Navigator.openFeedback(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);

		receiverHelper = new BroadcastReceiverHelper(this);

		config = CommonTypeCache.getInstance(this);

		headerButn = (Button) findViewById(R.id.butnLeft);
		headerButn.setVisibility(View.VISIBLE);
		headerButn.setText(R.string.header_butn_back);
		headerButn.setOnClickListener(new SettingsCloseListener(this));

		headerTitle = (TextView) findViewById(R.id.tvPageTitle);
		headerTitle.setText(R.string.header_title_setting);

		locationLayout = findViewById(R.id.layoutLocation);
		distanceLayout = findViewById(R.id.layoutDistance);
		cuisineLayout = findViewById(R.id.layoutCuisine);
		tabooLayout = findViewById(R.id.layoutTaboo);
		firstLayout = findViewById(R.id.layoutFirst);
		priceLayout = findViewById(R.id.layoutPrice);
		versionLayout = findViewById(R.id.layoutVersion);
		soundLayout = findViewById(R.id.layoutSound);
		mainlandLayout = findViewById(R.id.layoutMainland);
		feedbackLayout = findViewById(R.id.layoutFeedback);

		bindWeiboLayout = findViewById(R.id.layoutBindWeibo);
		weiboSyncLayout = findViewById(R.id.layoutWeiboSync);
		weiboToggle = (ToggleButton) findViewById(R.id.tglWeiboSync);

		// Sync is forced off while unbound, before the toggle reads it; no listener is attached
		// yet, so setChecked fires nothing.
		if (!LeheApplication.settings.isWeiboBound()) {
			LeheApplication.settings.setWeiboSync(false);
		}
		weiboToggle.setChecked(LeheApplication.settings.isWeiboSync());

		soundToggle = (ToggleButton) findViewById(R.id.tglSound);
		soundToggle.setOnCheckedChangeListener(new SettingsSoundToggleListener(SettingsActivity.this));

		this.refreshSoundSetting();

		mainlandToggle = (ToggleButton) findViewById(R.id.tglMainland);
		mainlandToggle.setChecked(LeheApplication.settings.isMainland());
		mainlandToggle.setOnCheckedChangeListener(new SettingsMainlandToggleListener(SettingsActivity.this));

		this.refreshMainlandSetting();

		locationLayout.setOnClickListener(this);
		distanceLayout.setOnClickListener(this);
		cuisineLayout.setOnClickListener(this);
		tabooLayout.setOnClickListener(this);
		firstLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		mainlandLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		bindWeiboLayout.setOnClickListener(this);
		weiboSyncLayout.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.tvVersion);
		// Version text is the current_version string followed directly by versionName.
		versionView.setText(getString(R.string.current_version) + LeheApplication.versionName);

		refreshFilterViews();

		magicButton = (MagicButton) findViewById(R.id.butnMagic);
		magicButton.setListener(this);

		receiver = new SettingsLocationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LOCATION_CHANGED");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		// Settings are saved before the receivers are unregistered and before super.onDestroy.
		CommonUtils.saveSettings(this);

		if (updateReceiver != null) {
			this.unregisterReceiver(updateReceiver);
		}

		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back finishes the screen and consumes the key; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onMagicItemClick(View src) {
		// Each magic item carries its MagicItem in the view tag.
		MagicItem item = (MagicItem) src.getTag();
		ActivityNavigator.navigate(this, item, activityType);
	}

	@Override
	protected void onPause() {
		// Clears the ShakeActivity.locationRefreshEnabled flag, which SelectCbdActivity sets, each
		// time this screen pauses; the statistics session from onResume ends after super.onPause.
		ShakeActivity.locationRefreshEnabled = false;
		super.onPause();
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);

		// Re-reads the binding state each time the screen comes back, for example from the binding
		// screen.
		refreshWeiboBinding();
	}

	@Override
	protected void onStart() {
		// Registered before super.onStart and paired with the unregister in onStop.
		receiverHelper.registerAction(BroadcastReceiverHelper.locationChangedAction);
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiverHelper);
		super.onStop();
	}

	/**
	 * Set by a version-row click and cleared by clearUpdateReceiver; onDestroy unregisters it only
	 * while it is still set.
	 */
	SettingsUpdateReceiver updateReceiver = null;

}
