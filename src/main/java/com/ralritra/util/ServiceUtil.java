package com.ralritra.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 服务是否在运行
 */
public class ServiceUtil {
    /**
     * Matches the full class name exactly; a running service in any process counts. Returns false
     * when none matches.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
