package com.beldavio.voice.activities;

import android.view.View;

/**
 * 关闭切换城市项监听
 * 
 */
final class SelectCityCloseListener implements View.OnClickListener {
    final SelectCityActivity activity;

    SelectCityCloseListener(SelectCityActivity selectCityActivity) {
        activity = selectCityActivity;
    }

    @Override
    public final void onClick(View v) {
        // Closes without touching LeheApplication.currentCity, keeping the previous city.
        activity.finish();
    }
}
