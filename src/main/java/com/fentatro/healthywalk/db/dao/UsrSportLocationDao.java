/*
 * Wraps an ORMLite Dao for UsrSportLocation rows so that callers never see an SQLException. Writes
 * report success as a Boolean, list queries fall back to an empty list, and single-row queries
 * fall back to null. The queries filter on the userSysID, updateDateTime, sportStartTime and
 * reserve columns, named here as string literals that must match the entity's mapped column names.
 * Several single-row lookups combine an ORDER BY with limit(1) to pick the first, latest or most
 * extreme point, and DatabaseCleaner calls deleteAll to empty the table.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrSportLocation;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsrSportLocationDao {
	/**
	 * Supplied by the caller and used by every method; the wrapper keeps no other state.
	 */
	private Dao<UsrSportLocation, Integer> dao;
	
	public UsrSportLocationDao(Dao<UsrSportLocation, Integer> dao){
		this.dao = dao;
	}
	
	public Boolean save(UsrSportLocation entity){
		// False unless create returns without an SQLException; the exception is printed, not
		// rethrown.
		Boolean success = false;
		try {
			dao.create(entity);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		return success;
	}
	
	public Boolean update(UsrSportLocation entity){
		// Same pattern as save: only an update that completes yields true.
		Boolean success = false;
		try {
			dao.update(entity);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public Boolean delete(UsrSportLocation entity){
		// Starts true and flips only on SQLException, which is swallowed without printing, unlike
		// in save and update.
		Boolean success = true;
		try {
			dao.delete(entity);
		} catch (SQLException e) {
			success = false;
		}
		return success;
	}
	
	public Boolean deleteAll(){
		Boolean success = true;
		try {
			// The builder gets no where clause, so the prepared statement deletes every row in the
			// table.
			DeleteBuilder<UsrSportLocation, Integer> deleteBuilder = dao.deleteBuilder();
			dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			success = false;
		}
		return success;
	}
	
	/**
	 * Returns the first row by id for this user with updateDateTime after startTime and id above
	 * lastId; null means no match or a query error.
	 */
	public UsrSportLocation getUsrSportLocation(int userSysId,Date startTime,long lastId){
		List<UsrSportLocation> locationList = new ArrayList<UsrSportLocation>();
		try {
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			// Sorting by ascending id with limit(1), plus the strict id > lastId filter, yields
			// the next matching row after lastId. With matching ids 5, 7 and 9 and lastId 7, the
			// result is 9, so a caller can feed each returned id back in to walk the rows one at a
			// time.
			queryBuilder.orderBy("id", true);
			queryBuilder.limit(1);
			// Both comparisons are strict, so a row whose updateDateTime equals startTime is
			// skipped.
			queryBuilder.where().eq("userSysID", userSysId).and().gt("updateDateTime", startTime).and().gt("id", lastId);
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			locationList = dao.query(preparedQuery);
			if (!BaseUtil.isSpace(locationList))
				return locationList.get(0);	
		} catch (SQLException e) {
			return null;
		}
		return null;
	}
	
	public  List<UsrSportLocation> getUsrSportLocation(int userSysId){
		List<UsrSportLocation> result = new ArrayList<UsrSportLocation>();
		try {
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			// Returns all rows for the user in unspecified order; an SQLException yields an empty
			// list, never null.
			queryBuilder.where().eq("userSysID", userSysId);
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			result = dao.query(preparedQuery);
			
		} catch (SQLException e) {
			result = new ArrayList<UsrSportLocation>();
		}
		return result;
	}
	
	public  List<UsrSportLocation> getUsrSportLocation(int userSysId,Date sportStartTime){
		List<UsrSportLocation> result = new ArrayList<UsrSportLocation>();
		try {
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			// Strictly later than sportStartTime, so a point stamped at exactly that instant is
			// left out.
			queryBuilder.where().eq("userSysID", userSysId).and().gt("updateDateTime", sportStartTime);
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			result = dao.query(preparedQuery);
			
		} catch (SQLException e) {
			result = new ArrayList<UsrSportLocation>();
		}
		return result;
	}
	
	public  List<UsrSportLocation> getUsrSportLocation(Date sportStartTime){
		List<UsrSportLocation> result = new ArrayList<UsrSportLocation>();
		try {
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			// Needs an exact match on sportStartTime and a reserve stored as the string "1".
			queryBuilder.where().eq("sportStartTime", sportStartTime).and().eq("reserve", "1");
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			result = dao.query(preparedQuery);
			
		} catch (SQLException e) {
			result = new ArrayList<UsrSportLocation>();
		}
		return result;
	}
	
	public UsrSportLocation getLastUsrSportLocation(Date sportStartTime) {
		List<UsrSportLocation> locationList = new ArrayList<UsrSportLocation>();
		try {
			
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			// Newest updateDateTime first with limit(1) gives the latest point recorded for that
			// sportStartTime, or null when there is none.
			queryBuilder.orderBy("updateDateTime", false);
			queryBuilder.limit(1);
			queryBuilder.where().eq("sportStartTime", sportStartTime);
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			locationList = dao.query(preparedQuery);
			if (!BaseUtil.isSpace(locationList))
				return locationList.get(0);
			
		} catch (SQLException e) {
			return null;
		}
		return null;
	}

	/**
	 * ASC picks the sort, by the numbers the text columns hold: "1" latitude descending, "2"
	 * latitude ascending, "3" longitude descending, "4" longitude ascending. Any other value leaves
	 * the row order unspecified. A null ASC throws NullPointerException, which the SQLException
	 * catch does not handle.
	 */
	public UsrSportLocation getUsrSportLocationg(String ASC,Date update){
		List<UsrSportLocation> locationList = new ArrayList<UsrSportLocation>();
		try {
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			
			// The four checks are independent, but ASC equals at most one code, so at most one
			// ORDER BY is added. The cast makes stored "9.5" and "10.2" sort with 10.2 above 9.5,
			// whereas plain text order would rank "9.5" higher.
			if(ASC.equals("1")){
				queryBuilder.orderByRaw("CAST(latitude AS REAL) DESC");
			}
			if(ASC.equals("2")){
				queryBuilder.orderByRaw("CAST(latitude AS REAL) ASC");
			}
			if(ASC.equals("3")){
				queryBuilder.orderByRaw("CAST(longitude AS REAL) DESC");
			}
			if(ASC.equals("4")){
				queryBuilder.orderByRaw("CAST(longitude AS REAL) ASC");
			}
			queryBuilder.limit(1);
			queryBuilder.where().eq("sportStartTime", update);
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			locationList = dao.query(preparedQuery);
			// Logs the SQL and the row count through LogUtil.e on every query that completes.
			LogUtil.e(preparedQuery.toString());
			LogUtil.e("locationList"+locationList.size());
			if (!BaseUtil.isSpace(locationList))
				return locationList.get(0);
			
		} catch (SQLException e) {
			return null;
		}
		return null;
	}
	
	public  List<UsrSportLocation> getUsrSportLocation_(Date sportStartTime){
		List<UsrSportLocation> result = new ArrayList<UsrSportLocation>();
		try {
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			// Returns every row in the table whose reserve is the string "1", for any user or
			// session.
			queryBuilder.where().eq("reserve", "1");
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			result = dao.query(preparedQuery);
			
		} catch (SQLException e) {
			result = new ArrayList<UsrSportLocation>();
		}
		return result;
	}
	
	public UsrSportLocation getUsrSportLocationg_(String ASC,Date update){
		List<UsrSportLocation> locationList = new ArrayList<UsrSportLocation>();
		try {
			QueryBuilder<UsrSportLocation, Integer> queryBuilder = dao.queryBuilder();
			
			// Uses the same ASC codes as getUsrSportLocationg and throws the same
			// NullPointerException on a null ASC. With no where clause, though, the extreme point
			// is taken across the whole table rather than one session.
			if(ASC.equals("1")){
				queryBuilder.orderByRaw("CAST(latitude AS REAL) DESC");
			}
			if(ASC.equals("2")){
				queryBuilder.orderByRaw("CAST(latitude AS REAL) ASC");
			}
			if(ASC.equals("3")){
				queryBuilder.orderByRaw("CAST(longitude AS REAL) DESC");
			}
			if(ASC.equals("4")){
				queryBuilder.orderByRaw("CAST(longitude AS REAL) ASC");
			}
			queryBuilder.limit(1);
			PreparedQuery<UsrSportLocation> preparedQuery = queryBuilder.prepare();
			locationList = dao.query(preparedQuery);
			
			LogUtil.e(preparedQuery.toString());
			LogUtil.e("locationList"+locationList.size());
			if (!BaseUtil.isSpace(locationList))
				return locationList.get(0);
			
		} catch (SQLException e) {
			return null;
		}
		return null;
	}
	
}
