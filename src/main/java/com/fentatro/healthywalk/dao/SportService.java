/*
 * Stores and queries per-user sport records (steps, distance) through a UsrSportDao that the
 * constructor wraps around the helper's ORMLite DAO. saveOrUpdateSport matches records on start
 * time, either updating or inserting, then writes the current time into SysConfig under
 * usrsportLastUpdateTime. Most other methods hand monthly, last-record and step queries straight
 * to the DAO. getMonthDistances queries once per day to build a list with one entry for every day
 * of a month. updateUserSysId moves records stored under user ID 0 to a given user.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;
import android.util.Log;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportService {
	
	private UsrSportDao usrSportDao;
	private Context context;
	
	/**
     * 构造函数
     * 
     * @param context
     */
	public SportService(Context context){
		this.context = context;
        Dao<UsrSport, Integer> usrSportDao = DataHelper.getDataHelper(this.context).getUsrSportDao();
        this.usrSportDao = new UsrSportDao(usrSportDao);
	}
	
	/**
	 * 获取本月运动数量经纪指定日期
	 * @param date
	 * @return
	 */
	public int getMonthSportNum(int userSysId, Date date){
		return usrSportDao.getUsrSportNumMonth(userSysId, date);
	}
	
	/**
	 * 获取最后一条运动记录
	 * @return
	 */
	public UsrSport getLastSport(int userSysId){
		return usrSportDao.getLastUsrSport(userSysId);
	}
	
	/**
	 * 通过用户的userSysid和第一条运动的时间获取一条记录
	 * @param userSysId
	 * @param firstsporttime
	 * @return
	 */
	public UsrSport getSportSteps(int userSysId,String firstsporttime){
		return usrSportDao.getUsrSportSteps(userSysId, firstsporttime);
	}
	
	/**
	 * 保存或更新一条数据
	 * @param usrsport
	 */
	public void saveOrUpdateSport(UsrSport usrsport){
		Log.i("test", "saveOrUpdate...");
		Log.i("test", "SportStartTime： "+usrsport.getSportStartTime());
		Log.i("test", "getCreateDate： "+usrsport.getCreateDate());
		Log.i("test", "updateDateTime： "+usrsport.getUpdateDateTime());
		
		//查询数据库中是否存在这条记录
		UsrSport usrsport_inDB = usrSportDao.getUsrSport(usrsport.getSportStartTime());
		if(usrsport_inDB!=null) {//存在则更新
			// The boolean result is only logged, and the config timestamp below is written whether
			// or not the write succeeded.
			boolean id = usrSportDao.update(usrsport);
			Log.i("test", "update over : " + id);
			Log.i("stepdetector", "存数据库是否成功： "+id);
		} else {//不存在则保存
			boolean id = usrSportDao.save(usrsport);
			Log.i("test", "save over : " + id);
			Log.i("stepdetector", "存数据库是否成功： "+id);
		}
		
		//记录最后一次更新usrsport的时间
		SysConfig.getConfig(context).setCustomConfig("usrsportLastUpdateTime", DateUtil.getNow());
	}
	
	/**
	 * 获取最近一个月的步数信息
	 * @param userSysId
	 * @param firstSportTime
	 * @return
	 */
	public UsrSport getMonthSteps(int userSysId, Date firstSportTime){
		return usrSportDao.getUsrSportStepsMonth(userSysId, firstSportTime);
	}
	
	/**
	 * 将userSysID为0的运动记录归到指定用户
	 * @param usersysid
	 */
	public void updateUserSysId(int usersysid) {
		// Works the same way as the location service. Each record stored under user ID 0 gets the
		// new ID and is updated one at a time.
		List<UsrSport> sportList = usrSportDao.getUsrSport(0);
		if(!BaseUtil.isSpace(sportList)) {
			for(UsrSport sport : sportList)	{
				sport.setUserSysID(usersysid);
				usrSportDao.update(sport);
			}
		}
	}

	/**
	 * 获取所在月份每天的距离记录，没有记录的日期距离为0
	 */
	public List<UsrSport> getMonthDistances(int userSysId, Date firstSportTime){
		List<UsrSport> list = new ArrayList<UsrSport>();
		
		// The range is the whole calendar month that contains firstSportTime.
		Date dateStart = DateUtil.getMonthFirstDay(firstSportTime);
		Date dateEnd = DateUtil.getMonthEndDay(firstSportTime);
		
		// The loop continues while dateDiff puts dateEnd on the same day or later, so the last day
		// of the month is included.
		while(DateUtil.dateDiff(DateUtil.DAY, dateStart, dateEnd) >= 0) {
			// Each day costs one DAO query, keyed by a yyyy-MM-dd string.
			String queryDate = DateUtil.getFormatDate("yyyy-MM-dd", dateStart);
			UsrSport s = usrSportDao.getUsrSportDistance(userSysId, queryDate);
			if(s != null) {
				list.add(s);
			} else {
				// A day with no record gets a placeholder whose distance is 0. This keeps one
				// entry per day in order from the first of the month, so index 0 is day 1 and
				// index 14 is day 15.
				s = new UsrSport();
				s.setDistance(0);
				list.add(s);
			}
			
			dateStart = DateUtil.dateAdd(DateUtil.DAY, 1, dateStart);
		}
		
		return list;
	}
}
