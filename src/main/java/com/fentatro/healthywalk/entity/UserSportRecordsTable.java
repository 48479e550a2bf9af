/*
 * Maps rows of the "user_sport_records" table through ORMLite, one exercise session per row. Each
 * row holds start and end times, duration, steps, distance, calories and the owning user code. The
 * primary key is the start time, so rows are unique per start instant whatever their userSysID.
 * This class has only a no-argument constructor, so records are filled through setters.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户运动记录表<br/>
 */
@DatabaseTable(tableName = "user_sport_records")
public class UserSportRecordsTable implements Serializable {

    /**
     * ORMLite uses this constructor, and code that creates a record also starts here and then
     * calls the setters.
     */
    public UserSportRecordsTable() {
        super();
    }

    private static final long serialVersionUID = 1L;

    public int getCalorie() {
        return calorie;
    }

    /**
     * The session date is text kept apart from the Date fields, so its format is whatever callers
     * store.
     */
    public String getCreateDate() {
        return createDate;
    }

    public int getDistance() {
        return distance;
    }

    public String getReserve() {
        return reserve;
    }

    public Date getSportEndTime() {
        return sportEndTime;
    }

    /**
     * Returns the key Date itself; changing it alters the identity that later ORMLite updates use.
     */
    public Date getSportStartTime() {
        return sportStartTime;
    }

    /**
     * The duration is stored as a long apart from the two timestamps; nothing here keeps it equal
     * to their difference.
     */
    public long getSportTime() {
        return sportTime;
    }

    public int getSteps() {
        return steps;
    }

    public Date getUpdateDateTime() {
        return updateDateTime;
    }

    public int getUserSysID() {
        return userSysID;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setSportEndTime(Date sportEndTime) {
        this.sportEndTime = sportEndTime;
    }

    public void setSportStartTime(Date sportStartTime) {
        this.sportStartTime = sportStartTime;
    }

    public void setSportTime(long sportTime) {
        this.sportTime = sportTime;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setUpdateDateTime(Date updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setUserSysID(int userSysID) {
        this.userSysID = userSysID;
    }

    // 消耗热量
    @DatabaseField
    int calorie;
    // 运动日期
    @DatabaseField
    String createDate;
    // 距离
    @DatabaseField
    int distance;
    // 备用字段
    @DatabaseField
    String reserve;
    // 运动结束时间
    @DatabaseField
    Date sportEndTime;
    // 运动起始时间
    @DatabaseField(id = true)
    Date sportStartTime;
    // 运动时间
    @DatabaseField
    long sportTime;
    // 步数
    @DatabaseField
    int steps;
    // 更新时间
    @DatabaseField
    Date updateDateTime;
    // 用户代码
    @DatabaseField
    int userSysID;

}
