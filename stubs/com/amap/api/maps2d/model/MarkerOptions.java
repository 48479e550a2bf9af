// Stand-in for MarkerOptions of the AMap 2D map SDK: where a marker goes.
package com.amap.api.maps2d.model;

public class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
