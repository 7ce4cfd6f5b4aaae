/*
 * Shows nearby vendors either as bubbles on a map or as a scrolling list, switching between the
 * two with the right header button and viewMode. onCreate starts the shared map manager, wires up
 * the views and calls loadVendors, which runs DeleteByIdTask with a NearbyListCallback; a finished
 * media playback calls loadVendors again. drawOverlays rebuilds whichever view is active from
 * vendors, and onMapStatusChanged stores the new zoom before calling it. Tapping a cluster bubble
 * opens the group pop-up through showVendorGroup, which disables shake detection until
 * closePopView or the back key closes it. The shake detector is started in onResume and released
 * in onPause.
 */
package com.beldavio.voice.activities;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.MapPermissionListener;
import com.beldavio.voice.R;
import com.beldavio.voice.ViewMode;
import com.beldavio.voice.list.adapter.ShopViewHolder;
import com.beldavio.voice.listener.MapListener;
import com.beldavio.voice.listener.ShakeDetector;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.map.AccuracyCircleOverlay;
import com.beldavio.voice.map.LeheMapView;
import com.beldavio.voice.map.LocationOverlay;
import com.beldavio.voice.map.PinOverlay;
import com.beldavio.voice.model.LocationInfo;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.DeleteByIdTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.CoordinateConverter;
import com.beldavio.voice.utils.FadeAnimations;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NearbyActivity extends MapActivity implements
		MediaPlayer.OnCompletionListener, MapListener {

	private View mapLayout;

	LeheMapView mapView = null;
	private MapController mapController = null;

	private View listLayout;

	private Button butnLeft;
	private Button butnRight;

	private TextView tvNearbyInfo;

	/**
	 * Raw list of VoiceInfo that drawOverlays reads; while it is null, drawOverlays does nothing.
	 * The order matters for map clustering, because a vendor can only be absorbed by one that
	 * comes before it.
	 */
	ArrayList vendors;

	/**
	 * Tag put on every bubble view that drawOverlays adds to mapView, so that a redraw removes
	 * just those children and leaves the map's other children in place.
	 */
	private String overlayTag = "OVERLAY";

	int animationDuration = 300;

	private int zoomLevel = 16;

	/**
	 * The first vendor's radius string is multiplied by this value. lastScaledDistance remembers
	 * the radius of the circle last drawn, so an unchanged radius does not redraw the circle or
	 * the pin.
	 */
	private int distanceScale = 1000;
	private int lastScaledDistance = 0;

	/**
	 * Pixel box for grouping bubbles. onCreate replaces these defaults with dp conversions of 60
	 * and 30, and drawOverlays switches the height between 30dp and 50dp depending on zoom.
	 */
	private int clusterWidth = 60;// 像素
	private int clusterHeight = 30;// 像素

	Projection projection;

	LinearLayout listBaseLayout;

	View scrollLayout;
	LinearLayout popBaseLayout;

	ViewMode viewMode = ViewMode.MAP;

	/**
	 * clusterMap maps a group head's uid to the list of later vendors merged into it.
	 * clusteredVendors holds the uids of vendors absorbed into an earlier one, so they are neither
	 * drawn alone nor used as heads. drawOverlays clears both on every map redraw.
	 */
	private HashMap clusterMap = new HashMap();
	private Set clusteredVendors = new HashSet();

	private long startTime;

	ShakeDetector shakeDetector;

	/**
	 * Zoom level last reported to onMapStatusChanged. drawOverlays compares it with the map's
	 * maximum zoom.
	 */
	int currentZoom = 0;

	/**
	 * Builds one list row. It returns null when vendor is null or when inflation throws. If
	 * filling a field throws, the inner catch still returns the row, filled only up to the field
	 * that failed.
	 */
	private View createListItemView(VoiceInfo vendor) {
		View item = null;
		try {
			if (vendor == null) {
				CommonUtils.logDebug("vendor is null");
			} else {
				item = getLayoutInflater().inflate(R.layout.item_vendor, null);
				ShopViewHolder holder = new ShopViewHolder(item);
				try {
					holder.nameView.setText(vendor.getTitle());
					if(vendor.getRecommendFlag() == 1){
						holder.markView.setVisibility(View.VISIBLE);
					}else{
						holder.markView.setVisibility(View.GONE);
					}
					
					holder.scoreBar.setRating(vendor.getRank());

					// An average price of zero or less is shown as "?" rather than a number.
					if (vendor.getAvgPrice() > 0) {
						holder.avgView.setText(getString(R.string.avg_content,
								vendor.getAvgPrice()));
					} else {
						holder.avgView.setText("?");
					}

					holder.categoryView.setText(vendor.getCategoryName());

					if (vendor.getDetail() != null)
						holder.addressView.setText(vendor.getDetail()
								.getAddress());
					else
						holder.addressView.setVisibility(View.GONE);

					// A distance of zero or less hides the distance label instead of formatting
					// it.
					int distance = LocationUtils
							.distanceToCurrent(vendor.getDetail());

					if (distance > 0) {
						holder.distanceView.setText(getString(
								R.string.distance,
								TextFormatUtils
										.formatDistance(this, distance)));
					} else {
						holder.distanceView.setVisibility(View.GONE);
					}

					// In list rows the recommend area is always shown and the count area is always
					// hidden. The count views are still filled, though they stay invisible.
					holder.recommendLayout.setVisibility(View.VISIBLE);
					holder.recommendView.setText(vendor.getRecommendDesc());

					holder.countLayout.setVisibility(View.GONE);

					holder.favouriteCountView.setText(String.valueOf(vendor
							.getFavouriteCount()));
					holder.photoCountView.setText(String.valueOf(vendor
							.getPhotoCount()));

					if (vendor.getCouponFlag() == 1)
						holder.couponView.setVisibility(View.VISIBLE);
					else
						holder.couponView.setVisibility(View.GONE);

					if (vendor.getDealFlag() == 1)
						holder.tuanView.setVisibility(View.VISIBLE);
					else
						holder.tuanView.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * With isCluster, vendorGroup holds the other members and vendor is the group head, so the
	 * badge counts group size + 1. For single bubbles, hasAvg shows the detail row; drawOverlays
	 * passes true only at maximum zoom.
	 */
	private View createPopView(boolean isCluster, List vendorGroup,
			boolean hasAvg, VoiceInfo vendor) {
		View popView = getLayoutInflater().inflate(R.layout.pop_view_vendor,
				null);

		try {
			TextView nameView = (TextView) popView.findViewById(R.id.tvName);
			TextView tvGroup = (TextView) popView.findViewById(R.id.tvGroup);
			TextView avgView = (TextView) popView.findViewById(R.id.tvAvg);
			TextView categoryView = (TextView) popView
					.findViewById(R.id.tvCategory);
			View detailLayout = popView.findViewById(R.id.layoutDetail);
			View contentLayout = popView.findViewById(R.id.layoutContent);
			
			nameView.setText(vendor.getTitle());

			if (isCluster) {
				detailLayout.setVisibility(View.GONE);
				tvGroup.setText(String.valueOf(vendorGroup.size() + 1));

				contentLayout.setOnClickListener(new NearbyMarkerSelectListener(
						this, vendor, vendorGroup, popView));
			} else {
				tvGroup.setVisibility(View.GONE);

				detailLayout.setVisibility(View.GONE);

				if (hasAvg) {
					detailLayout.setVisibility(View.VISIBLE);
					if (vendor.getAvgPrice() > 0) {
						avgView.setText(getString(R.string.personAvg)
								+ vendor.getAvgPrice());
					} else {
						avgView.setText(getString(R.string.personAvg) + "?");
					}
					categoryView.setText(String.valueOf(vendor.getCategoryName()));
				}

				contentLayout.setOnClickListener(new NearbyBubbleClickListener(
						this, vendor, popView));
			}

			// The bubble is anchored by its bottom centre to the vendor's converted map point. If
			// the vendor has no detail, this throws and is caught, and the view is returned
			// without map layout params.
			GeoPoint p = toMapPoint(vendor.getDetail());
			MapView.LayoutParams geoLp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, p, 0, 0,
					MapView.LayoutParams.BOTTOM_CENTER);
			
			popView.setLayoutParams(geoLp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return popView;
	}

	/**
	 * Converts degrees to integer microdegrees by multiplying by 1E6 and truncating, so a latitude
	 * of 39.5 becomes 39500000. It then converts the point to Baidu map coordinates.
	 */
	private static GeoPoint toMapPoint(LocationInfo geo) {
		GeoPoint p = new GeoPoint((int) (geo.getLatitude() * 1E6),
				(int) (geo.getLongitude() * 1E6));
		return CoordinateConverter.toBaiduCoordinate(p);
	}

	/**
	 * Sorts the given list in place with DistanceComparator and returns that same list.
	 */
	List sortVendors(List list) {
		Collections.sort(list, new DistanceComparator(this));
		return list;
	}

	/**
	 * Fills the pop-up with the head followed by its group members and fades it in. It appends to
	 * popBaseLayout, so it depends on closePopView having emptied that layout after the last group
	 * was shown.
	 */
	void showVendorGroup(VoiceInfo vendor, List vendorGroup) {
		try {
			shakeDetector.disable();

			List all = new ArrayList();
			all.add(vendor);
			all.addAll(vendorGroup);

			for (int i = 0; i < all.size(); i++) {
				VoiceInfo item = (VoiceInfo) all.get(i);
				View view = getLayoutInflater().inflate(
						R.layout.item_pop_view_vendor, null);
				ShopViewHolder holder = new ShopViewHolder(view);

				// Picks the background from the row's position. A single row gets the top style.
				// With three rows, the first gets top, the middle one center and the last bottom.
				holder.itemLayout
						.setBackgroundResource(R.drawable.selector_pop_content_top);
				if (all.size() > 1) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.selector_pop_content_center);
					if (i == 0) {
						holder.itemLayout
								.setBackgroundResource(R.drawable.selector_pop_content_top);
					} else if (i == all.size() - 1) {
						holder.itemLayout
								.setBackgroundResource(R.drawable.selector_pop_content_bottom);
					}
				}

				holder.nameView.setText(item.getTitle());
				holder.scoreBar.setRating(item.getRank());

				if (item.getAvgPrice() > 0) {
					holder.avgView.setText(getString(R.string.avg_content,
							item.getAvgPrice()));
				} else {
					holder.avgView.setText("?");
				}

				holder.categoryView.setText(item.getCategoryName());

				if (item.getDetail() != null) {
					holder.addressView.setText(item.getDetail().getAddress());
					holder.addressView.setVisibility(View.VISIBLE);
				} else {
					holder.addressView.setVisibility(View.GONE);
				}

				int distance = LocationUtils.distanceToCurrent(item.getDetail());

				if (distance > 0) {
					holder.distanceView.setText(getString(R.string.distance,
							TextFormatUtils.formatDistance(this, distance)));
					holder.distanceView.setVisibility(View.VISIBLE);
				} else {
					holder.distanceView.setVisibility(View.GONE);
				}

				holder.countLayout.setVisibility(View.GONE);

				if (item.getCouponFlag() == 1)
					holder.couponView.setVisibility(View.VISIBLE);
				else
					holder.couponView.setVisibility(View.GONE);

				if (item.getDealFlag() == 1)
					holder.tuanView.setVisibility(View.VISIBLE);
				else
					holder.tuanView.setVisibility(View.GONE);

				holder.itemLayout.setOnClickListener(new NearbyDetailClickListener(
						this, item));
				popBaseLayout.addView(view);
			}

			scrollLayout.startAnimation(FadeAnimations.fadeIn(animationDuration));
			scrollLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the active view from vendors. In list mode it rebuilds the list rows and returns.
	 * In map mode it removes the old tagged bubbles, redraws the area circle and pin from the
	 * first vendor, groups vendors whose screen positions are close, and adds one bubble per
	 * single vendor or group head.
	 */
	final void drawOverlays() {
		if (vendors != null) {
			try {
				if (viewMode == ViewMode.MAP) {
					listLayout.setVisibility(View.GONE);
					mapLayout.setVisibility(View.VISIBLE);
					butnRight.setText(R.string.header_butn_list);
					tvNearbyInfo.setVisibility(View.VISIBLE);
				} else {
					listLayout.setVisibility(View.VISIBLE);
					mapLayout.setVisibility(View.GONE);
					butnRight.setText(R.string.header_butn_map);
					tvNearbyInfo.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (viewMode != ViewMode.MAP) {
					clearListItems();
					showVendorList();
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}

			try {
				// Walks backwards so that removing a child does not shift the indices of children
				// not yet visited.
				for (int i = mapView.getChildCount() - 1; i >= 0; i--) {
					View view = mapView.getChildAt(i);
					if (view != null) {
						if (view.getTag() != null
								&& String.valueOf(view.getTag()).equals(
										overlayTag)) {
							mapView.removeView(view);
						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				synchronized ("MAP_LOCK") {
					clusterMap.clear();
					clusteredVendors.clear();

					// currentZoom must already hold the new zoom; onMapStatusChanged sets it
					// first. At maximum zoom the cluster box is taller (50dp) and bubbles show
					// details; at other zooms it is 30dp again.
					boolean isMaxZoomLevel = currentZoom == mapView
							.getMaxZoomLevel();
					if (isMaxZoomLevel) {
						clusterHeight = CommonUtils.dpToPx(this, 50.0F);
					} else {
						clusterHeight = CommonUtils.dpToPx(this, 30.0F);
					}
					projection = mapView.getProjection();

					// Every vendor is compared only with earlier vendors that have not been
					// absorbed themselves. The first one within the pixel box takes it into its
					// group.
					for (int i = 0; i < vendors.size(); i++) {
						VoiceInfo vendor = (VoiceInfo) vendors.get(i);

						try {
							// The first vendor's radius is scaled: "2" gives 2 * 1000 = 2000.
							// If parsing fails, the previous lastScaledDistance is kept and
							// drawn.
							if (i == 0) {
								CommonUtils.logDebug("drawAreaLocation");

								String radius = vendor.getRadius();
								GeoPoint currentAreaPoint = LeheApplication
										.getSelectedLocation();

								// Without a selected location, the circle and the pin are left as
								// they are. This continue skips the rest of the loop body for the
								// first vendor, and that clustering step has no earlier vendor to
								// compare with anyway.
								if (currentAreaPoint == null)
									continue;

								// draw a circle
								try {
									int scaledDistance = Integer.parseInt(radius)
											* distanceScale;

									// An unchanged radius leaves the existing circle and pin as
									// drawn. A different one is stored and drawn below.
									if (scaledDistance == lastScaledDistance)
										continue;

									lastScaledDistance = Integer
											.parseInt(radius)
											* distanceScale;
								} catch (Exception e) {
									e.printStackTrace();
								}

								try {
									synchronized ("MAP_LOCK") {
										// The previous radius's circle and pin go first.
										for (Iterator it = mapView.getOverlays().iterator(); it.hasNext();) {
											Object overlay = it.next();
											if (overlay instanceof AccuracyCircleOverlay || overlay instanceof PinOverlay)
												it.remove();
										}
										AccuracyCircleOverlay circle = new AccuracyCircleOverlay(
												currentAreaPoint,
												lastScaledDistance);
										mapView.getOverlays().add(circle);
										mapView.postInvalidate();
									}
								} catch (Exception e) {
									e.printStackTrace();
									CommonUtils.logError(e);
								}
								
								// draw a marker unless the area is centred on the current location
								try {
									GeoPoint currentLocationPoint = LeheApplication
											.getGpsPoint();
									// The pin is added only when the GPS point differs from the
									// selected area point. If getGpsPoint returns null, the
									// dereference throws and the catch below skips the pin.
									if (currentLocationPoint
											.getLatitudeE6() != currentAreaPoint
											.getLatitudeE6()
											|| currentLocationPoint
													.getLongitudeE6() != currentAreaPoint
													.getLongitudeE6()) {

										currentAreaPoint = LeheApplication
												.getSelectedLocation();
										if (currentAreaPoint == null)
											continue;
										try {
											synchronized ("MAP_LOCK") {
												PinOverlay marker = new PinOverlay(
														currentAreaPoint,
														R.drawable.ico_set_location);
												mapView.getOverlays().add(
														marker);
												mapView.postInvalidate();
											}
										} catch (Exception e) {
											e.printStackTrace();
											CommonUtils.logError(e);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}

						for (int j = 0; j < i; j++) {
							if (i == j)
								continue;
							VoiceInfo earlier = (VoiceInfo) vendors.get(j);
							if (clusteredVendors.contains(earlier.getUid()))
								continue;
							// A vendor without a location has no place to group by.
							if (vendor.getDetail() == null || earlier.getDetail() == null)
								continue;

							Point p1 = new Point();
							projection.toPixels(toMapPoint(vendor.getDetail()),
									p1);
							Point p2 = new Point();
							projection.toPixels(toMapPoint(earlier.getDetail()), p2);

							// Both axes must be closer than the box. With a width of 60 and a
							// height of 30, a vendor at (140,215) next to an earlier one at
							// (100,200) has dx 40 and dy 15, so it joins that vendor's group.
							if (Math.abs(p1.x - p2.x) < clusterWidth
									&& Math.abs(p1.y - p2.y) < clusterHeight) {
								clusteredVendors.add(vendor.getUid());
								if (clusterMap.get(earlier.getUid()) == null) {
									List group = new ArrayList();
									group.add(vendor);
									clusterMap.put(earlier.getUid(), group);
								} else {
									List group = (List) clusterMap.get(earlier
											.getUid());
									group.add(vendor);
								}
								// Stops at the first match, so a vendor belongs to at most one
								// group.
								break;
							}
						}
					}

					// Heads are collected here and drawn only after all single bubbles, so cluster
					// bubbles are added to mapView last.
					List groupHeads = new ArrayList();

					Iterator vendorIterator = vendors.iterator();
					while (vendorIterator.hasNext()) {
						VoiceInfo vendor = (VoiceInfo) vendorIterator.next();

						if (vendor == null)
							continue;

						if (clusteredVendors.contains(vendor.getUid()))
							continue;

						List vendorGroup = (List) clusterMap.get(vendor
								.getUid());

						// A vendor that absorbed others is drawn in the second pass as a cluster
						// bubble. Only vendors with no group get a single bubble here, which is
						// why vendorGroup is null on the next call.
						if (vendorGroup != null && vendorGroup.size() > 0) {
							groupHeads.add(vendor);
							continue;
						}

						View bubble = createPopView(false, vendorGroup,
								isMaxZoomLevel, vendor);
						bubble.setTag(overlayTag);
						mapView.addView(bubble);
					}

					Iterator headIterator = groupHeads.iterator();
					while (headIterator.hasNext()) {
						VoiceInfo vendor = (VoiceInfo) headIterator.next();
						List vendorGroup = (List) clusterMap.get(vendor
								.getUid());
						View bubble = createPopView(true, vendorGroup,
								isMaxZoomLevel, vendor);
						bubble.setTag(overlayTag);
						mapView.addView(bubble);
					}

					mapView.refreshButtons();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each row is handed to NearbyShowViewRunnable after a delay of i * 150 ms, so the third row
	 * is handled at 300 ms. An empty or null list shows a toast instead.
	 */
	private void showVendorList() {
		try {
			if (vendors != null && vendors.size() > 0) {
				for (int i = 0; i < vendors.size(); i++) {
					VoiceInfo vendor = (VoiceInfo) vendors.get(i);

					View item = createListItemView(vendor);

					if (item != null) {
						new Handler().postDelayed(new NearbyShowViewRunnable(
								this, item), i * 150);

						item.findViewById(R.id.layoutItem)
								.setOnClickListener(
										new NearbyListItemClickListener(this,
												vendor));
					}
				}
			} else {
				CommonUtils.showShortToast(this,
						R.string.shake_shakers_vendors_zero);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-enables shake detection and starts a fade-out at half the open duration, 150 ms with the
	 * default of 300, with NearbyAnimationEndListener called when it ends. The rows are removed at
	 * once, without waiting for the animation.
	 */
	final void closePopView() {
		try {
			shakeDetector.enable();

			if (scrollLayout != null) {
				Animation fadeOut = FadeAnimations.fadeOut(animationDuration / 2);
				fadeOut.setAnimationListener(new NearbyAnimationEndListener(this));
				scrollLayout.startAnimation(fadeOut);
			}

			if (popBaseLayout != null) {
				popBaseLayout.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes children from the end down to index 1, so the first child of listBaseLayout is
	 * always kept.
	 */
	private void clearListItems() {
		try {
			for (int i = listBaseLayout.getChildCount() - 1; i > 0; i--) {
				listBaseLayout.removeViewAt(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when it only closed an open group pop-up, and true when it finished the
	 * activity, including after an exception.
	 */
	final boolean handleBack() {
		try {
			if (scrollLayout != null
					&& scrollLayout.getVisibility() == View.VISIBLE) {
				closePopView();
				return false;
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		return true;
	}

	/**
	 * Passes the creation time and a callback that holds this activity to the task.
	 */
	private void loadVendors() {
		new DeleteByIdTask(this, new NearbyListCallback(this))
				.execute(startTime);
	}

	/**
	 * Each finished playback reloads the vendors.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		loadVendors();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby);

		startTime = System.currentTimeMillis();

		shakeDetector = new ShakeDetector(this, this);

		try {
			// Converts the grouping box from dp so that it covers the same physical size on every
			// screen density.
			clusterWidth = CommonUtils.dpToPx(this, 60.0F);
			clusterHeight = CommonUtils.dpToPx(this, 30.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mapLayout = findViewById(R.id.mapLayout);

			listLayout = findViewById(R.id.listLayout);
			listBaseLayout = (LinearLayout) findViewById(R.id.listBaseLayout);

			scrollLayout = findViewById(R.id.scrollLayout);
			popBaseLayout = (LinearLayout) findViewById(R.id.popBaseLayout);

			tvNearbyInfo = (TextView) findViewById(R.id.tvNearbyInfo);

			scrollLayout.setOnClickListener(new NearbyPopCloseListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			LeheApplication application = (LeheApplication) getApplication();

			// The map manager is created and initialised once and kept on the application object,
			// but it is started on every onCreate. If setup throws, finish is called, yet the rest
			// of onCreate still runs.
			if (application.mapManager == null) {
				application.mapManager = new BMapManager(getApplication());
				application.mapManager.init(application.mapApiKey,
						new MapPermissionListener());
			}
			application.mapManager.start();
			super.initMapActivity(application.mapManager);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		mapView = (LeheMapView) findViewById(R.id.mapView);
		mapController = mapView.getController();
		mapController.setZoom(zoomLevel);

		mapView.setListener(this);
		mapView.addLocationButton();
		mapView.addZoomButtons();

		// The location overlay is added only when a GPS point is already known at creation.
		GeoPoint locationPoint = LeheApplication.getGpsPoint();
		if (locationPoint != null) {
			try {
				synchronized ("MAP_LOCK") {
					LocationOverlay myLocationOverlay = new LocationOverlay();
					mapView.getOverlays().add(myLocationOverlay);
					mapView.postInvalidate();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.logError(e);
			}
		}

		butnLeft = (Button) findViewById(R.id.butnLeft);
		butnLeft.setVisibility(View.VISIBLE);
		butnLeft.setText(R.string.header_butn_back);
		butnLeft.setOnClickListener(new NearbyBackListener(this));

		TextView mapTitleView = (TextView) mapLayout
				.findViewById(R.id.tvPageTitle);
		TextView listTitleView = (TextView) listLayout
				.findViewById(R.id.tvPageTitle);
		mapTitleView.setText(R.string.header_title_nearby);
		listTitleView.setText(R.string.header_title_nearby);

		butnRight = (Button) findViewById(R.id.butnRight);
		butnRight.setVisibility(View.VISIBLE);
		butnRight.setText(R.string.header_butn_list);
		butnRight.setOnClickListener(new NearbyViewToggleListener(this));

		// Vendors are requested before the map is centred on the selected area. onMapLoaded later
		// moves the map to the GPS point when there is one.
		loadVendors();

		GeoPoint currentAreaPoint = LeheApplication.getSelectedLocation();
		if (currentAreaPoint != null)
			mapController.animateTo(currentAreaPoint);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				handleBack();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onMapLoaded() {
		GeoPoint locationPoint = LeheApplication.getGpsPoint();
		if (locationPoint != null) {
			mapController.animateTo(locationPoint);
		}
	}

	@Override
	public final void onMapStatusChanged(int zoom) {
		// currentZoom has to be set before drawOverlays runs, because the zoom check in
		// drawOverlays reads it.
		currentZoom = zoom;
		synchronized ("MAP_LOCK") {
			drawOverlays();
		}
	}

	@Override
	public final void onMapClick(GeoPoint point) {
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public final void enableShakeDetector() {
		shakeDetector.enable();
	}

	@Override
	protected void onPause() {
		// Clears ShakeActivity's location refresh flag and releases the detector, which onResume
		// starts again.
		ShakeActivity.locationRefreshEnabled = false;

		super.onPause();
		if (shakeDetector != null)
			shakeDetector.release();

		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shakeDetector != null)
			shakeDetector.start();

		StatisticsHelper.startSession(this);
	}
}
