/*
 * Turns step sensor events into single-step calls to countSteps, which notifies the registered
 * StepListeners and runs side tasks for each step. onSensorChanged handles two sensor types. For
 * the cumulative counter, it subtracts the previous total and calls countSteps once per new step.
 * For the detector, each event with value 1 counts as one step. countSteps refreshes the home
 * screen when it is in front, updates stored flags while the screen is off, and saves tracking
 * data. It also launches BackGroundActivity once the stored record time is more than a day old.
 * countSteps reads the context, which only the one-argument constructor sets.
 */
package com.ralritra.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Log;

import com.fentatro.healthywalk.step.StepListener;
import com.fentatro.healthywalk.step.StepSource;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.BackGroundActivity;
import com.fentatro.healthywalk.util.ActivityCollecor;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;

import java.util.ArrayList;
import java.util.Date;

/**
 * Detects steps and notifies all listeners (that implement StepListener).
 */
public class StepCounter implements StepSource {
    private  Context context;
    /**
     * Listeners are kept in registration order, duplicates are allowed, and no method here removes
     * them.
     */
    private ArrayList<StepListener> listeners = new ArrayList<StepListener>();
    private final String logTag="TestStepUtils";
    /**
     * A value of 0 means no total has been seen yet, so the first counter event only sets the
     * baseline.
     */
    private float lastStepCounterValue=0;
    private float stepDetectorCount;
    public StepCounter(){

    }
    private void setStepCounterValue(float StepCounterValue) {
        this.stepCounterValue = StepCounterValue;
    }
    private float stepCounterValue;
    public StepCounter(Context context) {
        super();
        this.context=context;
        LogUtils.E(logTag+"_TestStepUtils","TestStepUtils构造方法执行了");

    }
    @Override
    public void onStepsUpdated(float fSteps) {
    }

    public void countSteps(int numSteps) {

        // All listeners get onStepsDetected before any listener gets onStepCounted. onStepCounted
        // is always passed 1, whatever numSteps is.
        for (StepListener listener : listeners)
            listener.onStepsDetected(numSteps);
        // The body below runs once per listener. With two listeners, the home refresh, the flag
        // update and the save each run twice per step.
        for (StepListener listener : listeners) {
            listener.onStepCounted(1);
            // A failure anywhere in this block is swallowed and only skips the rest of the block
            // for the current listener.
            try {
                if (A1_HomeActivity.instance != null) {
                    //说明是主界面可以直接参与
                    if (DeviceStateUtil.isTopActivity(context, A1_HomeActivity.instance.getClass().getName())) {
                        A1_HomeActivity.instance.refreshStepView();
                    }
                }
                SysConfig config = SysConfig.getConfig(context);
                if(!DeviceStateUtil.isScreenOn(context)){
                    int has_step_flag_int = DoNumberUtil.intNullDowith(config.getCustomConfig("has_step_flag", "-2"));

                    // This applies while the screen is off, has_step is "0" and has_step_flag is
                    // below 1. Each run raises has_step_flag2 by one, starting from its default of
                    // -20, so after 21 runs it reaches 1. The 22nd run then sets has_step_flag and
                    // has_step to "1", which ends this branch.
                    if(config.getCustomConfig("has_step", "0").equals("0")&&has_step_flag_int<1){
                        int has_step_flag2_int = DoNumberUtil.intNullDowith(config.getCustomConfig("has_step_flag2", "-20"));
                        if(has_step_flag2_int<1){
                            has_step_flag2_int = has_step_flag2_int +1;
                            config.setCustomConfig("has_step_flag2",has_step_flag2_int + "");
                        }else {
                            config.setCustomConfig("has_step_flag","1");
                            config.setCustomConfig("has_step", "1");
                        }
                    }
                }

                Log.i("test","保存数据,上面是将跑步数据临时存储");
                AppInfoUtil.Care101_Interface_saveAccessTrackingJiBu(context);



            }catch (Exception e){}
        }
        // This runs once per countSteps call, after all listeners, and any exception inside it is
        // ignored.
        try {
            LogUtils.E(logTag+"_onSensorChanged","开始计步了");
            SysConfig sysConfig=SysConfig.getConfig(context);
            // When has_record_time was never stored, the default from DateUtil.getStartDateStr is
            // used. It is parsed with the pattern on the next line.
            String dateStr1=sysConfig.getCustomConfig("has_record_time", DateUtil.getStartDateStr());
            LogUtil.e("dateStr1="+dateStr1);
            Date starDate= DateUtil.getDate("yyyy-MM-dd HH:mm:ss",dateStr1);
            // More than one day since has_record_time: the time is reset and
            // BackGroundActivity is launched.
            long days= DateUtil.dateDiff(DateUtil.DAY,starDate,new Date());
            if(days>1){
                sysConfig.setCustomConfig("has_record_time", DateUtil.getNow());
                context.startActivity(new Intent(context,BackGroundActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ActivityCollecor.getQuActivity("BackGroundActivity");
            }
        }catch (Exception e){

        }
    }
    @Override
    public void addStepListener(StepListener sl) {
        Log.i("stepdetector", "StepDetector中 addStepListener（）---> ");
        listeners.add(sl);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        LogUtils.E(logTag+"_oTestStepUtils_onAccuracyChangednAccuracyChanged","sensor:"+sensor.getName()+"i:"+i);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Serializes event handling on this instance, so the baseline is read and updated
        // together.
        synchronized (this) {
            LogUtils.E(logTag+"_onSensorChanged","调用了");
            if(sensorEvent.sensor.getType()==Sensor.TYPE_STEP_COUNTER){
                setStepCounterValue(sensorEvent.values[0]);
                // A total of zero is ignored entirely and leaves the baseline unchanged.
                if(sensorEvent.values[0]>0){
                    //说明是TYPE_STEP_COUNTER计步
                    // The first total only sets the baseline: it holds the steps since boot.
                    int step = lastStepCounterValue==0 ? 0 : (int)(sensorEvent.values[0]-lastStepCounterValue);
                    // For example, going from 1000 to 1003 gives three calls to countSteps(1). A
                    // total below the baseline gives a negative step and no count, but the
                    // baseline still moves to the new total.
                    if(step>0){
                        for(int i=0;i<step;i++){
                            //根据当前计步的步数循环相应的次数


                            //记录步数值
                            countSteps(1);
                        }
                    }
                    lastStepCounterValue=sensorEvent.values[0];
                }
                LogUtils.E(logTag+"_onSensorChanged","sensorEvent.values[0]:"+sensorEvent.values[0]);
            }else if(sensorEvent.sensor.getType()==Sensor.TYPE_STEP_DETECTOR){
                // The detector reports 1.0 for each step; any other value is ignored.
                if (sensorEvent.values[0] == 1.0) {

                    //事件触发一次算一步
                    stepDetectorCount+=1;
                    countSteps(1);
                }
                LogUtils.E(logTag+"_onSensorChanged","mDetector:"+stepDetectorCount);
            }

            LogUtils.E(logTag+"_ALL","mDetector:ALL");
        }
    }
}
