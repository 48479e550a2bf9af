/*
 * Pulls the user's initial data from the server's mobctinit call and stores it locally. The
 * constructor wraps five raw Daos from DataHelper. initData then sends the config's token and
 * reads five JSON strings from the response. Each string is turned into entities through
 * JSONToListUtil with the config's user id, and caches, sports, addresses and family relations are
 * saved in that order. Finally, it copies the synced WalkSwitch cache value and today's step count
 * into SysConfig.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.util.Log;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrAddressDao;
import com.fentatro.healthywalk.db.dao.UsrAlarmDao;
import com.fentatro.healthywalk.db.dao.UsrCacheDao;
import com.fentatro.healthywalk.db.dao.UsrFamilyDao;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.entity.UsrAlarm;
import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InitDataSync {
	private Context context;
	private UsrCacheDao cacheDao;
	private UsrAlarmDao alarmDao;
	private UsrSportDao sportDao;
	private UsrAddressDao addressDao;
	private UsrFamilyDao familyDao;
	public InitDataSync(Context context){
		this.context = context;

		Dao<UsrCache, Integer> usrCacheDao = DataHelper.getDataHelper(this.context).getUsrCacheDao();
		this.cacheDao = new UsrCacheDao(usrCacheDao);

		Dao<UsrAlarm, Integer> usrAlarmDao = DataHelper.getDataHelper(this.context).getUsrAlarmDao();
		this.alarmDao = new UsrAlarmDao(usrAlarmDao);
		
		Dao<UsrSport, Integer> usrSportDao = DataHelper.getDataHelper(this.context).getUsrSportDao();
		this.sportDao = new UsrSportDao(usrSportDao);
		
		Dao<UsrAddress, Integer> usrAddressDao = DataHelper.getDataHelper(this.context).getUsrAddressDao();
		this.addressDao = new UsrAddressDao(usrAddressDao);
		
		Dao<UsrFamily, Integer> usrFamilyDao = DataHelper.getDataHelper(this.context).getUsrFamilyDao();
		this.familyDao = new UsrFamilyDao(usrFamilyDao);
	}
	
	public void initData(SysConfig sysConfig){
		try{

			LogUtil.e("数据初始化","开始初始化了");
			// The request carries only the stored token and a fixed from=android marker.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("token", sysConfig.getToken());
			paramMap.put("from", "android");
			ResultJSONVo resultJSONVO = WebUtil.getResultJSONVoFile("mobctinit", paramMap, context, null);
			// A null response, or any code other than "100", ends the sync without touching local
			// data.
			if (resultJSONVO == null) {
				return;
			}else{
				String resultCode = resultJSONVO.getCode();
				if (resultCode.equals("100")) {
					String usrCacheList = "";
					String usrAlarmList = "";
					String usrsportList = "";
					String usrAddressList ="";
					String usrFamilyRelationList="";
					// All five getString calls run before any save. If the data object lacks any
					// of these keys, the JSONException arrives first and nothing is stored.
					try {
						usrCacheList = resultJSONVO.getData().getString("usrCacheList");
						usrAlarmList = resultJSONVO.getData().getString("usrAlarmList");
						usrsportList = resultJSONVO.getData().getString("usrsport");
						usrAddressList = resultJSONVO.getData().getString("userAddress");
						usrFamilyRelationList = resultJSONVO.getData().getString("usrFamilyRelation");
						LogUtil.e("usrAddressList=",usrAddressList);
						// Passed to each JSONToListUtil parser along with its JSON string.
						int userSysId = sysConfig.getUserID_();
						List<UsrCache> usrCaches = JSONToListUtil.getJSONUsrCache(userSysId,usrCacheList);
						if(usrCaches.size() > 0){
							for(UsrCache entity : usrCaches){
								//setUsrCache
								cacheDao.save(entity);							
							}
						}
						
						List<UsrSport> usrsport = JSONToListUtil.getJSONUsrSport(userSysId,usrsportList);
						if(usrsport.size() > 0){
							for(UsrSport entity : usrsport){

										// Today's step count is copied into the config only for a
										// record created today whose reserve is "1".
										if(entity.getCreateDate().equals(DateUtil.getToday()) && "1".equals(entity.getReserve())){
											// Stores the step count as text under today's key,
											// then records today under ConfigStepDate.
											sysConfig.setSteps(DateUtil.getToday(), entity.getSteps()+"");
											sysConfig.setCustomConfig("ConfigStepDate", DateUtil.getToday());
										}
										boolean result = sportDao.save(entity);
										Log.i("test", "createDate:  "+entity.getCreateDate());
										Log.i("test", "success:  "+result );
										// replace the stored record if the insert failed
										if(result==false){
											// Deletes using the entity itself before inserting it
											// again; the outcome of this second save is not
											// checked.
											sportDao.delete(entity);
											sportDao.save(entity);
										}
							}
						}
						List<UsrAddress> usrAddress = JSONToListUtil.getJSONSUsrAddress(userSysId, usrAddressList);
						if(usrAddress.size() > 0){
							for(UsrAddress entity : usrAddress){
								addressDao.save(entity);							
							}
						}
						List<UsrFamily> usrFamilyRelation = JSONToListUtil.getJSONSUsrFamily(userSysId, usrFamilyRelationList);
						if(usrFamilyRelation.size() > 0){
							for(UsrFamily entity : usrFamilyRelation){
								familyDao.save(entity);								
							}
						}		
						
						// Looked up only after the cache rows above are saved, so a WalkSwitch
						// value from this response can be found.
						UsrCache WalkSwitch = cacheDao.getUsrCache(userSysId, "WalkSwitch");
						if(WalkSwitch != null){
							sysConfig.setCustomConfig("WalkSwitch", WalkSwitch.getValue());
						}
						
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}		
				}
			}
			
		}catch (Exception e){
			// Catches anything else thrown by a DAO, a parser or the config, so no Exception
			// escapes initData.
			e.printStackTrace();
		}
	}
}
