// Stand-in for AMap of the AMap 2D map SDK: holds the camera and the markers and lines that its
// MapView draws.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView view;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	LatLng target = new LatLng(0, 0);
	float zoom = 10;
	/** When set, the view shows this box instead of target and zoom. */
	LatLngBounds bounds;
	int padding;

	AMap(MapView view) {
		this.view = view;
	}

	/**
	 * Returns void here; the real AMap returns the added Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
		view.invalidate();
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.bounds != null) {
			bounds = update.bounds;
			padding = update.padding;
		}
		if (update.target != null) {
			target = update.target;
			bounds = null;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
			bounds = null;
		}
		view.invalidate();
	}
}
