package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrCache;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wrapper over the ORMLite Dao for the per-user key/value cache; failures become false, null or
 * an empty list.
 */
public class UsrCacheDao extends BaseDao<UsrCache> {
	public UsrCacheDao(Dao<UsrCache, Integer> dao) {
		super(dao);
	}

	/**
	 * The user's entry for key, or null.
	 */
	public UsrCache getUsrCache(int userSysID, String key) {
		try {
			// Returns null both when no row matches and when the query fails, so callers cannot
			// tell the two apart.
			return first(this.dao.queryBuilder().where()
					.eq("userSysID", userSysID).and().eq("key", key).query());
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * All entries of the user.
	 */
	public List<UsrCache> getUsrCache(int userSysID) {
		try {
			return this.dao.queryForEq("userSysID", userSysID);
		} catch (SQLException e) {
			return new ArrayList<UsrCache>();
		}
	}

	/**
	 * Entries of the user updated after the given time (strictly).
	 */
	public List<UsrCache> getUsrCache(int userSysID, Date updateDate) {
		try {
			// gt is strict: an entry whose updateDate equals the given time is not returned.
			// Passing the time of the last upload therefore leaves out what that upload already
			// had.
			return this.dao.queryBuilder().where().eq("userSysID", userSysID)
					.and().gt("updateDate", updateDate).query();
		} catch (SQLException e) {
			return new ArrayList<UsrCache>();
		}
	}
}
