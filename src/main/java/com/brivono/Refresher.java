/*
 * Forwards refresh() to the controller's requestLocation, ignoring any exception it throws.
 */
package com.brivono;

public class Refresher {
	final LocationController manager;

	Refresher(final LocationController controller) {
		manager = controller;
	}

	public void refresh() {
		try {
			manager.requestLocation();
		} catch (Exception ex) {
			;
		}
	}
}
