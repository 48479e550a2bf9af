/*
 * Two checks of device state: whether the screen is on, read through PowerManager, and whether a
 * given activity class is on top of the most recent task.
 */
package com.ralritra.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.List;

/**
 *获取手机的亮屏状态
 */
public class DeviceStateUtil {

    /** 亮屏 */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        return screenOn;
    }

    /** 判断是否显示主界面 */
    public static boolean isTopActivity(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched, and only its top activity is compared. Since API
        // 21, getRunningTasks may return only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
        if (task != null && task.size() > 0) {
            String activityName = task.get(0).topActivity.getClassName();

            if (className.equals(activityName)) return true;
        }
        return false;
    }

}
