/*
 * Lists the districts of the current city as tappable rows and, when the user leaves by the back
 * key, turns the chosen district into the location mode shared through LocationUtils. onResume
 * rebuilds the rows each time from CommonTypeCache.cityByName. It hooks the row whose name matches
 * the district already in effect and remembers that row's position in checkedIndex. applySelection
 * reads checkedIndex together with LeheApplication.selectedCbd to choose between district mode and
 * current-position mode, sets ShakeActivity.locationRefreshEnabled and closes the screen. Tapping
 * the city name opens the city picker, whose choice shows up on the next onResume.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.model.Coordinate;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 选择商圈
 * 
 */
public class SelectCbdActivity extends Activity implements View.OnClickListener {

	/**
	 * Name of LeheApplication.currentCity, used as the key into cityByName; it keeps its last
	 * value when currentCity is null.
	 */
	private String cityName = "";
	/**
	 * Name of the district already in effect, filled only when the mode is MODE_CBD and
	 * selectedCbd is set, and compared with each row's name to place the hook.
	 */
	private String cbdName = "";
	private Button cbdBackBtn;
	private TextView cbdTitle;
	private TextView cityNameView;
	/**
	 * Set in onResume when a district was in effect on arrival; applySelection uses it to switch
	 * back to current-position mode once selectedCbd has become null.
	 */
	private boolean cbdWasSelected = false;

	final LoadingDialogHelper cbdHelper = new LoadingDialogHelper(this);

	LinearLayout baseLayout;

	/**
	 * Row position of the hooked district, -1 when no row matches; applySelection needs it at 0 or
	 * more to apply district mode.
	 */
	int checkedIndex = -1;

	/**
	 * 刷新位置
	 */
	final void applySelection() {

		CommonUtils.logDebug("mCheckIndex:" + checkedIndex);
		// Both must hold: a hooked row and a selected district. The district's coordinates become
		// a Location with provider name "cbd", stored along with the district name as the default
		// address.
		if (checkedIndex >= 0 && LeheApplication.selectedCbd != null) {

			Location location = new Location("cbd");

			location.setLatitude(LeheApplication.selectedCbd.getLatitude());
			location.setLongitude(LeheApplication.selectedCbd.getLongitude());

			// 设置
			LocationUtils.DEFAULT_ADDRESS = LeheApplication.selectedCbd.getName();
			LocationUtils.CBD_LOCATION = location;
			LocationUtils.mode = LocationUtils.MODE_CBD;
			ShakeActivity.locationRefreshEnabled = true;

			finish();

		} else {
			// Only a screen opened while district mode was active, and whose selectedCbd is now
			// null, falls back to current position; otherwise the mode is left as it is and the
			// screen just closes.
			if (cbdWasSelected && LeheApplication.selectedCbd == null) {
				LocationUtils.mode = LocationUtils.MODE_CURRENT;// 选择了当前位置

				ShakeActivity.locationRefreshEnabled = true;
			}

			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCityName:
			Navigator.openSelectCity(SelectCbdActivity.this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cbd_select);

		cbdBackBtn = (Button) findViewById(R.id.butnLeft);
		cbdBackBtn.setVisibility(View.VISIBLE);
		cbdBackBtn.setText(R.string.header_butn_back);
		// The header back button goes through SelectCbdRefreshListener, while the hardware back
		// key goes through onKeyDown.
		cbdBackBtn.setOnClickListener(new SelectCbdRefreshListener(this));

		cbdTitle = (TextView) findViewById(R.id.tvPageTitle);
		cbdTitle.setText(R.string.select_cbd);

		baseLayout = (LinearLayout) findViewById(R.id.baseLayout);

		cityNameView = (TextView) findViewById(R.id.tvCityName);
		cityNameView.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// applySelection finishes the activity, and returning false skips the default handling in
		// super.onKeyDown; if applySelection throws, the stack trace is printed and the default
		// handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				applySelection();
				return false;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (LeheApplication.currentCity != null) {
			cityName = LeheApplication.currentCity.getName();
		}

		if (LocationUtils.mode == LocationUtils.MODE_CBD && LeheApplication.selectedCbd != null) {
			cbdName = LeheApplication.selectedCbd.getName();
			cbdWasSelected = true;
		}

		// onResume runs again after returning from the city picker, so the rows are cleared first
		// to avoid listing the districts twice, and so is the checked row they numbered.
		baseLayout.removeAllViews();
		checkedIndex = -1;

		Hashtable cityByKey = CommonTypeCache.getInstance(SelectCbdActivity.this).cityByName;
		// With no city table at all the screen closes at once.
		if (cityByKey == null || cityByKey.size() == 0) {
			CommonUtils.logDebug("cities is null.");
			finish();

		} else {

			cityNameView.setText(cityName);

			// cityByKey is looked up by city name. cityName stays "" when currentCity is null, and a
			// miss leaves the list empty but the screen open.
			Route city = (Route) cityByKey.get(cityName);
			if (city == null) {
				CommonUtils.logDebug("city is null.");

			} else {

				ArrayList<Coordinate> districts = city.getDistricts();
				if (districts == null) {
					CommonUtils.logDebug("districts is null.");

				} else {
					// size counts null entries too, and positions come from list indexes: with
					// three districts where the last is null, rows 0 and 1 get top and center and
					// no bottom row is drawn.
					int size = districts.size();
					for (int i = 0; i < size; i++) {
						Coordinate district = districts.get(i);
						if (district == null) {
							CommonUtils.logDebug("dis is null.");

						} else {

							final View districtView = this.getLayoutInflater().inflate(R.layout.item_city_keys, null);

							final TextView districtTextView = (TextView) districtView.findViewById(R.id.tvCity);

							// Background by position: a single district gets selector_content;
							// with three districts, rows 0, 1 and 2 get top, center and bottom.
							if (i == 0 && i == size - 1) {
								districtTextView.setBackgroundResource(R.drawable.selector_content);
							} else if (i == 0 && i <= size - 1) {
								districtTextView.setBackgroundResource(R.drawable.selector_content_top);
							} else if (i == size - 1) {
								districtTextView.setBackgroundResource(R.drawable.selector_content_bottom);
							} else {
								districtTextView.setBackgroundResource(R.drawable.selector_content_center);
							}

							if (district.getName().equals(cbdName)) {
								Drawable drawable = getResources().getDrawable(R.drawable.ico_hook);
								districtTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

								// checkedIndex keeps the last matching row index.
								checkedIndex = i;
							}

							districtTextView.setText(district.getName());
							// Each row's listener receives the row view, its text view and its own
							// district.
							districtTextView.setOnClickListener(new SelectCbdItemClickListener(SelectCbdActivity.this, districtView, districtTextView, district));

							baseLayout.addView(districtView);
						}
					}
				}
			}
		}
	}
}
