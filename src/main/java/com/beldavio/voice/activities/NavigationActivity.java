/*
 * Shows a route page in a WebView for the vendor given by the intent. onCreate restores the saved
 * route mode into the radio group, then refreshRoute starts NavigationRouteTask, from whose thread
 * loadRoute runs. loadRoute builds the route request and hands it to NavigationLoadRunnable on the
 * UI thread. NavigationModeListener is attached only after the saved mode is restored.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.RouteMode;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.utils.StatisticsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 导航
 * Route from the current location to a vendor (EXTRA_LAT, EXTRA_LON, EXTRA_NAME) by car, transit
 * or on foot, as the map service's route page.
 */
public class NavigationActivity extends Activity {
	/**
	 * While this is true, refreshRoute starts no new task.
	 */
	boolean routeLoading = false;
	WebView routeView;
	/**
	 * The vendor's coordinates are 0 when the extras are missing.
	 */
	private double lat;
	private double lon;
	private String name;

	final void refreshRoute() {
		if (!routeLoading) {
			new NavigationRouteTask(this).execute();
		}
	}

	/**
	 * Runs on the task's thread. The coordinates are the app's own (GCJ-02), the mode is
	 * LeheApplication.routeMode and the region is the current city.
	 */
	final void loadRoute() throws UnsupportedEncodingException {
		Location from = LocationUtils.getCurrentLocation();
		// Both names and the city are URL-encoded as UTF-8, so spaces and Chinese text survive in
		// the query. The mode is the enum name in lower case; for example, TRANSIT gives
		// "transit".
		String url = "http://api.map.baidu.com/direction?origin=latlng:" + from.getLatitude()
				+ "," + from.getLongitude() + "|name:"
				+ URLEncoder.encode(getString(R.string.location_current), "UTF-8")
				+ "&destination=latlng:" + lat + "," + lon
				+ "|name:" + URLEncoder.encode(name, "UTF-8")
				+ "&mode=" + LeheApplication.routeMode.name().toLowerCase()
				+ "&region=" + URLEncoder.encode(LeheApplication.currentCity.getName(), "UTF-8")
				+ "&coord_type=gcj02&output=html&src=" + getPackageName();
		// WebView calls must run on the UI thread, so the URL is posted there.
		runOnUiThread(new NavigationLoadRunnable(this, url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);
		lat = getIntent().getDoubleExtra("EXTRA_LAT", 0);
		lon = getIntent().getDoubleExtra("EXTRA_LON", 0);
		name = getIntent().getStringExtra("EXTRA_NAME");

		Button backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new NavigationCloseListener(this));
		((TextView) findViewById(R.id.tvPageTitle)).setText(name);

		routeView = (WebView) findViewById(R.id.webView);
		routeView.getSettings().setJavaScriptEnabled(true);

		// The saved mode is checked before the listener is set, so only the call below loads.
		RadioGroup modeGroup = (RadioGroup) findViewById(R.id.rgRouteMode);
		if (LeheApplication.routeMode == RouteMode.TRANSIT) {
			modeGroup.check(R.id.rbTransit);
		} else if (LeheApplication.routeMode == RouteMode.WALKING) {
			modeGroup.check(R.id.rbWalking);
		} else {
			modeGroup.check(R.id.rbDriving);
		}
		modeGroup.setOnCheckedChangeListener(new NavigationModeListener(this));
		refreshRoute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}
}
