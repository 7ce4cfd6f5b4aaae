/*
 * Filters the city chooser as the user types. An empty field brings the hot-city panel back. Any
 * other text scans hot cities, then alphabetical cities, for names that contain it. The matches go
 * into searchCityLayout through the activity's fillCityGrid, or a no-match view is shown when
 * there are none.
 */
package com.beldavio.voice.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.beldavio.voice.model.Route;
import com.beldavio.voice.utils.CityDataLoader;

import java.util.ArrayList;
import java.util.List;

final class CityFilterTextWatcher implements TextWatcher {

    final ChoiceCityActivity activity;

    CityFilterTextWatcher(ChoiceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(
            @SuppressWarnings("unused") Editable s) {
    }

    @Override
    public final void beforeTextChanged(
            @SuppressWarnings("unused") CharSequence s,
            @SuppressWarnings("unused") int start,
            @SuppressWarnings("unused") int count,
            @SuppressWarnings("unused") int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s,
            @SuppressWarnings("unused") int start,
            @SuppressWarnings("unused") int before,
            @SuppressWarnings("unused") int count) {
        // Clearing the field returns to the hot-city view and skips the search entirely.
        if (TextUtils.isEmpty(s)) {
            activity.hotCityLayoutWrapper.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.GONE);
            return;
        }

        try {
            // Both lists are fetched again from CityDataLoader on every keystroke. Hot cities are
            // added first, so they lead the match order, and a city in both lists is matched
            // twice.
            List<Route> hotCityList = CityDataLoader.getInstance(activity)
                    .getHotCities();
            List<Route> letterCityList = CityDataLoader.getInstance(activity)
                    .getCities();
            List<Route> totalCityList = new ArrayList<>();
            totalCityList.addAll(hotCityList);
            totalCityList.addAll(letterCityList);

            // filter city list with the input
            List<Route> matchList = new ArrayList<>();
            for (Route city : totalCityList) {
                // Matching is a case-sensitive substring test anywhere in the name: typing "an"
                // keeps every name that has "an" at any position.
                if (city.getName().indexOf(s.toString()) >= 0) {
                    matchList.add(city);
                }
            }

            if (matchList.size() <= 0) {
                activity.noMessageView.setVisibility(View.VISIBLE);
                activity.searchCityLayout.setVisibility(View.GONE);
            } else {
                activity.noMessageView.setVisibility(View.GONE);
                activity.searchCityLayout.setVisibility(View.VISIBLE);
                activity.fillCityGrid(matchList, activity.searchCityLayout);
            }

            // Whatever the match count, the search panel replaces the hot-city panel; an exception
            // thrown earlier skips this switch.
            activity.hotCityLayoutWrapper.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
