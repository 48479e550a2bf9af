/*
 * Holds a user's credit balance as one usr_credit row. credits, totalCredits and usedCredits are
 * stored independently, and nothing here keeps them consistent, so code that changes one must
 * update the others itself.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "usr_credit")
public class UsrCredit implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The primary key is the user id itself and is not generated, so each user has at most one
	 * row. A second create for the same userSysID clashes with the existing row instead of adding
	 * one.
	 */
	@DatabaseField(id = true)
	int userSysID;
	@DatabaseField
	int credits;
	@DatabaseField
	String reserve;
	@DatabaseField
	Date updateDateTime;
	@DatabaseField
	int totalCredits;
	@DatabaseField
	int usedCredits;

	public UsrCredit() {
	}

	/**
	 * Parameter order differs from field declaration order: totalCredits and usedCredits come
	 * after updateDateTime.
	 */
	public UsrCredit(int userSysID, int credits, String reserve,
			Date updateDateTime, int totalCredits, int usedCredits) {
		super();
		this.userSysID = userSysID;
		this.credits = credits;
		this.reserve = reserve;
		this.updateDateTime = updateDateTime;
		this.totalCredits = totalCredits;
		this.usedCredits = usedCredits;
	}

	public int getCredits() {
		return credits;
	}

	public String getReserve() {
		return reserve;
	}

	public int getTotalCredits() {
		return totalCredits;
	}

	public Date getUpdateDateTime() {
		return updateDateTime;
	}

	public int getUsedCredits() {
		return usedCredits;
	}

	public int getUserSysID() {
		return userSysID;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setTotalCredits(int totalCredits) {
		this.totalCredits = totalCredits;
	}

	public void setUpdateDateTime(Date updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	public void setUsedCredits(int usedCredits) {
		this.usedCredits = usedCredits;
	}

	public void setUserSysID(int userSysID) {
		this.userSysID = userSysID;
	}
}
