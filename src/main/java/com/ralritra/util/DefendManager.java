/*
 * Starts and stops the app's background services depending on a stored switch and a login token.
 * isPermanentWorking reads both values from SysConfig. startServices acts only when that check
 * returns true, and it picks the service set by API level: MyJobService from 21 on, and CService
 * below 21. stopServices uses the same split by API level but does not check the switch.
 * startStepService starts StepService only when it is not already running.
 */
package com.ralritra.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fentatro.healthywalk.awaken.CService;
import com.fentatro.healthywalk.service.LocalService;
import com.fentatro.healthywalk.service.MyJobService;
import com.fentatro.healthywalk.service.RemoteService;
import com.fentatro.healthywalk.step.StepService;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;

public class DefendManager {
    private DefendManager() {
    }

    private static DefendManager instance = null;

    public static DefendManager getInstance() {
        if (instance == null) {
            instance = new DefendManager();
        }
        return instance;
    }

    public static boolean isPermanentWorking(Context context) {
        SysConfig config = SysConfig.getConfig(context);

        //按照本地保存的字段，判断是否前端打开服务
        String strWalk = config.getCustomConfig(
                "WalkSwitch", "1");//兼容传入开关，大部分都是启动的

        LogUtils.E("DefendManager_isPermanentWorking", "walk" + ":" + strWalk + ":" + "+" + System.currentTimeMillis());
        String str_token = config.getToken();
        LogUtils.E("DefendManager_isPermanentWorking", "str_token" + ":" + str_token);

        // Both conditions must hold: the token must be non-blank after trimming, and the switch
        // must be exactly "1". For example, a token of " " or a switch of "0" returns false.
        if (config != null && !str_token.trim().equals("")&&strWalk.equals("1")) {
            LogUtils.E("DefendManager_isPermanentWorking", "return:" + true);
            return true;
        } else {
            LogUtils.E("DefendManager_isPermanentWorking", "return:" + false);
            return false;
        }
    }

    public void startServices(Context context) {
        if (isPermanentWorking(context)) {
            if(Build.VERSION.SDK_INT >=21){
                context.startService(new Intent(context, LocalService.class));
                context.startService(new Intent(context, RemoteService.class));
                context.startService(new Intent(context, MyJobService.class));
            }else {
                context.startService(new Intent(context, CService.class));
                context.startService(new Intent(context, LocalService.class));
                context.startService(new Intent(context, RemoteService.class));
            }
        }

    }
    public void stopServices(Context context){
        // Any exception from stopService is swallowed. Once one call throws, the services after it
        // in the list are not stopped.
        try {
            if(Build.VERSION.SDK_INT >=21) {
                context.stopService(new Intent(context, MyJobService.class));
                context.stopService(new Intent(context, LocalService.class));
                context.stopService(new Intent(context, RemoteService.class));
            }else{
                context.stopService(new Intent(context, CService.class));
                context.stopService(new Intent(context, LocalService.class));
                context.stopService(new Intent(context, RemoteService.class));
            }
        }catch (Exception e){}
    }

    public void startStepService(Context context){
        // The running check matches a fully qualified class name string, so this string must be
        // updated if StepService is moved or renamed.
        if(!ServiceUtil.isServiceRunning(context, "com.fentatro.healthywalk.step.StepService")) {
            context.startService(new Intent(context, StepService.class));
        }


        LogUtils.E("DefendManager_initDoSomethionLong", "isrunday为默认开启");
    }

}
