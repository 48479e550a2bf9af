/*
 * Wraps an ORMLite Dao for UsrAddress rows tied to a user by userSysID, turning SQLException into
 * false or null. The lookup by user returns a single address, the first row the query yields. save
 * and update print the failure before returning false.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UsrAddressDao {
	private Dao<UsrAddress, Integer> dao;

	public UsrAddressDao(Dao<UsrAddress, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * delete a UsrAddress
	 * @param usrAddress
	 * @return
	 */
	public Boolean delete(UsrAddress usrAddress) {
		try {
			this.dao.delete(usrAddress);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * delete all UsrAddress
	 * @return true if the delete succeeded
	 */
	public Boolean deleteAll() {
		try {
			// There is no where clause, so all addresses for all users are deleted.
			this.dao.delete(this.dao.deleteBuilder().prepare());
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * get UsrAddress by userSysID
	 * @param userSysID
	 * @return
	 */
	public UsrAddress getUsrAddress(int userSysID) {
		List<UsrAddress> usrAddressList = new ArrayList<UsrAddress>();
		try {
			QueryBuilder<UsrAddress, Integer> builder = this.dao
					.queryBuilder();

			// There is no ordering, so if a user has several address rows, the database decides
			// which one comes first.
			builder.where().eq("userSysID", userSysID);
			PreparedQuery<UsrAddress> preparedQuery = builder.prepare();
			usrAddressList = this.dao.query(preparedQuery);
			if (!BaseUtil.isSpace(usrAddressList)) {
				return usrAddressList.get(0);
			}
		} catch (SQLException e) {

		}
		// Reached when nothing matches or the query throws; the caller sees both cases the same
		// way.
		return null;
	}

	/**
	 * insert a UsrAddress
	 * @param usrAddress
	 * @return
	 */
	public Boolean save(UsrAddress usrAddress) {
		try {
			this.dao.create(usrAddress);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * update a UsrAddress
	 * @param UsrAddress
	 * @return
	 */
	public Boolean update(UsrAddress UsrAddress) {
		try {
			// update matches on the entity's id, not on userSysID.
			this.dao.update(UsrAddress);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
