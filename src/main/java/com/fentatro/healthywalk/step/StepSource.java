/*
 * Declares a sensor listener that takes float step updates and accepts StepListener registrations.
 */
package com.fentatro.healthywalk.step;

import android.hardware.SensorEventListener;

/**
 * 步数来源：传感器监听并通知 StepListener
 */
public interface StepSource extends SensorEventListener {
	void onStepsUpdated(float fSteps);

	void addStepListener(StepListener sl);
}
