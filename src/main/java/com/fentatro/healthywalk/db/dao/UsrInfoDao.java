package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Wrapper over the ORMLite Dao for UsrInfo; failures become false or null.
 */
public class UsrInfoDao extends BaseDao<UsrInfo> {
	public UsrInfoDao(Dao<UsrInfo, Integer> dao) {
		super(dao);
	}

	/**
	 * The user's profile, or null when none is stored.
	 */
	public UsrInfo getUsrInfo(int userSysID) {
		try {
			// userSysID is the id column of usr_info, so this is a primary key lookup. A missing
			// row gives null.
			return this.dao.queryForId(userSysID);
		} catch (SQLException e) {
			return null;
		}
	}
}
