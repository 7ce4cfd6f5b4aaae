// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: turns points into screen pixels
// around the map's centre (Mercator, 256-pixel tiles at the zoom level) and back.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, mapView.getZoomLevel());
	}

	private double worldX(double lonDeg) {
		return (lonDeg + 180) / 360 * worldSize();
	}

	private double worldY(double latDeg) {
		double s = Math.sin(Math.toRadians(latDeg));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
	}

	public Point toPixels(GeoPoint point, Point out) {
		GeoPoint c = mapView.getController().center;
		if (out == null)
			out = new Point();
		out.x = (int) Math.round(worldX(point.getLongitudeE6() / 1E6) - worldX(c.getLongitudeE6() / 1E6)) + mapView.getWidth() / 2;
		out.y = (int) Math.round(worldY(point.getLatitudeE6() / 1E6) - worldY(c.getLatitudeE6() / 1E6)) + mapView.getHeight() / 2;
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.getController().center;
		double wx = worldX(c.getLongitudeE6() / 1E6) + x - mapView.getWidth() / 2;
		double wy = worldY(c.getLatitudeE6() / 1E6) + y - mapView.getHeight() / 2;
		double lon = wx / worldSize() * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldSize() / 40075016.686);
	}
}
