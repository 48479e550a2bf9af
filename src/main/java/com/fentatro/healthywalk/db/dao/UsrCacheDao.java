package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wrapper over the ORMLite Dao for the per-user key/value cache; failures become false, null or
 * an empty list.
 */
public class UsrCacheDao {
	private Dao<UsrCache, Integer> dao;

	public UsrCacheDao(Dao<UsrCache, Integer> dao) {
		this.dao = dao;
	}

	public Boolean save(UsrCache usrCache) {
		try {
			this.dao.create(usrCache);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Boolean update(UsrCache usrCache) {
		try {
			this.dao.update(usrCache);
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
	 * The user's entry for key, or null.
	 */
	public UsrCache getUsrCache(int userSysID, String key) {
		try {
			List<UsrCache> list = this.dao.queryBuilder().where()
					.eq("userSysID", userSysID).and().eq("key", key).query();
			if (!BaseUtil.isSpace(list)) {
				return list.get(0);
			}
		} catch (SQLException e) {
		}
		return null;
	}

	/**
	 * All entries of the user.
	 */
	public List<UsrCache> getUsrCache(int userSysID) {
		List<UsrCache> list = new ArrayList<UsrCache>();
		try {
			list = this.dao.queryForEq("userSysID", userSysID);
		} catch (SQLException e) {
		}
		return list;
	}

	/**
	 * Entries of the user updated after the given time (strictly).
	 */
	public List<UsrCache> getUsrCache(int userSysID, Date updateDate) {
		List<UsrCache> list = new ArrayList<UsrCache>();
		try {
			list = this.dao.queryBuilder().where().eq("userSysID", userSysID)
					.and().gt("updateDate", updateDate).query();
		} catch (SQLException e) {
		}
		return list;
	}
}
