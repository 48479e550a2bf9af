package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrMedal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper over the ORMLite Dao for UsrMedal; the columns carry the capitalised field names.
 */
public class UsrMedalDao extends BaseDao<UsrMedal> {
	public UsrMedalDao(Dao<UsrMedal, Integer> dao) {
		super(dao);
	}

	/**
	 * Number of medals of the user.
	 */
	public int getUsrMedalNum(int userSysID) {
		try {
			// Counts the user's rows. A failed query gives 0, the same as having no medals.
			return this.dao.queryForEq("UserSysID", userSysID).size();
		} catch (SQLException e) {
			return 0;
		}
	}

	/**
	 * The user's medals of one kind ("D" or "T"), MedalID ascending, so the highest comes last.
	 */
	public List<UsrMedal> getUsrMedalList(int userSysID, String medalFlag) {
		List<UsrMedal> list = new ArrayList<UsrMedal>();
		try {
			QueryBuilder<UsrMedal, Integer> builder = this.dao.queryBuilder();
			// The column names must keep their capital letters ("UserSysID", "MedalID"). Lowercase
			// names would not match these columns.
			builder.orderBy("MedalID", true);
			builder.where().eq("UserSysID", userSysID).and().eq("MedalFlag", medalFlag);
			list = this.dao.query(builder.prepare());
		} catch (SQLException e) {
		}
		return list;
	}

	/**
	 * The user's most recently updated medal, or null.
	 */
	public UsrMedal getUsrMedalTime(int userSysID) {
		try {
			QueryBuilder<UsrMedal, Integer> builder = this.dao.queryBuilder();
			// Descending with limit 1 keeps only the latest UpdateDateTime.
			builder.orderBy("UpdateDateTime", false);
			builder.limit(1);
			builder.where().eq("UserSysID", userSysID);
			return first(this.dao.query(builder.prepare()));
		} catch (SQLException e) {
			return null;
		}
	}
}
