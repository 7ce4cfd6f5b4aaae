/*
 * Zooms the map out one level on click; any exception from the map controller is ignored.
 */
package com.beldavio.voice.map;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {
    
    final LeheMapView mapView;
    ZoomOutClickListener(LeheMapView mapView) {
        this.mapView = mapView;
    }

    public final void onClick(View v) {
        try {
            mapView.getController().zoomOut();
        } catch (Exception e) {

        }
    }
}
