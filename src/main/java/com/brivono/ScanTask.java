/*
 * Timer task that asks WifiManager to start a scan, but only while ScanGate.enabled is set and the
 * manager exists.
 */
package com.brivono;

import java.util.TimerTask;

final class ScanTask extends TimerTask {
	private ScanHolder owner;

	ScanTask(final ScanHolder holder) {
		owner = holder;
	}

	@Override
	public final void run() {
		try {
			if (ScanGate.enabled && owner.controller.wifiManager != null)
				owner.controller.wifiManager.startScan();
		} catch (Exception ex) {
			;
		}
	}
}
