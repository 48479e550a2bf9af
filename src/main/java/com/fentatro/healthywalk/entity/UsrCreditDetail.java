/*
 * Records one credit entry for a user in usr_credit_detail: an amount, a flag string, a detail
 * text and a creation time, keyed by an id the caller supplies. Unlike UsrCredit, a user may have
 * many rows here, one per entry. toString renders the whole object as JSON.
 */
package com.fentatro.healthywalk.entity;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "usr_credit_detail")
public class UsrCreditDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the caller, not generated by the database, so each new entry needs a unique id before
	 * it is created.
	 */
	@DatabaseField(id = true)
	long id;
	@DatabaseField
	int userSysID;
	@DatabaseField
	int credits;
	@DatabaseField
	String creditFlag;
	@DatabaseField
	String creditDetail;
	@DatabaseField
	String reserve;
	@DatabaseField
	Date createDateTime;

	public UsrCreditDetail() {
	}

	public UsrCreditDetail(long id, int userSysID, int credits,
			String creditFlag, String creditDetail, String reserve,
			Date createDateTime) {
		super();
		this.id = id;
		this.userSysID = userSysID;
		this.credits = credits;
		this.creditFlag = creditFlag;
		this.creditDetail = creditDetail;
		this.reserve = reserve;
		this.createDateTime = createDateTime;
	}

	public Date getCreateDateTime() {
		return createDateTime;
	}

	public String getCreditDetail() {
		return creditDetail;
	}

	public String getCreditFlag() {
		return creditFlag;
	}

	public int getCredits() {
		return credits;
	}

	public long getId() {
		return id;
	}

	public String getReserve() {
		return reserve;
	}

	public int getUserSysID() {
		return userSysID;
	}

	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}

	public void setCreditDetail(String creditDetail) {
		this.creditDetail = creditDetail;
	}

	public void setCreditFlag(String creditFlag) {
		this.creditFlag = creditFlag;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setUserSysID(int userSysID) {
		this.userSysID = userSysID;
	}

	/**
	 * Builds a new Gson on each call, which serializes every non-static, non-transient field, so
	 * serialVersionUID is left out. An entry with credits 5 gives JSON containing "credits":5, and
	 * null strings are dropped under Gson's default settings.
	 */
	@Override
	public String toString() {
		return this != null ? new Gson().toJson(this) : "";
	}
}
