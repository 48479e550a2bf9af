/*
 * Wraps an ORMLite Dao for UsrCredit rows tied to a user by userSysID, mapping failures to false
 * or null. getUsrCredit reads the first credit row for a user. save and update write a whole
 * entity and print any SQLException before returning false.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UsrCreditDao {
	private Dao<UsrCredit, Integer> dao;

	public UsrCreditDao(Dao<UsrCredit, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * delete a UsrCredit
	 * @param usrCredit
	 * @return
	 */
	public Boolean delete(UsrCredit usrCredit) {
		try {
			this.dao.delete(usrCredit);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * delete all UsrCredit
	 * @return true if the delete succeeded
	 */
	public Boolean deleteAll() {
		try {
			// Deletes every credit row of every user.
			this.dao.delete(this.dao.deleteBuilder().prepare());
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * get UsrCredit by userSysID
	 * @param userSysID
	 * @return
	 */
	public UsrCredit getUsrCredit(int userSysID) {
		List<UsrCredit> usrCreditList = new ArrayList<UsrCredit>();
		// The catch below takes any Exception, so a failure while building, preparing or running
		// the query ends in null, as does an empty result.
		try {
			QueryBuilder<UsrCredit, Integer> builder = this.dao
					.queryBuilder();

			builder.where().eq("userSysID", userSysID);
			PreparedQuery<UsrCredit> preparedQuery = builder.prepare();
			usrCreditList = this.dao.query(preparedQuery);
			// There is no ordering, so if a user has more than one credit row, the database
			// decides which is first.
			if (!BaseUtil.isSpace(usrCreditList)) {
				return usrCreditList.get(0);
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * insert a UsrCredit
	 * @param usrCredit
	 * @return
	 */
	public Boolean save(UsrCredit usrCredit) {
		try {
			this.dao.create(usrCredit);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * update a UsrCredit
	 * @param UsrCredit
	 * @return
	 */
	public Boolean update(UsrCredit UsrCredit) {
		try {
			// update matches on the entity's id; true is returned even when no row has that id.
			this.dao.update(UsrCredit);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
