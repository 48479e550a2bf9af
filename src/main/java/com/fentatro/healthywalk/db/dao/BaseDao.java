package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Wrapper over an ORMLite Dao with the writes the user tables share; failures become false.
 */
public class BaseDao<T> {
	protected Dao<T, Integer> dao;

	public BaseDao(Dao<T, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * Returns true only when create raised no SQLException. A duplicate key or other failure gives
	 * false.
	 */
	public Boolean save(T t) {
		try {
			this.dao.create(t);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Boolean update(T t) {
		try {
			this.dao.update(t);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Boolean delete(T t) {
		try {
			this.dao.delete(t);
			return true;
		} catch (SQLException e) {
			// delete and deleteAll return false on failure without printing the stack trace.
			return false;
		}
	}

	public Boolean deleteAll() {
		try {
			// The DeleteBuilder has no where clause, so every row of the table is removed.
			this.dao.delete(this.dao.deleteBuilder().prepare());
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * The first row found, or null.
	 */
	protected T first(List<T> list) {
		return BaseUtil.isSpace(list) ? null : list.get(0);
	}
}
