/*
 * Lets the user pick a map position for a vendor and submit a location report. onCreate reads the
 * vendor, starts the Baidu map manager held on the application (creating it the first time), and
 * centres on the vendor's stored coordinates when they are usable, showing a pin and a popup
 * there. Each map tap replaces the pins with one at the tapped point and moves the popup to it.
 * The popup and the header submit button each get a listener bound to this activity, and submit
 * starts a MultiTask with a ReportCallback. onMapLoaded recentres on the GPS point when one is
 * known.
 */
package com.beldavio.voice.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.MapPermissionListener;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.MapListener;
import com.beldavio.voice.map.LeheMapView;
import com.beldavio.voice.map.LocationOverlay;
import com.beldavio.voice.map.PinOverlay;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.MultiTask;
import com.beldavio.voice.task.ReportCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.CoordinateConverter;
import com.beldavio.voice.utils.StatisticsHelper;

import java.util.List;

/**
 * 用于用户在地图上选择坐标的页面。
 */
public class ReportLocationActivity extends MapActivity implements MapListener {

	private Button backButton;
	private Button submitButton;
	private TextView titleView;
	private LeheMapView mapView = null;
	private MapController mapController = null;
	private GeoPoint vendorPoint = null;
	private GeoPoint pickedPoint = null;
	private VoiceInfo vendor;
	private View popView = null;
	/**
	 * Vertical offset in dp that showPopAt converts with CommonUtils.dpToPx before placing the
	 * popup.
	 */
	int popOffsetY = -40;

	@Override
	public final void onMapLoaded() {
		if (LeheApplication.getGpsPoint() != null) {
			mapController.animateTo(LeheApplication.getGpsPoint());
		}
	}

	private void addOverlay(Overlay overlay) {
		try {
			// String literals are interned, so any block synchronized on this same literal
			// anywhere in the process shares this monitor.
			synchronized ("MAP_LOCK") {
				mapView.getOverlays().add(overlay);
				// postInvalidate asks for a redraw and may be called off the UI thread.
				mapView.postInvalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}
	}

	private void showPopAt(GeoPoint point) {
		// Anchors the popup's bottom centre at the given point, shifted vertically by popOffsetY.
		MapView.LayoutParams geoParam = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, point, 0,
				CommonUtils.dpToPx(this, popOffsetY),
				MapView.LayoutParams.BOTTOM_CENTER);

		// With an empty vendor title, the name label keeps whatever text it already had.
		if (!TextUtils.isEmpty(vendor.getTitle())) {
			TextView textView = (TextView) findViewById(R.id.popName);
			textView.setText(vendor.getTitle());
		}

		// Updating the layout moves the existing popup view; no new view is added.
		mapView.updateViewLayout(popView, geoParam);
		popView.setVisibility(View.VISIBLE);
	}

	private void addMyLocationOverlay() {
		// Without a GPS point, no location overlay is added.
		if (LeheApplication.getGpsPoint() != null) {
			try {
				addOverlay(new LocationOverlay());
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.logError(e);
			}
		}
	}

	/**
	 * Sends the location report (correction type 2) for the vendor; the screen closes on success.
	 */
	final void submit() {
		new MultiTask(this, new ReportCallback(this)).execute(2, vendor.getUid());
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.location);

		vendor = (VoiceInfo) this.getIntent().getSerializableExtra(
				"EXTRA_VENDOR");

		try {
			LeheApplication application = (LeheApplication) this.getApplication();
			if (application.mapManager == null) {
				// The manager is created and initialised once and kept on the application for
				// reuse, but start() runs on every create.
				application.mapManager = new BMapManager(getApplication());
				application.mapManager.init(application.mapApiKey,
						new MapPermissionListener());
			}
			application.mapManager.start();
			// initMapActivity runs before the MapView is looked up below.
			super.initMapActivity(application.mapManager);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		this.mapView = (LeheMapView) findViewById(R.id.mapView);
		this.mapController = this.mapView.getController();
		this.mapController.setZoom(15);

		double lat = vendor.getDetail().getLatitude();
		double lon = vendor.getDetail().getLongitude();

		// A coordinate equal to 1000.0 or 0 on either axis is skipped, leaving no vendor point, no
		// pin and no initial popup.
		if (lat != 1000.0
				&& lon != 1000.0) {
			if (lat != 0 && lon != 0) {
				// Degrees become integer microdegrees, e.g. a latitude of 39.9 gives 39900000; the
				// point is then converted to Baidu coordinates, and the pin is added only for a
				// non-null result.
				vendorPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
				vendorPoint = CoordinateConverter.toBaiduCoordinate(vendorPoint);
				if (vendorPoint != null) {
					mapController.animateTo(vendorPoint);

					PinOverlay overlay = new PinOverlay(vendorPoint,
							R.drawable.pin_shopplace);
					addOverlay(overlay);
				}
			}
		}
		this.mapView.setListener(this);
		mapView.addLocationButton();
		mapView.addZoomButtons();
		addMyLocationOverlay();

		// Inflated once and added to the map hidden; tapping it goes to the submit listener. It
		// shows at the vendor's pin, or with no pin at the first tap on the map.
		if (popView == null) {
			popView = getLayoutInflater().inflate(R.layout.pop_view, null);
			popView.setVisibility(View.GONE);
			mapView.addView(popView);
			popView.setOnClickListener(new ReportLocationPopClickListener(
					this));
		}
		if (vendorPoint != null) {
			showPopAt(vendorPoint);
		}

		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new ReportLocationCloseListener(this));
		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_setting_location);
		submitButton = (Button) findViewById(R.id.butnRight);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.header_butn_submit);
		submitButton
				.setOnClickListener(new ReportLocationSubmitButtonListener(this));
	}

	@Override
	public final void onMapStatusChanged(int status) {
	}

	@Override
	public final void onMapClick(GeoPoint point) {
		// A fresh GeoPoint is built from the tapped point's microdegree values instead of keeping
		// the passed object.
		pickedPoint = new GeoPoint(point.getLatitudeE6(),
				point.getLongitudeE6());
		mapController.animateTo(pickedPoint);
		PinOverlay pinOverlay = new PinOverlay(pickedPoint,
				R.drawable.pin_shopplace);

		List overlays = mapView.getOverlays();
		try {
			// Clearing removes the vendor pin and any earlier pick, so only the location overlay,
			// if any, and this one pin remain.
			overlays.clear();
			addMyLocationOverlay();
			overlays.add(pinOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showPopAt(pickedPoint);
		mapView.invalidate();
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
