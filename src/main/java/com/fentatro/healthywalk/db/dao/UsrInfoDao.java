package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Wrapper over the ORMLite Dao for UsrInfo; failures become false or null.
 */
public class UsrInfoDao {
	private Dao<UsrInfo, Integer> dao;

	public UsrInfoDao(Dao<UsrInfo, Integer> dao) {
		this.dao = dao;
	}

	public Boolean save(UsrInfo usrInfo) {
		try {
			this.dao.create(usrInfo);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Boolean update(UsrInfo usrInfo) {
		try {
			this.dao.update(usrInfo);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Boolean deleteAll() {
		try {
			this.dao.delete(this.dao.deleteBuilder().prepare());
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * The user's profile, or null when none is stored.
	 */
	public UsrInfo getUsrInfo(int userSysID) {
		try {
			return this.dao.queryForId(userSysID);
		} catch (SQLException e) {
			return null;
		}
	}
}
