// Stand-in for MapView of the AMap 2D map SDK (the real one loads tiles from outside hosts): a
// plain View that draws its map's lines and markers, projected plainly around the camera.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.List;

/**
 * Projects degrees linearly onto pixels rather than by the Mercator projection of AMap's own view,
 * and draws only lines and red marker dots on a plain fill.
 */
public class MapView extends View {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double centerLat, centerLng, pixelsPerDegree;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Empty here, unlike the SDK, whose view needs these calls to manage its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE6ECE3);
		// Web-map scale: 256 pixels span the world at zoom 0, doubling with each level.
		pixelsPerDegree = 256 * Math.pow(2, map.zoom) / 360;
		centerLat = map.target.latitude;
		centerLng = map.target.longitude;
		if (map.bounds != null) {
			LatLng sw = map.bounds.southwest, ne = map.bounds.northeast;
			centerLat = (sw.latitude + ne.latitude) / 2;
			centerLng = (sw.longitude + ne.longitude) / 2;
			double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
			int room = Math.min(getWidth(), getHeight()) - 2 * map.padding;
			if (span > 0 && room > 0) {
				pixelsPerDegree = room / span;
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		for (PolylineOptions line : map.polylines) {
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			List<LatLng> points = line.getPoints();
			for (int i = 1; i < points.size(); i++) {
				canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		float radius = 6 * getResources().getDisplayMetrics().density;
		for (MarkerOptions marker : map.markers) {
			if (marker.getPosition() != null) {
				canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), radius, paint);
			}
		}
	}

	private float x(LatLng point) {
		return (float) (getWidth() / 2 + (point.longitude - centerLng) * pixelsPerDegree);
	}

	private float y(LatLng point) {
		return (float) (getHeight() / 2 - (point.latitude - centerLat) * pixelsPerDegree);
	}
}
