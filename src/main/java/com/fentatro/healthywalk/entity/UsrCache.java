/*
 * Stores one string key/value pair per usr_cache row for a user, with the date the pair was last
 * written, under a row id the database generates.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "usr_cache")
public class UsrCache implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * generatedId lets the database assign id when a row is created, and ORMLite writes the new
	 * value back into this field.
	 */
	@DatabaseField(generatedId = true)
	long id;
	@DatabaseField
	int userSysID;
	@DatabaseField
	String key;
	@DatabaseField
	String value;
	@DatabaseField
	Date updateDate;

	public UsrCache() {
	}

	/**
	 * Sets all five fields in one call and stores key and value as given, with no null check.
	 */
	public UsrCache(long id, int userSysID, String key, String value,
			Date updateDate) {
		super();
		this.id = id;
		this.userSysID = userSysID;
		this.key = key;
		this.value = value;
		this.updateDate = updateDate;
	}

	public long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public int getUserSysID() {
		return this.userSysID;
	}

	public String getValue() {
		return value;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserSysID(int userSysID) {
		this.userSysID = userSysID;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
