/*
 * Wraps an ORMLite Dao for SysSportsInfo rows and turns its checked SQLException into plain
 * results. Write methods return true or false. Single-row lookups return the first matching row or
 * null, and the list lookup returns an empty list. Each query is built with a QueryBuilder,
 * prepared, then run through the one Dao passed to the constructor. The type-filtered lookup and
 * the newest-row lookup both sort on updateDateTime, newest first.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.SysSportsInfo;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysSportsInfoDao {
	private Dao<SysSportsInfo, Integer> dao;

	public SysSportsInfoDao(Dao<SysSportsInfo, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * delete a SysSportsInfo
	 * @param SysSportsInfo
	 * @return
	 */
	public Boolean delete(SysSportsInfo SysSportsInfo) {
		try {
			// ORMLite deletes by the object's id, so the passed entity needs its id set; false
			// means a SQLException was caught and dropped.
			this.dao.delete(SysSportsInfo);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * delete all SysSportsInfo
	 * @return true if the delete succeeded
	 */
	public Boolean deleteAll() {
		try {
			// A DeleteBuilder with no where clause prepares an unconditional DELETE, so every row
			// in the table is removed.
			this.dao.delete(this.dao.deleteBuilder().prepare());
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * get SysSportsInfo by SysSportsInfoID
	 * @param SysSportsInfoID
	 * @return
	 */
	public SysSportsInfo getSysSportsInfo(long SysSportsInfoID){
		List<SysSportsInfo> SysSportsInfoList = new ArrayList<SysSportsInfo>();
		try {
			QueryBuilder<SysSportsInfo, Integer> builder = this.dao.queryBuilder();

			builder.where().eq("id", SysSportsInfoID);
			PreparedQuery<SysSportsInfo> preparedQuery = builder.prepare();
			SysSportsInfoList = this.dao.query(preparedQuery);
			// Only the first row is returned. If BaseUtil.isSpace flags the result, or the query
			// throws, control falls through to null.
			if (!BaseUtil.isSpace(SysSportsInfoList)) {
				return SysSportsInfoList.get(0);
			}
		}catch(SQLException sqle){

		}

		return null;
	}
	/**
	 * get the not deleted SysSportsInfo with the given sportFlag, newest first
	 * @param sysSportsInfoType
	 * @return
	 */
	public List<SysSportsInfo> getSysSportsInfo(String sysSportsInfoType) {
		List<SysSportsInfo> SysSportsInfoList = new ArrayList<SysSportsInfo>();
		try {
			QueryBuilder<SysSportsInfo, Integer> builder = this.dao
					.queryBuilder();
			Where<SysSportsInfo, Integer> where = builder.where();

			// false means descending, so the most recently updated record comes first. isDel is
			// compared as the string "0".
			builder.orderBy("updateDateTime",false);
			where.eq("sportFlag", sysSportsInfoType).and().eq("isDel","0");
			PreparedQuery<SysSportsInfo> preparedQuery = builder.prepare();

			SysSportsInfoList = this.dao.query(preparedQuery);

		} catch (SQLException e) {

		}
		// On SQLException this is still the empty list created above, so callers see a failure the
		// same way as no matches.
		return SysSportsInfoList;
	}
	/**
	 * get the most recently updated SysSportsInfo
	 * @return
	 */
	public SysSportsInfo getSysSportsInfoNewTime(){
		List<SysSportsInfo> SysSportsInfoList = new ArrayList<SysSportsInfo>();
		try {
			QueryBuilder<SysSportsInfo, Integer> builder = this.dao
					.queryBuilder();

			// A descending sort plus limit(1) yields the single newest row. No sportFlag or isDel
			// filter applies here, so any row can be the result.
			builder.orderBy("updateDateTime",false);
			builder.limit(1);
			PreparedQuery<SysSportsInfo> preparedQuery = builder.prepare();
			SysSportsInfoList = this.dao.query(preparedQuery);
			if (!BaseUtil.isSpace(SysSportsInfoList)) {
				return SysSportsInfoList.get(0);
			}
		}catch(SQLException sqle){

		}

		return null;
	}
	/**
	 * get SysSportsInfo by id
	 * @param id
	 * @return
	 */
	public SysSportsInfo getViews(long id) {
		List<SysSportsInfo> SysSportsInfoList = new ArrayList<SysSportsInfo>();
		try {
			QueryBuilder<SysSportsInfo, Integer> builder = this.dao
					.queryBuilder();

			builder.where().eq("id", id);
			PreparedQuery<SysSportsInfo> preparedQuery = builder.prepare();
			SysSportsInfoList = this.dao.query(preparedQuery);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The lookup is the same as getSysSportsInfo(long), but the error is printed and the check
		// sits outside the try; a failed query leaves the empty list and so also ends in null.
		if (!BaseUtil.isSpace(SysSportsInfoList)) {
			return SysSportsInfoList.get(0);
		}
		return null;
	}

	/**
	 * insert a SysSportsInfo
	 * @param SysSportsInfo
	 * @return
	 */
	public Boolean save(SysSportsInfo SysSportsInfo) {
		try {
			// create issues an INSERT; a duplicate key or any other SQLException yields false.
			this.dao.create(SysSportsInfo);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	public Boolean update(SysSportsInfo item) {
		try {
			// ORMLite reports an update that matches no id as a count of zero, not an exception,
			// so this still returns true in that case.
			this.dao.update(item);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}
