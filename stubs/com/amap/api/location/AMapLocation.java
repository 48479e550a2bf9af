// Stand-in for AMapLocation of the AMap location SDK (not served by any registry): an Android
// Location whose city comes from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

public class AMapLocation extends Location {
	private final Context context;

	public AMapLocation(Context context, Location location) {
		super(location);
		this.context = context;
	}

	/** The locality Geocoder gives for this fix, or null. */
	public String getCity() {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			// Looked up on each call here; AMap returns the city that came with the fix.
			List<Address> addresses = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}
