/*
 * Returns true only when the device lists both a step counter and a step detector sensor. A null
 * SensorManager gives false.
 */
package com.ralritra.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 判断硬件是否有计步传感器
 *
 */
 public class SensorSupportUtil {

    public static boolean hasStepSensors(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            boolean hasStepCounter = !sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER).isEmpty();
            boolean hasStepDetector = !sensorManager.getSensorList(Sensor.TYPE_STEP_DETECTOR).isEmpty();
            // A device with only one of the two sensor types returns false.
            return hasStepCounter && hasStepDetector;
        }

        return false;
    }


}
