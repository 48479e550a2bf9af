/*
 * Copies telephony callbacks into shared CellTracker fields: the cell location with its arrival
 * time, the in-service flag with MCC/MNC split from the SIM operator, and signal strength in dBm.
 */
package com.brivono;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class PhoneSignalListener extends PhoneStateListener {
	private CellTracker owner;

	private PhoneSignalListener(final CellTracker tracker) {
		owner = tracker;
	}

	PhoneSignalListener(final CellTracker tracker, final byte marker) {
		this(tracker);
	}

	@Override
	public final void onCellLocationChanged(final CellLocation location) {
		try {
			owner.lastCellTime = System.currentTimeMillis();
			owner.cellLocation = location;

			super.onCellLocationChanged(location);
		} catch (Exception ex) {
			;
		}
	}

	@Override
	public final void onServiceStateChanged(final ServiceState serviceState) {
		try {
			if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
				owner.inService = true;

				// If the split or parse throws, the outer catch leaves inService already true and
				// mcc/mnc at their previous values.
				final String[] ss = CellTracker.getOperatorCodes(owner.simOperator);
				owner.mcc = Integer.parseInt(ss[0]);
				owner.mnc = Integer.parseInt(ss[1]);
			} else {
				owner.inService = false;
			}

			super.onServiceStateChanged(serviceState);
		} catch (Exception ex) {
			;
		}
	}

	@Override
	public final void onSignalStrengthsChanged(final SignalStrength signalStrength) {
		try {
			// CDMA reports dBm directly, so no conversion is applied.
			if (owner.isCdma) {
				owner.signalDbm = signalStrength.getCdmaDbm();
			} else {
				// GSM 信号等级 (0-31, 99 为未知) 换算为 dBm
				owner.signalDbm = signalStrength.getGsmSignalStrength();
				// 99 maps to -1; otherwise dBm = 2*level - 113, so 15 gives -83 and 31 gives -51.
				if (owner.signalDbm == 99)
					owner.signalDbm = -1;
				else
					owner.signalDbm = 2 * owner.signalDbm - 113;
			}

			super.onSignalStrengthsChanged(signalStrength);
		} catch (Exception ex) {
			;
		}
	}
}
