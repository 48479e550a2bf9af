package com.fentatro.healthywalk.ui.integration;

/**
 * Booking screen for the 850-credit service: a health check at a general hospital (type "0").
 */
public class IntegralSvActivityRe extends IntegralSvActivityRe3 {

	public IntegralSvActivityRe() {
		// The fields are set in the constructor, so they are ready before any lifecycle method
		// runs.
		hospitalType = "0";
		serviceName = "体检";
	}
}
