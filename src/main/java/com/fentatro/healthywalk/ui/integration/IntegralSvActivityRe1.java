package com.fentatro.healthywalk.ui.integration;

/**
 * Booking screen for the 2000-credit service: care at a Chinese medicine hospital (type "1").
 */
public class IntegralSvActivityRe1 extends IntegralSvActivityRe3 {

	public IntegralSvActivityRe1() {
		// The fields are set in the constructor, so they are ready before any lifecycle method
		// runs.
		hospitalType = "1";
		serviceName = "中医理疗";
	}
}
