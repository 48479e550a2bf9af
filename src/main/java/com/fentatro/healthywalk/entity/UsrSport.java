/*
 * Maps one recorded walking session to a usr_sport row, holding its start and end time, user, step
 * count, distance, calorie figure, duration, and creation and update dates. createDate is kept as
 * a String while updateDateTime is a Date, so the two are read and compared differently.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * The primary key is sportStartTime alone, and userSysID is not part of it. Two sessions that
 * start at the same instant therefore collide, even when they belong to different users.
 */
@DatabaseTable(tableName = "usr_sport")
public class UsrSport implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 开始时间 */
	@DatabaseField(id = true)
	Date sportStartTime;
	/** 结束时间 */
	@DatabaseField
	Date sportEndTime;
	@DatabaseField
	int userSysID;
	@DatabaseField
	int steps;
	@DatabaseField
	int distance;
	@DatabaseField
	int calorie;
	/**
	 * sportTime is a long while steps, distance and calorie are ints. The class does not derive it
	 * from the start and end times, so callers must keep them in step.
	 */
	@DatabaseField
	long sportTime;
	@DatabaseField
	String reserve;
	@DatabaseField
	String createDate;
	@DatabaseField
	Date updateDateTime;

	public UsrSport() {
	}

	/**
	 * Stores every argument as given, so nothing checks that sportEndTime falls after
	 * sportStartTime.
	 */
	public UsrSport(Date sportStartTime, Date sportEndTime, int userSysID,
			int steps, int distance, int calorie, long sportTime,
			String reserve, String createDate, Date updateDateTime) {
		super();
		this.sportStartTime = sportStartTime;
		this.sportEndTime = sportEndTime;
		this.userSysID = userSysID;
		this.steps = steps;
		this.distance = distance;
		this.calorie = calorie;
		this.sportTime = sportTime;
		this.reserve = reserve;
		this.createDate = createDate;
		this.updateDateTime = updateDateTime;
	}

	public int getCalorie() {
		return calorie;
	}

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

	public Date getSportStartTime() {
		return sportStartTime;
	}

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
}
