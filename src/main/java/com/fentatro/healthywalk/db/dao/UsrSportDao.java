package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wrapper over the ORMLite Dao for UsrSport. createDate holds the day as "yyyy-MM-dd"; a reserve
 * of "1" marks a valid record. Failures become false, null or an empty list.
 */
public class UsrSportDao extends BaseDao<UsrSport> {
	public UsrSportDao(Dao<UsrSport, Integer> dao) {
		super(dao);
	}

	/**
	 * The record that started at sportStartTime, or null.
	 */
	public UsrSport getUsrSport(Date sportStartTime) {
		try {
			// Exact match on the start time. StepService keys each day's record by that day's
			// midnight, so this finds it again.
			return first(this.dao.queryForEq("sportStartTime", sportStartTime));
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * All records of the user, valid or not.
	 */
	public List<UsrSport> getUsrSport(int userSysID) {
		try {
			return this.dao.queryForEq("userSysID", userSysID);
		} catch (SQLException e) {
			return new ArrayList<UsrSport>();
		}
	}

	/**
	 * Records of the user updated after the given time (strictly), for upload.
	 */
	public List<UsrSport> getUsrSport(int userSysID, Date updateDateTime) {
		try {
			// Strict gt: a record updated exactly at the given time is left out.
			return this.dao.queryBuilder().where().eq("userSysID", userSysID)
					.and().gt("updateDateTime", updateDateTime).query();
		} catch (SQLException e) {
			return new ArrayList<UsrSport>();
		}
	}

	/**
	 * The user's newest valid record by start time, or null.
	 */
	public UsrSport getLastUsrSport(int userSysID) {
		try {
			QueryBuilder<UsrSport, Integer> builder = this.dao.queryBuilder();
			builder.orderBy("sportStartTime", false);
			builder.limit(1);
			// Only records with reserve "1" count. The newest is picked by start time, not by
			// update time.
			builder.where().eq("userSysID", userSysID).and().eq("reserve", "1");
			return first(this.dao.query(builder.prepare()));
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Valid records of the user in the month holding date, newest first.
	 */
	public List<UsrSport> getUsrSportsRecordsData(int userSysID, Date date) {
		List<UsrSport> list = new ArrayList<UsrSport>();
		try {
			QueryBuilder<UsrSport, Integer> builder = this.dao.queryBuilder();
			builder.orderBy("sportStartTime", false);
			builder.where().eq("userSysID", userSysID).and().eq("reserve", "1")
					.and().like("createDate", new SimpleDateFormat("yyyy-MM").format(date) + "-%");
			list = this.dao.query(builder.prepare());
		} catch (SQLException e) {
		}
		return list;
	}

	/**
	 * Number of valid records of the user in the month holding date.
	 */
	public int getUsrSportNumMonth(int userSysID, Date date) {
		// Counts records, not days: one day can hold several records.
		return getUsrSportsRecordsData(userSysID, date).size();
	}

	/**
	 * Totals of the user's valid records in the month holding date; null when there are none.
	 */
	public UsrSport getUsrSportStepsMonth(int userSysID, Date date) {
		return sum(getUsrSportsRecordsData(userSysID, date));
	}

	/**
	 * Totals of the user's valid records on one day ("yyyy-MM-dd"); null when there are none.
	 */
	public UsrSport getUsrSportSteps(int userSysID, String createDate) {
		List<UsrSport> list = new ArrayList<UsrSport>();
		try {
			list = this.dao.queryBuilder().where().eq("userSysID", userSysID)
					.and().eq("reserve", "1").and().eq("createDate", createDate).query();
		} catch (SQLException e) {
		}
		return sum(list);
	}

	/**
	 * Same day totals as getUsrSportSteps; its distance is the day's distance.
	 */
	public UsrSport getUsrSportDistance(int userSysID, String createDate) {
		return getUsrSportSteps(userSysID, createDate);
	}

	private UsrSport sum(List<UsrSport> list) {
		// Null on an empty list, which a failed query also yields.
		if (BaseUtil.isSpace(list)) {
			return null;
		}
		UsrSport total = new UsrSport();
		for (UsrSport s : list) {
			// userSysID and createDate come from the last record. In the month sum the list is
			// newest first, so the total's createDate is the oldest record's day.
			total.setUserSysID(s.getUserSysID());
			total.setCreateDate(s.getCreateDate());
			total.setSteps(total.getSteps() + s.getSteps());
			total.setDistance(total.getDistance() + s.getDistance());
			total.setCalorie(total.getCalorie() + s.getCalorie());
			total.setSportTime(total.getSportTime() + s.getSportTime());
		}
		return total;
	}
}
