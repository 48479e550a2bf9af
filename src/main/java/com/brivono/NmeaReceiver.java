/*
 * Keeps only the newest NMEA sentence and its timestamp on the CellTracker, overwriting both on
 * every callback; the byte-marker constructor just delegates.
 */
package com.brivono;

import android.location.GpsStatus;

final class NmeaReceiver implements GpsStatus.NmeaListener {
	private CellTracker owner;

	private NmeaReceiver(final CellTracker tracker) {
		owner = tracker;
	}

	NmeaReceiver(final CellTracker tracker, final byte marker) {
		this(tracker);
	}

	@Override
	public final void onNmeaReceived(final long timestamp, final String nmeaSentence) {
		try {
			owner.nmeaTime = timestamp;
			owner.nmeaSentence = nmeaSentence;
		} catch (Exception ex) {
			;
		}
	}
}
