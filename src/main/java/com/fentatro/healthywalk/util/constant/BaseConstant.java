/*
 * Holds string constants that name keys for step-reminder, alarm, sync-time, height and weight,
 * purchase and walk-switch values; each is a compile-time constant, so changing a value changes
 * the key every reader uses.
 */
package com.fentatro.healthywalk.util.constant;

public class BaseConstant {
    public static final String BUYSUCCESS = "buySuccess";
    public static final String CLOCK_TOGGLE = "CLOCK_TOGGLE";
    public static final String LAST_ALARM_TIME = "LastUserAlarmTime";
    public static final String LAST_SYNC_TIME = "LastSyncTime";
    public static final String LAST_SYNC_USER_INFO_TIME = "LastSynUserInfoTime";
    public static final String LAST_USER_INFO_TIME = "LastUserInfoTime";
    // 提醒计步 关闭
    public static final String REMIND_STEP_TOGGLE = "RemindStepToggle";
    public static final String STEP_REMIND_TARGET = "StepRemindTarget";
    public static final String USRHEIGHT = "usrHeight";
    public static final String USRWEIGHT = "usrWeight";
    // 用户可兑换机构
    public static final String USR_COM_INVITATION = "use_com_invitation";
    public static final String WALKMAPSWITCH = "WalkMapSwitch";
    /**
     * Same value as ConfigConstant.WALKSWITCH, so both constants name one key.
     */
    public static final String WALKSWITCH = "WalkSwitch";
}
