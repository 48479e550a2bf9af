// Stand-in for AMapLocationListener of the AMap location SDK (not served by any registry).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
