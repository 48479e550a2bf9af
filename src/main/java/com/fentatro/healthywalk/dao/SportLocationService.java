/*
 * Reads and writes stored sport location rows through a UsrSportLocationDao that the constructor
 * wraps around the helper's ORMLite DAO. Lookups go by user ID and date, by uiID string and date,
 * or by date alone. The Alt methods delegate to differently named DAO queries, which their Javadoc
 * ties to start time. updateUserSysId moves rows stored under user ID 0 to a given user.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrSportLocationDao;
import com.fentatro.healthywalk.entity.UsrSportLocation;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;

import java.util.Date;
import java.util.List;

public class SportLocationService {
	
private UsrSportLocationDao locationDao;
	
	private Context context;
	
	public SportLocationService(Context context) {
		this.context = context;
		
		Dao<UsrSportLocation, Integer> locationDao = DataHelper.getDataHelper(this.context).getUsrSportLocationDao();
		this.locationDao = new UsrSportLocationDao(locationDao); 
	}
	
	
	/**
	 * uiID is a long here, while getLocationByKey takes it as a String.
	 */
	public UsrSportLocation getLocation(int usersysid, Date locationdatetime, long uiID){
		return locationDao.getUsrSportLocation(usersysid,locationdatetime,uiID);
	}
	
	/**
	 * 根据location里的field：uiID来定位一条数据
	 * @param uiid
	 * @param date
	 * @return
	 */
	public UsrSportLocation getLocationByKey(String uiid, Date date) {
		return locationDao.getUsrSportLocationg(uiid, date);
	}
	
	public List<UsrSportLocation> getLocations(int userSysId, Date locationDatetime) {
		return locationDao.getUsrSportLocation(userSysId,locationDatetime);
	}
	public List<UsrSportLocation> getLocationsByDate(Date locationDatetime) {
		return locationDao.getUsrSportLocation(locationDatetime);
	}
	
	/**
	 * 将userSysID为0的location数据归到指定用户
	 * @param usersysid
	 */
	public void updateUserSysId(int usersysid) {
		// Fetches the rows whose user ID is 0. Each one gets the new ID and is written back with
		// its own update call. The loop runs only when BaseUtil.isSpace does not flag the list.
		List<UsrSportLocation> loclist = locationDao.getUsrSportLocation(0);
		if(!BaseUtil.isSpace(loclist)) {
			for(UsrSportLocation loc : loclist)	{
				loc.setUserSysID(usersysid);
				locationDao.update(loc);
			}
		}
	}
	
	public void saveLocation(UsrSportLocation loc){
		locationDao.save(loc);
	}
	
	
	/**
	 * 通过uiID和startTime获取location
	 * @param key
	 * @param lastSportStartTime
	 * @return
	 */
	public UsrSportLocation getLocationByKeyAlt(String key, Date lastSportStartTime) {
		return locationDao.getUsrSportLocationg_(key, lastSportStartTime);
	}

	/**
	 * 通过startTime查找location
	 * @param date
	 * @return
	 */
	public List<UsrSportLocation> getLocationsByDateAlt(Date date) {
		return locationDao.getUsrSportLocation_(date);
	}
	
}
