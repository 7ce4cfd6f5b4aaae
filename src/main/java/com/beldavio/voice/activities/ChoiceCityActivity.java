/*
 * Shows a city picker. onCreate fills the hot-city area from CityDataLoader's hot cities, shows
 * the no-search-city message from the start, and sets the header and a keyword field whose changes
 * go to CityFilterTextWatcher. fillCityGrid lays any list of Route objects out in rows and gives
 * each name a CitySelectClickListener bound to its Route.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.utils.CityDataLoader;

import java.util.List;

public class ChoiceCityActivity extends Activity {
    private LinearLayout hotCityLayout;

    LinearLayout searchCityLayout;

    private EditText keywordEdit;

    private Button searchButton;

    TextView noMessageView;

    private Button leftButton;

    private TextView titleView;

    View hotCityLayoutWrapper;
    View searchLayout;

    // Lays the cities out three per row.
    final void fillCityGrid(List cities, LinearLayout layout) {
        // Clears the target first, so calling it again with a new list replaces the old grid
        // instead of adding to it.
        layout.removeAllViews();
        int i = 0;
        View wrapper = null;
        TextView cityName;
        for (; i < cities.size(); i++) {
            Route route = (Route) cities.get(i);
            // Every third city, from index 0, inflates a new item_city row and fills its first
            // slot; the next two cities fill the second and third slots of that same row.
            switch (i % 3) {
            case 0:
                wrapper = getLayoutInflater().inflate(R.layout.item_city, null);
                cityName = (TextView) wrapper.findViewById(R.id.tvName1);
                break;

            case 1:
                cityName = (TextView) wrapper.findViewById(R.id.tvName2);
                break;

            default:
                cityName = (TextView) wrapper.findViewById(R.id.tvName3);
                break;
            }

            cityName.setText(route.getName());
            cityName.setVisibility(View.VISIBLE);
            cityName.setOnClickListener(new CitySelectClickListener(this, route));
            // A row is added once its third slot is filled or at the last city, so a partial last
            // row is kept. With 5 cities, rows are added at i = 2 and i = 4, and the second row
            // holds two names. Only filled slots are made visible. An empty list adds no rows.
            if (i % 3 == 2 || i == cities.size() - 1) {
                layout.addView(wrapper);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_city);

        hotCityLayoutWrapper = findViewById(R.id.layoutCity);
        searchLayout = findViewById(R.id.layoutSearch);
        hotCityLayout = (LinearLayout) findViewById(R.id.hotCity);
        searchCityLayout = (LinearLayout) findViewById(R.id.searchCity);
        noMessageView = (TextView) findViewById(R.id.tvNoMessage);
        noMessageView.setVisibility(View.VISIBLE);
        noMessageView.setText(getString(R.string.no_search_city));
        fillCityGrid(
                CityDataLoader.getInstance(this).getHotCities(),
                hotCityLayout);

        leftButton = (Button) findViewById(R.id.butnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.header_butn_back);
        leftButton.setOnClickListener(new CityCloseClickListener(this));

        titleView = (TextView) findViewById(R.id.tvPageTitle);
        titleView.setText(R.string.header_title_city);

        keywordEdit = (EditText) findViewById(R.id.etKeyword);
        searchButton = (Button) findViewById(R.id.butnSearch);
        keywordEdit.setHint(R.string.search_hit);
        // The search button is hidden; filtering runs as the keyword text changes.
        searchButton.setVisibility(View.GONE);
        keywordEdit.addTextChangedListener(new CityFilterTextWatcher(this));
    }
}
