/*
 * Maps one row of usr_family through ORMLite, keyed by familyID, with userSysID linking the row to
 * a user so one user can own several rows. familyName, activeNO and isDel are plain strings that
 * the class stores without checking. updateDateTime is whatever the caller sets, since nothing
 * here refreshes it when another field changes.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "usr_family")
public class UsrFamily implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The primary key is assigned by the caller, because ORMLite generates it only for generatedId
	 * fields.
	 */
	@DatabaseField(id = true)
	long familyID;
	@DatabaseField
	int userSysID;
	@DatabaseField
	String familyName;
	@DatabaseField
	String activeNO;
	@DatabaseField
	String isDel;
	@DatabaseField
	String reserve;
	@DatabaseField
	Date updateDateTime;

	public UsrFamily() {
	}

	/**
	 * Takes arguments in field declaration order and stores each as given, with no null or range
	 * checks.
	 */
	public UsrFamily(long familyID, int userSysID, String familyName,
			String activeNO, String isDel, String reserve, Date updateDateTime) {
		super();
		this.familyID = familyID;
		this.userSysID = userSysID;
		this.familyName = familyName;
		this.activeNO = activeNO;
		this.isDel = isDel;
		this.reserve = reserve;
		this.updateDateTime = updateDateTime;
	}

	public String getActiveNO() {
		return activeNO;
	}

	public long getFamilyID() {
		return familyID;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getIsDel() {
		return isDel;
	}

	public String getReserve() {
		return reserve;
	}

	public Date getUpdateDateTime() {
		return updateDateTime;
	}

	public int getUserSysID() {
		return userSysID;
	}

	public void setActiveNO(String activeNO) {
		this.activeNO = activeNO;
	}

	public void setFamilyID(long familyID) {
		this.familyID = familyID;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setUpdateDateTime(Date updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	public void setUserSysID(int userSysID) {
		this.userSysID = userSysID;
	}
}
