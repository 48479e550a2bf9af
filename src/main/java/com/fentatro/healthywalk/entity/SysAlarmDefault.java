/*
 * Maps rows of the "sys_alarm_default" table through ORMLite. Each row holds the default time and
 * message for one notification, linked by alarmType and alarmID and filtered by a numeric user
 * category. No field is flagged as the id.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 *Alarm默认值设定
 */
@DatabaseTable(tableName = "sys_alarm_default")
public class SysAlarmDefault implements Serializable {
    /**
     * ORMLite uses this no-argument constructor to build instances from rows; userType starts at 0
     * through its initializer.
     */
    public SysAlarmDefault() {
    }

    /**
     * 
     * @param alarmType
     *            通知类型
     * @param alarmID
     *            通知类型AlarmID
     * @param userType
     *            用户分类(0：公用 1：老师和学生 2：老师 3：学生)
     * @param alarmDefaultTime
     *            提醒Alarm默认值设定（时间）
     * @param alarmMessage
     *            提醒Alarm消息内容
     * @param alarmDescription
     *            描述
     * @param updateDate
     *            更新日期
     */
    public SysAlarmDefault(String alarmType, String alarmID, int userType,
            Date alarmDefaultTime, String alarmMessage,
            String alarmDescription, Date updateDate) {
        super();
        this.alarmType = alarmType;
        this.alarmID = alarmID;
        this.userType = userType;
        // The Date is stored by reference, so later changes to the caller's Date object also
        // change this entity.
        this.alarmDefaultTime = alarmDefaultTime;
        this.alarmMessage = alarmMessage;
        this.alarmDescription = alarmDescription;
        this.updateDate = updateDate;
    }

    /**
     * Serialization version constant; keep it fixed at 1 for compatibility with objects already
     * serialized.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Returns the held Date itself, not a copy, so callers that adjust it change the entity's
     * value.
     */
    public Date getAlarmDefaultTime() {
        return alarmDefaultTime;
    }

    public String getAlarmDescription() {
        return alarmDescription;
    }

    public String getAlarmID() {
        return alarmID;
    }

    public String getAlarmMessage() {
        return alarmMessage;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public int getUserType() {
        return userType;
    }

    public void setAlarmDefaultTime(Date alarmDefaultTime) {
        this.alarmDefaultTime = alarmDefaultTime;
    }

    public void setAlarmDescription(String alarmDescription) {
        this.alarmDescription = alarmDescription;
    }

    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    public void setAlarmMessage(String alarmMessage) {
        this.alarmMessage = alarmMessage;
    }

    /**
     * Sets alarmType from the argument named ALARM_TYPE, storing null or any text as given.
     */
    public void setAlarmType(String ALARM_TYPE) {
        this.alarmType = ALARM_TYPE;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    // 用户分类
    @DatabaseField
    int userType = 0;
    // 通知类型
    @DatabaseField
    String alarmType;
    // 通知类型AlarmID
    @DatabaseField
    String alarmID;
    // 提醒Alarm默认值设定（时间）
    @DatabaseField
    Date alarmDefaultTime;
    // 提醒Alarm消息内容
    @DatabaseField
    String alarmMessage;
    // 描述
    @DatabaseField
    String alarmDescription;
    // 更新日期
    @DatabaseField
    Date updateDate;

}
