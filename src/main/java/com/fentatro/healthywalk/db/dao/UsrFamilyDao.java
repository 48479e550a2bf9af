package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrFamily;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper over the ORMLite Dao for UsrFamily; failures become false, null or an empty list.
 */
public class UsrFamilyDao extends BaseDao<UsrFamily> {
	public UsrFamilyDao(Dao<UsrFamily, Integer> dao) {
		super(dao);
	}

	/**
	 * The user's first family row not flagged deleted (isDel not "1"), or null.
	 */
	public UsrFamily getUsrFamilyNe(int userSysID) {
		try {
			Where<UsrFamily, Integer> where = this.dao.queryBuilder().where();
			where.and(where.eq("userSysID", userSysID),
					where.or(where.isNull("isDel"), where.ne("isDel", "1")));
			// With several undeleted rows, whichever the database returns first is used.
			return first(where.query());
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Every family row.
	 */
	public List<UsrFamily> getUsrFamily() {
		try {
			return this.dao.queryForAll();
		} catch (SQLException e) {
			return new ArrayList<UsrFamily>();
		}
	}
}
