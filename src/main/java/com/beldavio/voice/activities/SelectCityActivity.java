/*
 * Shows every city in CommonTypeCache.cityDistricts as one tappable row, built once in onCreate,
 * and closes at once when that list is null or empty. The row whose name equals
 * LeheApplication.currentCity's name carries a hook. Each row hands its own Route to
 * SelectCityConfirmListener, and the header back button uses SelectCityCloseListener.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 城市列表
 * 
 */
public class SelectCityActivity extends Activity {

	private Button butnBack;
	private TextView tvTitle;
	private LinearLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.city_select);

		butnBack = (Button) findViewById(R.id.butnLeft);
		butnBack.setVisibility(View.VISIBLE);
		butnBack.setText(R.string.header_butn_back);
		butnBack.setOnClickListener(new SelectCityCloseListener(this));

		tvTitle = (TextView) findViewById(R.id.tvPageTitle);
		tvTitle.setText(R.string.select_city);

		listLayout = (LinearLayout) findViewById(R.id.baseLayout);

		ArrayList<Route> list = CommonTypeCache.getInstance(this).cityDistricts;
		if (list == null || list.size() <= 0) {
			CommonUtils.logDebug("list is null.");
			finish();

		} else {

			for (int i = 0; i < list.size(); i++) {
				Route city = list.get(i);
				if (city == null) {
					CommonUtils.logDebug("city is null.");

				} else {
					final View cityView = this.getLayoutInflater().inflate(R.layout.item_city_keys, null);

					final TextView cityTextView = (TextView) cityView.findViewById(R.id.tvCity);

					// A lone row keeps selector_content; with more rows each starts as center and
					// the first and last are switched to top and bottom, e.g. three rows give top,
					// center, bottom. A null entry is skipped but still counts in list.size(), so
					// a null last city leaves no bottom row.
					cityTextView.setBackgroundResource(R.drawable.selector_content);

					if (list.size() > 1) {
						cityTextView.setBackgroundResource(R.drawable.selector_content_center);

						if (i == 0) {
							cityTextView.setBackgroundResource(R.drawable.selector_content_top);
						} else if (i == list.size() - 1) {
							cityTextView.setBackgroundResource(R.drawable.selector_content_bottom);
						}
					}

					// 若选过了，则标记
					if (LeheApplication.currentCity != null && city.getName().equals(LeheApplication.currentCity.getName())) {
						// No city is marked while currentCity is null.
						Drawable drawable = getResources().getDrawable(R.drawable.ico_hook);
						// Names are compared with equals, so two cities with the current city's
						// name would both be hooked.
						cityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					}

					cityTextView.setText(city.getName());
					cityTextView.setOnClickListener(new SelectCityConfirmListener(this, city));

					listLayout.addView(cityView);
				}
			}
		}
	}
}
