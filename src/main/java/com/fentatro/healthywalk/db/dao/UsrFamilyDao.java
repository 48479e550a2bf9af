package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper over the ORMLite Dao for UsrFamily; failures become false, null or an empty list.
 */
public class UsrFamilyDao {
	private Dao<UsrFamily, Integer> dao;

	public UsrFamilyDao(Dao<UsrFamily, Integer> dao) {
		this.dao = dao;
	}

	public Boolean save(UsrFamily usrFamily) {
		try {
			this.dao.create(usrFamily);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Boolean delete(UsrFamily usrFamily) {
		try {
			this.dao.delete(usrFamily);
			return true;
		} catch (SQLException e) {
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
	 * The user's first family row not flagged deleted (isDel not "1"), or null.
	 */
	public UsrFamily getUsrFamilyNe(int userSysID) {
		try {
			Where<UsrFamily, Integer> where = this.dao.queryBuilder().where();
			where.and(where.eq("userSysID", userSysID),
					where.or(where.isNull("isDel"), where.ne("isDel", "1")));
			List<UsrFamily> list = where.query();
			if (!BaseUtil.isSpace(list)) {
				return list.get(0);
			}
		} catch (SQLException e) {
		}
		return null;
	}

	/**
	 * Every family row.
	 */
	public List<UsrFamily> getUsrFamily() {
		List<UsrFamily> list = new ArrayList<UsrFamily>();
		try {
			list = this.dao.queryForAll();
		} catch (SQLException e) {
		}
		return list;
	}
}
