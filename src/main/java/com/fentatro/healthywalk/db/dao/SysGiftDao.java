/*
 * Stores and queries SysGift rows through an OrmLite Dao. Reads give a gift by giftID, a list of
 * gifts in a credit range that have isOff equal to "0", and the most recently updated gift. Writes
 * and deletes return a Boolean, and read failures give null or an empty list rather than an
 * exception.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.SysGift;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysGiftDao {
	private Dao<SysGift, Integer> dao;

	public SysGiftDao(Dao<SysGift, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * True whenever dao.delete finishes without SQLException, whether or not a row was removed.
	 */
	public Boolean delete(SysGift gift) {
		Boolean result;
		try {
			dao.delete(gift);
			result = true;
		} catch (SQLException e) {
			result = false;
		}

		return result;
	}

	public Boolean deleteAll() {
		Boolean result;
		try {
			// The unfiltered DeleteBuilder removes every SysGift row.
			DeleteBuilder<SysGift, Integer> deleteBuilder = dao
					.deleteBuilder();

			dao.delete(deleteBuilder.prepare());
			result = true;
		} catch (SQLException e) {
			result = false;
		}

		return result;
	}

	/**
	 * Returns the first row with this giftID when BaseUtil.isSpace rejects the result list;
	 * otherwise, or on SQLException, it returns null.
	 */
	public SysGift getSysGift(long giftID) {
		List<SysGift> list = new ArrayList<SysGift>();
		try {
			QueryBuilder<SysGift, Integer> qb = dao.queryBuilder();
			qb.where().eq("giftID", giftID);
			PreparedQuery<SysGift> prepare = qb.prepare();
			list = dao.query(prepare);
			if (!BaseUtil.isSpace(list)) {
				return list.get(0);
			}
		} catch (SQLException e) {
		}
		return null;
	}

	/**
	 * Both credit bounds are inclusive and only rows with isOff equal to "0" are kept; results
	 * come in ascending credit order. For example, minCredit=100 and maxCredit=500 returns gifts costing 100
	 * through 500. A failed query gives an empty list.
	 */
	public List<SysGift> getSysGiftList(int minCredit, int maxCredit) {

		List<SysGift> list = new ArrayList<SysGift>();

		try {
			QueryBuilder<SysGift, Integer> qb = dao.queryBuilder();
			// orderBy and where both act on the same qb, so their order here does not change the
			// prepared query.
			qb.orderBy("credit", true);
			qb.where().ge("credit", minCredit).and().le("credit", maxCredit).and()
					.eq("isOff", "0");
			PreparedQuery<SysGift> prepare = qb.prepare();
			list = dao.query(prepare);
		} catch (SQLException e1) {
		}
		return list;
	}

	/**
	 * Sorting updateDateTime in descending order and limiting to one row gives the most recently
	 * updated gift. Among rows tied on the latest time, which one comes back is not fixed. The
	 * result is null on SQLException or when BaseUtil.isSpace accepts the list.
	 */
	public SysGift getSysGiftTime() {
		List<SysGift> list = new ArrayList<SysGift>();
		try {
			QueryBuilder<SysGift, Integer> qb = dao.queryBuilder();
			qb.orderBy("updateDateTime", false);
			qb.limit(1);
			PreparedQuery<SysGift> prepare = qb.prepare();
			list = dao.query(prepare);
			if (!BaseUtil.isSpace(list)) {
				return list.get(0);
			}
		} catch (SQLException e) {
		}
		return null;
	}

	/**
	 * save and update print the stack trace before returning false.
	 */
	public Boolean save(SysGift gift) {
		Boolean result;
		try {
			dao.create(gift);
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public Boolean update(SysGift gift) {
		Boolean result;
		try {
			dao.update(gift);
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
