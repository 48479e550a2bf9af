// Stand-in for AMapLocationListener (obfuscated e) of the AMap location SDK (not served by any
// registry).
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
	/** onLocationChanged(AMapLocation) */
	void a(AMapLocation location);
}
