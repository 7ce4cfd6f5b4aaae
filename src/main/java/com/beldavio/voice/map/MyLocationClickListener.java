/*
 * Forwards a click on the location button to the map's MapListener.onMapLoaded, and does nothing
 * when no listener is set.
 */
package com.beldavio.voice.map;

import android.view.View;

final class MyLocationClickListener implements View.OnClickListener {

    final LeheMapView mapView;
    MyLocationClickListener(LeheMapView mapView) {
        this.mapView = mapView;
    }

    public final void onClick(View v) {
        
        if(mapView.listener != null)
        	mapView.listener.onMapLoaded();
    }
}
