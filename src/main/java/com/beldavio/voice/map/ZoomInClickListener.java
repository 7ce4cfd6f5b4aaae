/*
 * Zooms the map in one level on click; any exception from the map controller is ignored.
 */
package com.beldavio.voice.map;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {

    final LeheMapView mapView;
    ZoomInClickListener(LeheMapView mapView) {
        this.mapView = mapView;
    }

    public final void onClick(View v) {
        try {
            mapView.getController().zoomIn();
        } catch (Exception e) {

        }
    }
}
