/*
 * Builds and stores user access-tracking records (operation code, user id, time and a spare info
 * string) through UsrAccessTrackingDao, and reads back a user's records after a given time. Every
 * writer takes a device code from SysConfig, falls back to the Wi-Fi MAC address and then to an
 * MD5 of the current time, and saves the code back so later records reuse it. setSpareInfo
 * finishes each spare string with a step-sensor flag. The two step-time writers each record at
 * most once per ten-minute window, and each keeps its own timestamp key in SysConfig.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrAccessTrackingDao;
import com.fentatro.healthywalk.entity.UsrAccessTracking;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.MD5Util;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WifiManagerUtil;
import com.ralritra.util.SensorSupportUtil;
import com.j256.ormlite.dao.Dao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UsrAccessTrackingRepository {
    private Context context;
    private UsrAccessTrackingDao usrAccessTrackingDao;

    public UsrAccessTrackingRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrAccessTracking, Integer> dao = DataHelper.getDataHelper(context).getUsrAccessTrackingDao();
        usrAccessTrackingDao = new UsrAccessTrackingDao(dao);
    }

    // 获取用户指定时间后埋藏点
    public List<UsrAccessTracking> getAccessTrackingsAfter(int userSysId, Date opTime) {
        // A null opTime becomes ten years before now, so a caller with no previous time gets every
        // record from the last decade.
        if (opTime == null) {
            opTime = DateUtil.dateAdd(Calendar.YEAR, -10, new Date());
        }
        return usrAccessTrackingDao.getUsrAccessTrackingGtDate(userSysId, opTime);
    }

    public void saveSyncTracking(int userSysId) {
        //保存记步状态记录
        UsrAccessTracking usrAccessTracking = new UsrAccessTracking();
        usrAccessTracking.setUserID(userSysId);
        // The code "IS_JIBU" marks a step-status record; here the step text below is always one of
        // two values, while in the throttled writers it may be empty.
        usrAccessTracking.setOperationID("IS_JIBU");

        SysConfig sc = SysConfig.getConfig(context);
        String deviceCode = sc.getCustomConfig("config_deviceCode", "");
        if (BaseUtil.isSpace(deviceCode)) {
            deviceCode = WifiManagerUtil.getLocalMacAddress(context);
        }
        if (BaseUtil.isSpace(deviceCode)) {
            deviceCode = MD5Util.encode(DoNumberUtil.LonToStr(new Date().getTime())); // 使用系统时间生成一个MD5码
        }
        sc.setCustomConfig("config_deviceCode", deviceCode);

        String has_stepStr = "";
        if (sc.getCustomConfig("has_step", "0").equals("1")) {
            has_stepStr = "记步";
        } else {
            has_stepStr = "不记步";
        }
        // The spare string takes the form device&version&model&step&sensor&, for example
        // "D1&2.3&M1&记步&hs_sensor&" once setSpareInfo has appended the sensor flag.
        setSpareInfo(usrAccessTracking, deviceCode + "&" + AppInfoUtil.getAppVersionName(context) + "&" + Build.MODEL + "&" + has_stepStr + "&");

        usrAccessTracking.setOperationTime(new Date());
        usrAccessTrackingDao.save(usrAccessTracking);
    }

    public void saveAccessTracking(int userSysId, String operationCode) {
        //建立一个用户埋藏点记录
        UsrAccessTracking usrAccessTracking = new UsrAccessTracking();
        usrAccessTracking.setUserID(userSysId);

        SysConfig sc = SysConfig.getConfig(context);
        String deviceCode = sc.getCustomConfig("config_deviceCode", "");
        if (BaseUtil.isSpace(deviceCode)) {
            deviceCode = WifiManagerUtil.getLocalMacAddress(context);
        }
        if (BaseUtil.isSpace(deviceCode)) {
            deviceCode = MD5Util.encode(DoNumberUtil.LonToStr(new Date().getTime())); // 使用系统时间生成一个MD5码
        }
        sc.setCustomConfig("config_deviceCode", deviceCode);

        setSpareInfo(usrAccessTracking, deviceCode + "&" + AppInfoUtil.getAppVersionName(context) + "&" + Build.MODEL + "&");

        // On the very first call the stored model is "", so the step settings are reset then as
        // well. The reset runs after the spare string is built, and this record has no step field
        // anyway.
        String oldModel = sc.getCustomConfig("phone_model", "");
        if (!Build.MODEL.equals(oldModel)) {
            sc.setCustomConfig("phone_model", Build.MODEL);//如果换了机型，就重置记步相关配置
            sc.setCustomConfig("has_step", "0");
            sc.setCustomConfig("has_step_flag", "-2");
            sc.setCustomConfig("has_step_flag2", "-20");
        }

        usrAccessTracking.setOperationID(operationCode);
        usrAccessTracking.setOperationTime(new Date());
        usrAccessTrackingDao.save(usrAccessTracking);

    }

    /**
     * Appends "hs_sensor" or "no_sensor" plus a trailing "&", chosen by
     * SensorSupportUtil.hasStepSensors, so every spare string ends with the sensor field and a
     * separator.
     */
    public void setSpareInfo(UsrAccessTracking usrAccessTracking, String spare) {
        String sensorFlag = SensorSupportUtil.hasStepSensors(context) ? "hs_sensor" : "no_sensor";
        usrAccessTracking.setSpare(spare + sensorFlag + "&");
    }

    public boolean recordStepTime1IfDue() {
        boolean result = false;  //true 表示已保存记录
        SysConfig sc = SysConfig.getConfig(context);
        // A user id of 0 skips the whole method, and it returns false.
        int userSysId = sc.getUserID_();
        if (userSysId != 0) {
            // The default from DateUtil.getStartDateStr applies when the key was never set;
            // whatever is stored must parse with the yyyy-MM-dd HH:mm:ss pattern on the next line.
            String dateStr1 = sc.getCustomConfig("has_step_record_time1", DateUtil.getStartDateStr());

            LogUtil.e("dateStr1=" + dateStr1);
            // More than 10 minutes must have passed: a difference of 10 skips, 11 records. The
            // timestamp is updated before the save, so even a failed save waits a full window
            // before the next try.
            if (DateUtil.dateDiff(Calendar.MINUTE, DateUtil.getDate("yyyy-MM-dd HH:mm:ss", dateStr1), new Date()) > 10) {
                sc.setCustomConfig("has_step_record_time1", DateUtil.getNow());
                //每10分钟保存一下这个通知
                //建立一个用户埋藏点记录
                UsrAccessTracking usrAccessTracking = new UsrAccessTracking();
                usrAccessTracking.setUserID(userSysId);
                usrAccessTracking.setOperationID("JIBU_TIME1");

                String deviceCode = sc.getCustomConfig("config_deviceCode", "");
                if (BaseUtil.isSpace(deviceCode)) {
                    deviceCode = WifiManagerUtil.getLocalMacAddress(context);
                }
                if (BaseUtil.isSpace(deviceCode)) {
                    deviceCode = MD5Util.encode(DoNumberUtil.LonToStr(new Date().getTime())); // 使用系统时间生成一个MD5码
                }
                sc.setCustomConfig("config_deviceCode", deviceCode);

                // Unlike saveSyncTracking, a non-step state leaves this field empty, which gives
                // spare strings like "D1&2.3&M1&&no_sensor&".
                String has_stepStr = "";
                if (sc.getCustomConfig("has_step", "0").equals("1")) {
                    has_stepStr = "记步";
                }
                setSpareInfo(usrAccessTracking, deviceCode + "&" + AppInfoUtil.getAppVersionName(context) + "&" + Build.MODEL + "&" + has_stepStr + "&");
                usrAccessTracking.setOperationTime(new Date());
                usrAccessTrackingDao.save(usrAccessTracking);

                // True means a record was built and handed to the DAO; the DAO's save result is
                // not checked.
                result = true;
            }
        }
        return result;
    }

    /**
     * Follows the same flow as recordStepTime1IfDue, but with its own timestamp key and the code
     * "JIBU_TIME", so the two windows run independently. It logs the save result instead of
     * returning it.
     */
    public void recordStepTimeIfDue() {
        SysConfig sc = SysConfig.getConfig(context);
        int userSysId = sc.getUserID_();
        if (userSysId != 0) {
            String dateStr = sc.getCustomConfig("has_step_record_time", DateUtil.getStartDateStr());

            LogUtil.e("dateStr=" + dateStr);
            if (DateUtil.dateDiff(Calendar.MINUTE, DateUtil.getDate("yyyy-MM-dd HH:mm:ss", dateStr), new Date()) > 10) {
                sc.setCustomConfig("has_step_record_time", DateUtil.getNow());
                //每10分钟保存一下这个通知
                //建立一个用户埋藏点记录
                UsrAccessTracking usrAccessTracking = new UsrAccessTracking();
                usrAccessTracking.setUserID(userSysId);
                usrAccessTracking.setOperationID("JIBU_TIME");

                String deviceCode = sc.getCustomConfig("config_deviceCode", "");
                if (BaseUtil.isSpace(deviceCode)) {
                    deviceCode = WifiManagerUtil.getLocalMacAddress(context);
                }
                if (BaseUtil.isSpace(deviceCode)) {
                    deviceCode = MD5Util.encode(DoNumberUtil.LonToStr(new Date().getTime())); // 使用系统时间生成一个MD5码
                }
                sc.setCustomConfig("config_deviceCode", deviceCode);

                String has_stepStr = "";
                if (sc.getCustomConfig("has_step", "0").equals("1")) {
                    has_stepStr = "记步";
                }
                setSpareInfo(usrAccessTracking, deviceCode + "&" + AppInfoUtil.getAppVersionName(context) + "&" + Build.MODEL + "&" + has_stepStr + "&");
                usrAccessTracking.setOperationTime(new Date());

                boolean isSuccessful = usrAccessTrackingDao.save(usrAccessTracking);
                Log.i("test", "saveUsrAccessTrackingJiBu 不存数据是否成功： " + isSuccessful);
            }
        }
    }
}
