/*
 * Calls reportPosition once per pollInterval ms while the controller's running flag is set; the
 * flag is checked only between sleeps, so stopping can take up to one interval.
 */
package com.brivono;

public final class PollThread extends Thread {
	private LocationController manager;

	PollThread(final LocationController controller) {
		manager = controller;
	}

	@Override
	public final void run() {
		try {
			while (manager.running) {
				LocationController.reportPosition(manager, manager.pollHandle, 1, System.currentTimeMillis());

				try {
					Thread.sleep(manager.pollInterval);
				} catch (Exception ex) {
					;
				}
			}
		} catch (Exception ex) {
			;
		}
	}
}
