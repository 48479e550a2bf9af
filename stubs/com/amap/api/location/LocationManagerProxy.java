// Stand-in for LocationManagerProxy (obfuscated f) of the AMap location SDK (not served by any
// registry): hands the requests on to Android's LocationManager and reports each fix as an
// AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class f {
	private final Context context;
	private final LocationManager manager;
	private final Map<e, LocationListener> relays = new HashMap<e, LocationListener>();

	private f(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** getInstance */
	public static f a(Context context) {
		return new f(context.getApplicationContext());
	}

	/** requestLocationData; "lbs" (AMap's network fix) is Android's network provider. */
	public void a(String provider, long minTime, float minDistance, final e listener) {
		LocationListener relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.a(new AMapLocation(context, location));
			}
		};
		try {
			manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
					minTime, minDistance, relay, Looper.getMainLooper());
			relays.put(listener, relay);
		} catch (RuntimeException ex) {
			// No permission or no such provider: like the SDK, no fixes arrive.
			Log.w("LocationManagerProxy", "no location updates: " + ex);
		}
	}

	/** removeUpdates */
	public void a(e listener) {
		LocationListener relay = relays.remove(listener);
		if (relay != null) {
			manager.removeUpdates(relay);
		}
	}

	/** destroy */
	public void a() {
		for (LocationListener relay : relays.values()) {
			manager.removeUpdates(relay);
		}
		relays.clear();
	}
}
