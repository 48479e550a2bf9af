/*
 * Stores one location point of a walking session in usr_sport_location, with longitude and
 * latitude as strings, tied to a session by sportStartTime and userSysID under a
 * database-generated row id. Three static methods return fixed SQL text that names this table and
 * its columns under the alias o.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "usr_sport_location")
public class UsrSportLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * generatedId lets many points share one sportStartTime and userSysID, because each row gets
	 * its own database-assigned key.
	 */
	@DatabaseField(generatedId = true)
	long id;
	@DatabaseField
	Date sportStartTime;
	@DatabaseField
	int userSysID;
	@DatabaseField
	String longitude;
	@DatabaseField
	String latitude;
	@DatabaseField
	String reserve;
	@DatabaseField
	Date updateDateTime;

	public UsrSportLocation() {
	}

	public UsrSportLocation(long id, Date sportStartTime, int userSysID,
			String longitude, String latitude, String reserve,
			Date updateDateTime) {
		super();
		this.id = id;
		this.sportStartTime = sportStartTime;
		this.userSysID = userSysID;
		this.longitude = longitude;
		this.latitude = latitude;
		this.reserve = reserve;
		this.updateDateTime = updateDateTime;
	}

	/**
	 * Returns the two columns that identify a session's points, prefixed with the alias o, so any
	 * query using them must give the table that alias.
	 */
	public static String getPrimaryKeys() {
		return "o.SportStartTime,o.UserSysID";
	}

	/**
	 * Lists six columns for a select, leaving out id.
	 */
	public static String getQueryStr() {
		return "o.SportStartTime,o.UserSysID,o.Longitude,o.Latitude,o.Reserve,o.UpdateDateTime";
	}

	public static String getTableName() {
		return "usr_sport_location";
	}

	public long getId() {
		return id;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getReserve() {
		return reserve;
	}

	public Date getSportStartTime() {
		return sportStartTime;
	}

	public Date getUpdateDateTime() {
		return updateDateTime;
	}

	public int getUserSysID() {
		return userSysID;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setSportStartTime(Date sportStartTime) {
		this.sportStartTime = sportStartTime;
	}

	public void setUpdateDateTime(Date updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	public void setUserSysID(int userSysID) {
		this.userSysID = userSysID;
	}
}
