/*
 * Wraps an OrmLite Dao for Hospital rows, offering create, update, delete and lookups by place,
 * type and name. Each SQLException becomes a false or empty result rather than being thrown.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.Hospital;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HospitalDao {
	private Dao<Hospital, Integer> dao;

	public HospitalDao(Dao<Hospital, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * Returns true once dao.delete completes without SQLException, even if no row matched.
	 */
	public Boolean delete(Hospital hospital) {
		Boolean result;
		try {
			dao.delete(hospital);
			result = true;
		} catch (SQLException e) {
			result = false;
		}

		return result;
	}

	/**
	 * The DeleteBuilder gets no where clause, so the prepared delete removes every Hospital row.
	 */
	public Boolean deleteAll() {
		Boolean result;
		try {
			DeleteBuilder<Hospital, Integer> deleteBuilder = dao
					.deleteBuilder();

			dao.delete(deleteBuilder.prepare());
			result = true;
		} catch (SQLException e) {
			result = false;
		}

		return result;
	}

	/**
	 * Both conditions must hold: place equals place and hospitalType equals hotype. A failed query
	 * leaves the empty list created above.
	 */
	public List<Hospital> getHospital(String place, String hotype) {

		List<Hospital> list = new ArrayList<Hospital>();

		try {
			QueryBuilder<Hospital, Integer> qb = dao.queryBuilder();
			qb.where().eq("place", place).and().eq("hospitalType", hotype);
			PreparedQuery<Hospital> prepare = qb.prepare();
			list = dao.query(prepare);
		} catch (SQLException e) {
		}
		return list;
	}

	public Hospital getHospitalID(String hoptilName) {

		List<Hospital> list = new ArrayList<Hospital>();

		try {
			QueryBuilder<Hospital, Integer> qb = dao.queryBuilder();
			// Matches hospitalName exactly, and the first row of the result is returned.
			qb.where().eq("hospitalName", hoptilName);
			PreparedQuery<Hospital> prepare = qb.prepare();
			list = dao.query(prepare);
		} catch (SQLException e) {
		}
		return list.get(0);
	}

	/**
	 * Returns every Hospital row whose hospitalType equals hotype; the result is empty if the
	 * query fails.
	 */
	public List<Hospital> getPlace(String hotype) {

		List<Hospital> list = new ArrayList<Hospital>();

		try {
			QueryBuilder<Hospital, Integer> qb = dao.queryBuilder();
			qb.where().eq("hospitalType", hotype);
			PreparedQuery<Hospital> prepare = qb.prepare();
			list = dao.query(prepare);
		} catch (SQLException e) {
		}
		return list;
	}

	/**
	 * save and update print the stack trace on failure before returning false, whereas the delete
	 * methods return false silently.
	 */
	public Boolean save(Hospital hospital) {
		Boolean result;
		try {
			dao.create(hospital);
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public Boolean update(Hospital hospital) {
		Boolean result;
		try {
			dao.update(hospital);
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
