package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Wrapper over the ORMLite Dao for UsrCreditDetail; failures become false, null or an empty list.
 */
public class UsrCreditDetailDao extends BaseDao<UsrCreditDetail> {
	public UsrCreditDetailDao(Dao<UsrCreditDetail, Integer> dao) {
		super(dao);
	}

	/**
	 * The detail stored under this id, or null when there is none.
	 */
	public UsrCreditDetail getByID(long id) {
		try {
			return first(this.dao.queryForEq("id", id));
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * The user's details of the day holding date, newest first.
	 */
	public List<UsrCreditDetail> getUsrCreditDetail(int userSysID, Date date) {
		return getPeriod(userSysID, date, Calendar.DATE);
	}

	/**
	 * Credits of the day holding date summed into one detail; null when the day has none.
	 */
	public UsrCreditDetail getUsrCredit(int userSysID, Date date) {
		List<UsrCreditDetail> list = getPeriod(userSysID, date, Calendar.DATE);
		// The day total is null when the day is empty. The month total at the next method is a
		// zero detail instead.
		return BaseUtil.isSpace(list) ? null : sum(userSysID, date, list);
	}

	/**
	 * Credits of the month holding date summed into one detail; 0 credits when it has none,
	 * never null.
	 */
	public UsrCreditDetail getUsrCreditDetailMonth(int userSysID, Date date) {
		return sum(userSysID, date, getPeriod(userSysID, date, Calendar.MONTH));
	}

	/**
	 * The user's oldest detail, or null.
	 */
	public UsrCreditDetail getUsrCreditDetailFirst(int userSysID) {
		return getEdge(userSysID, true);
	}

	/**
	 * The user's newest detail, or null.
	 */
	public UsrCreditDetail getUsrCreditDetailNewTime(int userSysID) {
		return getEdge(userSysID, false);
	}

	private UsrCreditDetail getEdge(int userSysID, boolean ascending) {
		try {
			QueryBuilder<UsrCreditDetail, Integer> builder = this.dao.queryBuilder();
			// Ascending gives the oldest row first, descending the newest. With limit 1, only that
			// row is read.
			builder.orderBy("createDateTime", ascending);
			builder.limit(1);
			builder.where().eq("userSysID", userSysID);
			return first(this.dao.query(builder.prepare()));
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Details with createDateTime in the day (Calendar.DATE) or month (Calendar.MONTH) holding
	 * date.
	 */
	private List<UsrCreditDetail> getPeriod(int userSysID, Date date, int field) {
		List<UsrCreditDetail> list = new ArrayList<UsrCreditDetail>();
		Calendar start = Calendar.getInstance();
		start.setTime(date);
		// Day 1 is set before the month is added. Without it, the 31st plus one month would clamp
		// into the short month and skip that month's end. From the 15th at 14:20, MONTH gives 1st
		// 00:00 up to the 1st of the next month 00:00.
		if (field == Calendar.MONTH) {
			start.set(Calendar.DAY_OF_MONTH, 1);
		}
		// For DATE the same input gives 00:00 on the 15th up to 00:00 on the 16th.
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		// Cloned so that moving end leaves start untouched.
		Calendar end = (Calendar) start.clone();
		end.add(field, 1);
		try {
			QueryBuilder<UsrCreditDetail, Integer> builder = this.dao.queryBuilder();
			builder.orderBy("createDateTime", false);
			builder.where().eq("userSysID", userSysID).and()
					.ge("createDateTime", start.getTime()).and()
					.lt("createDateTime", end.getTime());
			list = this.dao.query(builder.prepare());
		} catch (SQLException e) {
		}
		return list;
	}

	private UsrCreditDetail sum(int userSysID, Date date, List<UsrCreditDetail> list) {
		UsrCreditDetail total = new UsrCreditDetail();
		total.setUserSysID(userSysID);
		// The total carries the date passed in, not the time of any detail.
		total.setCreateDateTime(date);
		for (UsrCreditDetail d : list) {
			total.setCredits(total.getCredits() + d.getCredits());
		}
		return total;
	}
}
