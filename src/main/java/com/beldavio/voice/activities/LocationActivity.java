/*
 * Lets the user pick a location on the map. onCreate sets up the shared map manager, centres the
 * map on the intent's coordinates and wires the buttons. onStart starts the LocationFinder, whose
 * fixes arrive in onLocationChanged. Map taps and fixes both go through mark, which keeps
 * markedLocation and redraws the overlays. Submit copies markedLocation into LocationUtils and
 * builds a broadcast that onDestroy sends.
 */
package com.beldavio.voice.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.MapPermissionListener;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.LocationListener;
import com.beldavio.voice.listener.MapListener;
import com.beldavio.voice.loc.LocationFinder;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.map.LeheMapView;
import com.beldavio.voice.map.LocationOverlay;
import com.beldavio.voice.map.PinOverlay;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.utils.BroadcastReceiverHelper;
import com.beldavio.voice.utils.CoordinateConverter;
import com.beldavio.voice.utils.StatisticsHelper;

/**
 * 标注位置
 * A map tap, or the current fix, pins the search location; a picked city moves the map there. The
 * submit button makes the pin the marked location and tells the other screens.
 */
public class LocationActivity extends MapActivity implements MapListener, LocationListener,
		View.OnClickListener {
	/**
	 * Shown when the fix is lost. Tapping it runs LocationDismissListener.
	 */
	View hintView;
	private LeheMapView mapView;
	private MapController mapController;
	private LocationFinder locationHelper;
	/**
	 * Null until the first tap or fix. Submit does nothing with it while it is null.
	 */
	private Location markedLocation = null;
	/**
	 * Built on submit and sent only in onDestroy. Null means the marked location did not change.
	 */
	private Intent changedIntent = null;

	final void requestLocation() {
		locationHelper.requestCellUpdate();
	}

	/**
	 * Degrees become micro-degrees on the map grid; an invalid location gives null.
	 */
	private static GeoPoint toMapPoint(double lat, double lon) {
		Location location = new Location("temp");
		location.setLatitude(lat);
		location.setLongitude(lon);
		// The check runs on the degree values, before any conversion.
		if (LocationUtils.isInvalid(location)) {
			return null;
		}
		// For example, 39.9 degrees becomes 39900000. The cast drops anything below a
		// micro-degree, and the point then passes through toBaiduCoordinate.
		return CoordinateConverter.toBaiduCoordinate(new GeoPoint((int) (lat * 1E6),
				(int) (lon * 1E6)));
	}

	/**
	 * Pins the location and centres the map on it; only the pin and the own-location overlay stay.
	 */
	private void mark(Location location) {
		markedLocation = location;
		GeoPoint point = toMapPoint(location.getLatitude(), location.getLongitude());
		// Clearing removes the previous pin, so only one pin is ever shown.
		mapView.getOverlays().clear();
		// The own-location overlay is added back only while a valid current location exists.
		if (!LocationUtils.isInvalid(LocationUtils.getCurrentLocation())) {
			mapView.getOverlays().add(new LocationOverlay());
		}
		mapView.getOverlays().add(new PinOverlay(point, R.drawable.pin_shopplace));
		mapController.animateTo(point);
		mapView.invalidate();
	}

	/**
	 * The map's load and status events need no handling on this screen.
	 */
	@Override
	public final void onMapLoaded() {
	}

	@Override
	public final void onMapStatusChanged(int status) {
	}

	/**
	 * The map grid is shifted from the app's coordinates; one step back through the converter
	 * undoes the shift to within a few metres.
	 */
	@Override
	public final void onMapClick(GeoPoint point) {
		GeoPoint shifted = CoordinateConverter.toBaiduCoordinate(point);
		Location location = new Location("marked");
		// For example, a tap at 39900000 that the converter shifts to 39901200 gives (2 × 39900000
		// − 39901200) / 1E6 = 39.8988 degrees. The tap is moved back by the amount the converter
		// moves it forward.
		location.setLatitude((2 * point.getLatitudeE6() - shifted.getLatitudeE6()) / 1E6);
		location.setLongitude((2 * point.getLongitudeE6() - shifted.getLongitudeE6()) / 1E6);
		mark(location);
	}

	/**
	 * A fix is also stored as the current location, as on the other screens, and pinned.
	 */
	@Override
	public final void onLocationChanged(Location location, int mode) {
		// A null fix counts as a lost location and shows the hint.
		if (location == null) {
			onLocationLost();
			return;
		}
		LocationUtils.CURRENT_LOCATION = location;
		// Only latitude and longitude are copied into a new Location, so the pinned object is
		// separate from the shared current location.
		Location marked = new Location("marked");
		marked.setLatitude(location.getLatitude());
		marked.setLongitude(location.getLongitude());
		mark(marked);
	}

	@Override
	public final void onLocationLost() {
		hintView.setVisibility(View.VISIBLE);
	}

	/**
	 * Back, or submit with no pin, leaves the location as it was. Submit with a pin makes it the
	 * marked location; the broadcast waits for onDestroy, when the screen below listens again.
	 */
	@Override
	public void onClick(View v) {
		// The ids are compared, so the back button only finishes the screen.
		if (v.getId() == R.id.butnRight && markedLocation != null) {
			LocationUtils.MARKED_LOCATION = markedLocation;
			LocationUtils.mode = LocationUtils.MODE_MARKED;
			changedIntent = new Intent(BroadcastReceiverHelper.locationChangedAction);
			changedIntent.putExtra("EXTRA_PARCLE_LOCATION", markedLocation);
		}
		finish();
	}

	/**
	 * Request 106 returns the city picked in ChoiceCityActivity; the map moves to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or one with no data, leaves the map where it was.
		if (requestCode == 106 && resultCode == RESULT_OK && data != null) {
			Route city = (Route) data.getSerializableExtra("EXTRA_CITY");
			// A city with invalid coordinates gives null, and the map does not move.
			GeoPoint point = toMapPoint(city.getLatitude(), city.getLongitude());
			if (point != null) {
				mapController.animateTo(point);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; this screen draws no route.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_mark);

		try {
			// Shared map manager, created by the first map screen, as in ReportLocationActivity.
			LeheApplication application = (LeheApplication) getApplication();
			if (application.mapManager == null) {
				application.mapManager = new BMapManager(getApplication());
				application.mapManager.init(application.mapApiKey,
						new MapPermissionListener());
			}
			// start runs on every create, including when the manager already existed.
			application.mapManager.start();
			super.initMapActivity(application.mapManager);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		mapView = (LeheMapView) findViewById(R.id.mapView);
		mapController = mapView.getController();
		mapController.setZoom(15);
		// Missing extras give 0 and 0. The map moves only when toMapPoint accepts the point.
		GeoPoint start = toMapPoint(getIntent().getDoubleExtra("EXTRA_LAT", 0),
				getIntent().getDoubleExtra("EXTRA_LON", 0));
		if (start != null) {
			mapController.animateTo(start);
		}
		mapView.setListener(this);
		mapView.addLocationButton();
		mapView.addZoomButtons();

		locationHelper = new LocationFinder(this);
		locationHelper.setListener(this);

		hintView = findViewById(R.id.layoutHint);
		hintView.setOnClickListener(new LocationDismissListener(this));
		findViewById(R.id.butnRefresh).setOnClickListener(new LocationRefreshListener(this));
		findViewById(R.id.butnCity).setOnClickListener(new LocationCityListener(this));

		Button backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(this);
		Button submitButton = (Button) findViewById(R.id.butnRight);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.header_butn_submit);
		submitButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.shake_location_mark);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location updates start in onStart but stop only in onDestroy.
		locationHelper.start();
	}

	@Override
	protected void onDestroy() {
		locationHelper.stop();
		if (changedIntent != null) {
			sendBroadcast(changedIntent);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with startSession in onResume.
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}
}
