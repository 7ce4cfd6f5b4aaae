// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: holds the map's centre and zoom.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint(39904200, 116407400);
	int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int level) {
		zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, level));
		mapView.requestLayout();
		mapView.invalidate();
		return zoom;
	}

	public boolean zoomIn() {
		int before = zoom;
		return setZoom(zoom + 1) != before;
	}

	public boolean zoomOut() {
		int before = zoom;
		return setZoom(zoom - 1) != before;
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}
}
