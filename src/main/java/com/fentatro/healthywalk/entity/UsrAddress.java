/*
 * Maps one row of the usr_address table through ORMLite: each @DatabaseField field becomes a
 * column named after the field, and addressID is the primary key. Rows are keyed by addressID
 * alone, so one userSysID can own several addresses.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

@DatabaseTable(tableName = "usr_address")
public class UsrAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	int userSysID;
	/**
	 * Marked id rather than generatedId, so the caller must assign addressID before a create;
	 * ORMLite will not fill it in.
	 */
	@DatabaseField(id = true)
	long addressID;
	@DatabaseField
	String userName;
	@DatabaseField
	String userAddress;
	@DatabaseField
	String zipCode;
	@DatabaseField
	String telephone;
	@DatabaseField
	String reserve;
	@DatabaseField
	Date updateDateTime;

	/**
	 * ORMLite builds rows read from the database through this no-argument constructor and then
	 * fills the fields.
	 */
	public UsrAddress() {
	}

	/**
	 * Parameter order differs from field order, with addressID first here. updateDateTime is typed
	 * Timestamp, a subclass of Date, so it stores straight into the Date field, while the setter
	 * accepts any Date.
	 */
	public UsrAddress(long addressID, int userSysID, String userName,
			String userAddress, String zipCode, String telephone,
			String reserve, Timestamp updateDateTime) {
		super();
		this.addressID = addressID;
		this.userSysID = userSysID;
		this.userName = userName;
		this.userAddress = userAddress;
		this.zipCode = zipCode;
		this.telephone = telephone;
		this.reserve = reserve;
		this.updateDateTime = updateDateTime;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getAddressID() {
		return addressID;
	}

	public String getReserve() {
		return reserve;
	}

	public String getTelephone() {
		return telephone;
	}

	public Date getUpdateDateTime() {
		return updateDateTime;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserSysID() {
		return userSysID;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setAddressID(long addressID) {
		this.addressID = addressID;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUpdateDateTime(Date updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserSysID(int userSysID) {
		this.userSysID = userSysID;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

}
