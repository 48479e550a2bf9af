/*
 * Wraps an ORMLite Dao for UsrAccessTracking rows. Its delete, insert and update calls return
 * false instead of throwing, and one query selects a user's records newer than a given time. Every
 * SQLException in this class is caught without logging.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrAccessTracking;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsrAccessTrackingDao {
	private Dao<UsrAccessTracking, Integer> dao;

	public UsrAccessTrackingDao(Dao<UsrAccessTracking, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * delete a UsrAccessTracking
	 * @param usrAccessTracking
	 * @return
	 */
	public Boolean delete(UsrAccessTracking usrAccessTracking) {
		try {
			this.dao.delete(usrAccessTracking);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * delete all UsrAccessTracking
	 * @return true if the delete succeeded
	 */
	public Boolean deleteAll() {
		try {
			// An unconditional DELETE clears the whole table.
			this.dao.delete(this.dao.deleteBuilder().prepare());
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * get UsrAccessTracking by userID with operationTime after the given date
	 * @param userSysID
	 * @param operationTime
	 * @return
	 */
	public List<UsrAccessTracking> getUsrAccessTrackingGtDate(int userSysID,
															  Date operationTime) {
		List<UsrAccessTracking> usrAccessTrackingList = new ArrayList<UsrAccessTracking>();
		try {
			QueryBuilder<UsrAccessTracking, Integer> builder = this.dao
					.queryBuilder();

			// gt is a strict comparison. With operationTime at 10:00, a record stamped exactly
			// 10:00 is left out and one at 10:01 is kept. No ordering is applied, so the row order
			// is up to the database.
			builder.where().eq("userID", userSysID).and()
					.gt("operationTime", operationTime);
			PreparedQuery<UsrAccessTracking> preparedQuery = builder.prepare();
			usrAccessTrackingList = this.dao.query(preparedQuery);

		} catch (SQLException e) {

		}
		// The result is empty, not null, when nothing matches or the query fails.
		return usrAccessTrackingList;
	}

	/**
	 * insert a UsrAccessTracking
	 * @param UsrAccessTracking
	 * @return
	 */
	public Boolean save(UsrAccessTracking UsrAccessTracking) {
		try {
			this.dao.create(UsrAccessTracking);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	public Boolean update(UsrAccessTracking item) {
		try {
			// true is returned even if no row has this id, since ORMLite reports that as an update
			// count of zero.
			this.dao.update(item);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}
