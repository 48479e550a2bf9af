/*
 * Reads and writes LibAccessTrackingSwitch rows through an OrmLite Dao. Lookups go by operationID
 * and give one row or null, while writes and deletes report success as a Boolean instead of
 * throwing.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.LibAccessTrackingSwitch;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LibAccessTrackingSwitchDao {
	private Dao<LibAccessTrackingSwitch, Integer> dao;

	public LibAccessTrackingSwitchDao(
			Dao<LibAccessTrackingSwitch, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * True whenever dao.delete finishes without SQLException, whether or not a row was removed.
	 */
	public Boolean delete(LibAccessTrackingSwitch accessTrackingSwitch) {
		Boolean result;
		try {
			dao.delete(accessTrackingSwitch);
			result = true;
		} catch (SQLException e) {
			result = false;
		}

		return result;
	}

	public Boolean deleteAll() {
		Boolean result;
		try {
			// No where clause is added, so every switch row is deleted.
			DeleteBuilder<LibAccessTrackingSwitch, Integer> deleteBuilder = dao
					.deleteBuilder();

			dao.delete(deleteBuilder.prepare());
			result = true;
		} catch (SQLException e) {
			result = false;
		}

		return result;
	}

	/**
	 * 获取某个开关开关状态
	 */
	public LibAccessTrackingSwitch getLibAccessTrackingSwitch(
			String operationID) {
		// Returns the first row with this operationID when BaseUtil.isSpace rejects the list.
		// Otherwise, or on SQLException, it returns null, so a caller cannot tell a missing switch
		// from a failed query.
		List<LibAccessTrackingSwitch> list = new ArrayList<LibAccessTrackingSwitch>();
		try {
			QueryBuilder<LibAccessTrackingSwitch, Integer> qb = dao
					.queryBuilder();
			qb.where().eq("operationID", operationID);
			PreparedQuery<LibAccessTrackingSwitch> prepare = qb.prepare();
			list = dao.query(prepare);
			if (!BaseUtil.isSpace(list)) {
				return list.get(0);
			}
		} catch (SQLException e) {
		}
		return null;
	}

	/**
	 * A SQLException is not printed here; it only turns into false.
	 */
	public Boolean save(LibAccessTrackingSwitch accessTrackingSwitch) {
		Boolean result;
		try {
			dao.create(accessTrackingSwitch);
			result = true;
		} catch (SQLException e) {
			result = false;
		}
		return result;
	}

	public Boolean update(LibAccessTrackingSwitch accessTrackingSwitch) {
		Boolean result;
		try {
			dao.update(accessTrackingSwitch);
			result = true;
		} catch (SQLException e) {
			result = false;
		}
		return result;
	}
}
