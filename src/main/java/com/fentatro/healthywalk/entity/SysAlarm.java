/*
 * Maps rows of the "sys_alarm" table through ORMLite. Each row describes one notification: its
 * type, display name, sound file, message text and display position, filtered by a numeric user
 * category. Unlike most entities here, no field is marked as the id. The class is Serializable for
 * Java object passing.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 推送内容<br/>
 */
@DatabaseTable(tableName = "sys_alarm")
public class SysAlarm implements Serializable {
    /**
     * ORMLite creates the object with this empty constructor and then sets fields from each row;
     * userType starts at 0 through its field initializer.
     */
    public SysAlarm() {
    }

    /**
     * 推送内容
     * 
     * @param alarmType
     *            通知类型
     * @param alarmName
     *            提醒类型名字
     * @param userType
     *            用户分类(0：公用 1：老师和学生 2：老师 3：学生)
     * @param soundFileName
     *            声音文件名
     * @param alarmMessage
     *            提醒消息内容
     * @param displayIndex
     *            显示顺序
     * @param description
     *            描述
     * @param subDescription
     *            预留
     * @param updateDate
     *            更新日期
     */
    public SysAlarm(String alarmType, String alarmName, int userType,
            String soundFileName, String alarmMessage, int displayIndex,
            String description, String subDescription, Date updateDate) {
        super();
        this.alarmType = alarmType;
        this.alarmName = alarmName;
        this.userType = userType;
        this.soundFileName = soundFileName;
        this.alarmMessage = alarmMessage;
        this.displayIndex = displayIndex;
        this.description = description;
        this.subDescription = subDescription;
        this.updateDate = updateDate;
    }

    /**
     * Serialization version constant; keep it at 1 so instances serialized earlier stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String getAlarmMessage() {
        return alarmMessage;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    public String getSubDescription() {
        return subDescription;
    }

    /**
     * Returns the held Date object itself, not a copy, so a caller that changes it also changes
     * this entity.
     */
    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * Returns the user category as an int; an object that was default-constructed and never filled
     * reports 0 because of the field initializer.
     */
    public int getUserType() {
        return userType;
    }

    public void setAlarmMessage(String alarmMessage) {
        this.alarmMessage = alarmMessage;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    /**
     * Sets alarmType from the argument named ALARM_TYPE without validation, so null or any text is
     * stored as given.
     */
    public void setAlarmType(String ALARM_TYPE) {
        this.alarmType = ALARM_TYPE;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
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
    // 通知类型名字(提醒名字)
    @DatabaseField
    String alarmName;
    // 声音文件名
    @DatabaseField
    String soundFileName;
    // 提醒消息内容
    @DatabaseField
    String alarmMessage;
    // 显示顺序
    @DatabaseField
    int displayIndex;
    // 描述
    @DatabaseField
    String description;
    // 预留
    @DatabaseField
    String subDescription;
    // 更新日期
    @DatabaseField
    Date updateDate;

}
