// Stand-in for LatLng of the AMap 2D map SDK (its map reaches outside hosts, see BUILD-NOTES).
package com.amap.api.maps2d.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
