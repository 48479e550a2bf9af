/*
 * ORMLite row of table usr_info, with userSysID as its id column, so each user has at most one row
 * and UsrInfoDao reads it with queryForId. The fields are package-private. They are reached
 * through getters and setters, but userSysID and updateDate have setters only. The class is
 * Serializable, so a whole profile can be passed as one object.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * The user's profile in usr_info, one row per user keyed by userSysID.
 */
@DatabaseTable(tableName = "usr_info")
public class UsrInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The key is given by hand through setUserSysID and not generated; creating a second row with
	 * an existing ID fails in ORMLite, and BaseDao.save then returns false.
	 */
	@DatabaseField(id = true)
	int userSysID;
	@DatabaseField
	String nickName;
	/** "1" / "2" */
	@DatabaseField
	String sex;
	@DatabaseField
	Date birthday;
	/** weather city code */
	@DatabaseField
	String home;
	/** local path of the photo */
	@DatabaseField
	String photo;
	@DatabaseField
	String mobile;
	@DatabaseField
	String userCode;
	@DatabaseField
	String mail;
	@DatabaseField
	Date updateDate;

	/**
	 * ORMLite needs this no-argument constructor to build the objects it reads from the table.
	 */
	public UsrInfo() {
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getHome() {
		return home;
	}

	public String getMail() {
		return mail;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSex() {
		return sex;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserSysID(int userSysID) {
		this.userSysID = userSysID;
	}
}
