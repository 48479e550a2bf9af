/*
 * Reads a user's medal records from the local ORMLite database. The constructor wraps the helper's
 * raw DAO in a UsrMedalDao, and both queries hand their arguments to it: a count by user ID, or a
 * list by user ID and date.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrMedalDao;
import com.fentatro.healthywalk.entity.UsrMedal;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class MedalService {
	
	private UsrMedalDao usrMedalDao;
	private Context context;
	
	/**
     * 构造函数
     *
     * @param context
     */
	public MedalService(Context context){
		this.context = context;
		
		Dao<UsrMedal,Integer> usrMedalDao = DataHelper.getDataHelper(context).getUsrMedalDao();   
        this.usrMedalDao = new UsrMedalDao(usrMedalDao);
	}
	
	/**
	 * 根据用户ID获取medal记录数
	 * @param usersysid
	 */
	public int getMedalNum(int usersysid){
		return usrMedalDao.getUsrMedalNum(usersysid);
	}
	
	/**
	 * 根据用户ID和日期获取medal记录
	 * @param userSysId
	 */
	public List<UsrMedal> getMedalList(int userSysId, String date){
		// The date stays a String and is passed to the DAO unchanged.
		return usrMedalDao.getUsrMedalList(userSysId, date);
	}
}
