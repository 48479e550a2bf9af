/*
 * Hosts a LocationController's location callbacks on a dedicated Looper thread. It publishes the
 * looper on the controller, registers a GpsListener for GPS status and NMEA, and builds a
 * ProviderRelay. It then subscribes the passive provider and blocks in Looper.loop().
 */
package com.brivono;

import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

final class LocationThread extends Thread {
	final LocationController manager;

	LocationThread(final LocationController controller, final String name) {
		super(name);
		manager = controller;
	}

	@Override
	public final void run() {
		try {
			Looper.prepare();
			manager.looper = Looper.myLooper();
			manager.gpsListener = new GpsListener(manager);
			try {
				manager.locationManager.addGpsStatusListener(manager.gpsListener);
				manager.locationManager.addNmeaListener(manager.gpsListener);
			} catch (Exception ex) {
				;
			}
			manager.providerRelay = new ProviderRelay(this);

			final List<String> providers = manager.locationManager.getAllProviders();
			if (providers != null && providers.contains(LocationManager.GPS_PROVIDER) && (providers.contains(LocationManager.PASSIVE_PROVIDER))) {
				;
			}

			try {
				// Works only because Looper.prepare ran first on this thread, which then delivers
				// the updates; 1000 ms is the minimum-interval hint.
				manager.locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, LocationController.minDistance, manager.locationListener);
			} catch (Exception ex) {
				;
			}

			Looper.loop();
		} catch (Exception ex) {
			;
		}
	}
}
