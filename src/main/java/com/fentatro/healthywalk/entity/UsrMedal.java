/*
 * Maps one usr_medal row, pairing a user with a medal id, a flag string and a timestamp.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * None of the fields is marked id, so the same user and medal can appear in several rows, and
 * ORMLite's id-based lookups have no column to use.
 */
@DatabaseTable(tableName = "usr_medal")
public class UsrMedal implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Field names start with capitals, and ORMLite names each column after its field, so the
	 * columns are UserSysID, MedalFlag and so on. Renaming a field renames its column.
	 */
	@DatabaseField
	int UserSysID;
	@DatabaseField
	String MedalFlag;
	@DatabaseField
	int MedalID;
	@DatabaseField
	String Reserve;
	@DatabaseField
	Date UpdateDateTime;

	public UsrMedal() {
	}

	/**
	 * The parameters are lowercase, so the assignments reach the capitalized fields without this.
	 */
	public UsrMedal(int userSysID, String medalFlag, int medalID,
			String reserve, Date updateDateTime) {
		super();
		UserSysID = userSysID;
		MedalFlag = medalFlag;
		MedalID = medalID;
		Reserve = reserve;
		UpdateDateTime = updateDateTime;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getMedalFlag() {
		return MedalFlag;
	}

	public int getMedalID() {
		return MedalID;
	}

	public String getReserve() {
		return Reserve;
	}

	public Date getUpdateDateTime() {
		return UpdateDateTime;
	}

	public int getUserSysID() {
		return UserSysID;
	}

	public void setMedalFlag(String medalFlag) {
		MedalFlag = medalFlag;
	}

	public void setMedalID(int medalID) {
		MedalID = medalID;
	}

	public void setReserve(String reserve) {
		Reserve = reserve;
	}

	public void setUpdateDateTime(Date updateDateTime) {
		UpdateDateTime = updateDateTime;
	}

	public void setUserSysID(int userSysID) {
		UserSysID = userSysID;
	}
}
