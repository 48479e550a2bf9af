/*
 * StepService implements this; it records steps only in onStepCounted.
 */
package com.fentatro.healthywalk.step;

/**
 * 计步回调：检测到的步数与计入的步数
 */
public interface StepListener {
	void onStepsDetected(int numSteps);

	void onStepCounted(int numSteps);
}
