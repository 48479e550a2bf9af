/*
 * Runs the upload of local data and fetches step summaries from the server. syncAll, guarded by
 * the "config_data_init_flag" value in config, uploads sport records, a changed photo, access
 * tracking and cache entries in that order. The get methods send the token plus their parameters
 * and store the answer as text in config under keys built from their arguments. The home and
 * company versions skip the request for ten minutes per cycle.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.util.Log;

import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.ralritra.util.PrefsUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportDataSync {
	private Context	context;
	
	private UsrCacheRepository cacheStore;
	
	public SportDataSync(Context context) {
		this.context = context;
		cacheStore = new UsrCacheRepository(context);
	}
	
	
	
	/**
	 * The synchronized keyword only serialises calls on this object; across objects the run is
	 * guarded by the "config_data_init_flag" value.
	 */
	public synchronized void syncAll(SysConfig config) {
		
		Log.i("stepdetector"," InitNET 中 init 方法。。。。。");
				
		
		if (!BaseUtil.isSpace(config.getToken())) {
			String lastRunTime = config.getCustomConfig(
					"config_data_init_flag", "0");

			String lastInitTime = config.getCustomConfig(
					"config_data_init_time",DateUtil.getStartDateStr());			
			

			// a running flag that was set too long ago is treated as stale
			if(lastRunTime.equals("1")){
				// Example: with the flag time 10:00:00 and now 10:05:00 the interval is 5, above
				// 3, so the run goes ahead. At 10:02:00 it is 2, and the call returns without
				// doing anything.
				Date lastInitTimeDate = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", lastInitTime);
				Date now = new Date();
				long interval = DateUtil.dateDiff(Calendar.MINUTE, lastInitTimeDate, now);
				// The diff unit Calendar.MINUTE and the threshold 3 together decide when a stale flag is
				// ignored.
				if(interval > 3){
					lastRunTime = "0";
				}
			}
			
			if(!(lastRunTime.equals("1"))){
				
				// The flag and its time are written before any work. A run that throws outside the
				// try below leaves the flag at "1", and later calls then wait until it is more
				// than 3 minutes old.
				config.setCustomConfig("config_data_init_flag", "1");
				config.setCustomConfig("config_data_init_time",
						DateUtil.getNow());
				
				String usrsportLastSyncTime = config.getCustomConfig(
						"usrsportLastSyncTime");
				
				if (BaseUtil.isSpace(usrsportLastSyncTime)) {					
					
					// On the first run the sport sync mark starts at the default start date, so the
					// sport stored so far is uploaded.
					SysConfig.getConfig(context).setCustomConfig(
							"usrsportLastSyncTime",
						DateUtil.getStartDateStr());
					SysConfig.getConfig(context).setCustomConfig(
							"last_sync_user_sport_time_millis",
						System.currentTimeMillis() + "");
				}
				
				try {
					
					// Builds a key-to-date map of this user's cache values, parsing each value
					// with the "yyyy-MM-dd HH:mm:ss" pattern. Only "LastSyncTime" is read below,
					// and it is absent from the map when no such cache exists.
					List<UsrCache> caches = cacheStore.getCaches(config.getUserID_());
					Map<String, Date> cacheMap = new HashMap<String, Date>();
					for (UsrCache usrCache : caches) {
						cacheMap.put(usrCache.getKey(),
								DateUtil.getDate("yyyy-MM-dd HH:mm:ss", usrCache.getValue()));
					}
					String uploadLocalToServerFlag = config.getCustomConfig(
							"usrsportLastUpdateTime");
					
					// Sport is only uploaded when an update time has been saved and
					// DateUtil.dateDiff in seconds for the update time and sync mark comes out
					// negative. SportUploader then starts from the sync mark.
					if(!BaseUtil.isSpace(uploadLocalToServerFlag)){
						
						Date usrsportLastUpdateTime = config.getCustomConfigDate(
								"usrsportLastUpdateTime");
						
						Date usrsportLastSyncTimeDate = config.getCustomConfigDate(
								"usrsportLastSyncTime");
						
						long interval3 = DateUtil.dateDiff(Calendar.SECOND,
								usrsportLastUpdateTime, usrsportLastSyncTimeDate);
						if(interval3 < 0){
							SportUploader sportUploader = new SportUploader(context);
							sportUploader.uploadSport(config, config.getCustomConfigDate(
									"usrsportLastSyncTime")); 							
						}
					}
					
					// The photo is re-uploaded only while "configischangephoto" is "1"; with no
					// saved value the default "0" skips it.
					String isChangePhotoFlag = config.getCustomConfig(
							"configischangephoto", "0");
					
					if (isChangePhotoFlag.equals("1")) {
						new UserProfile(context).uploadCurrentPhoto(config);
					}
					
					// These uploads share one try with the sport and photo steps, so an exception
					// in any step skips the rest until the next run.
					AccessTrackingUploader trackingUploader = new AccessTrackingUploader(context);
					trackingUploader.uploadAccessTracking(config);
					
					CacheUploader cacheUploader = new CacheUploader(context);
					cacheUploader.uploadCache(config, cacheMap.get("LastSyncTime"));

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Reached after both success and caught failures, so the next call can run at once
				// without waiting for the stale-flag timeout.
				config.setCustomConfig("config_data_init_flag", "0");
				
			}
		}
	}

	/**
	 * Returns true when fresh data is stored or when the request is skipped because a cached
	 * answer exists. It returns false only after a request that got no "100" answer.
	 */
	public boolean getHomeSport(SysConfig sysConfig,
			String cycle) {		
		
		boolean isSaveSucc = false;
		
		long lastRequestTime = (long) PrefsUtil.getPref(this.context.getApplicationContext(), "UsrTiemStart"+cycle, 0L);
		LogUtils.E("getUsrHomeStep", "cycle:"+cycle);	
		
		String localhomeDay = sysConfig.getCustomConfig("usrstepshome&"+cycle);
		
		// Example: a last request exactly 600,000 ms ago is still skipped, and one millisecond
		// later the request is sent. An empty cached answer always forces a request.
		long currentTime = System.currentTimeMillis();;
		
		// skip the request when the last one for this cycle was at most ten minutes ago
    	if((currentTime-lastRequestTime<=600*1000)&&!localhomeDay.equals("")){
    		isSaveSucc = true;
    	    LogUtils.E("getUsrHomeStep", "请求被拦截");
    	}else{	
    		
    		LogUtils.E("getUsrHomeStep", "请求中...+sysConfig："+sysConfig.toString()+"cycle:"+cycle);	
    		
    		Map<String, String> paramsMap = new HashMap<String, String>();
    		paramsMap.put("token", sysConfig.getToken());
    		paramsMap.put("from", "android");
    		paramsMap.put("cycle", cycle);
    		ResultJSONVo resultVo = WebUtil.getResultJSONVoFile(
    				"mobctgethomesport", paramsMap, context, null);
    		// The request time is saved before the result is checked, so a failed request still
    		// starts the ten-minute window. That only blocks retries once an earlier answer is
    		// cached.
    		PrefsUtil.putPref(this.context.getApplicationContext(), "UsrTiemStart"+cycle, System.currentTimeMillis());
    		if (resultVo != null
    				&& resultVo.getCode().equals("100")) {
    			// The data is stored per cycle, while the memo goes to one "usrhome" key shared by
    			// every cycle.
    			sysConfig.setCustomConfig("usrstepshome&"+cycle, resultVo.getData().toString());
    			sysConfig.setCustomConfig("usrhome", resultVo.getMemo());  
    			isSaveSucc = true;
    		}
    	}	
		return isSaveSucc; 
	}
	/**
	 * Unlike the home and company versions, this always sends a request. The result is stored per
	 * cycle and family id.
	 */
	public boolean getFamilySport(SysConfig sysConfig,
			 String cycl,String familyID)  {
		
		boolean isSaveSucc = false;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		paramsMap.put("cycle", cycl);
		paramsMap.put("familyID", familyID);
		ResultJSONVo resultVo = WebUtil.getResultJSONVoFile(
				"mobctgetfamilysport", paramsMap, context, null);
		if (resultVo != null
				&& resultVo.getCode().equals("100")) {
			sysConfig.setCustomConfig("usrstepsfamily&"+cycl+"&"+familyID, resultVo.getData().toString());
			 
			isSaveSucc = true; 
		}	
		
		return isSaveSucc; 
	}
	public void getVip(SysConfig sysConfig) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		ResultVo resultVo = WebUtil.getResultVoFile(
				"mobctgetuservip", paramsMap, context, null);
		if (resultVo != null
				&& resultVo.getCode().equals("100")) {
			sysConfig.setCustomConfig("config_usr_vip", resultVo.getData());
			sysConfig.setCustomConfig("config_usr_memo", resultVo.getMemo());
		}		
	}
	/**
	 * Works like getHomeSport with its own timestamp and cache keys, and also treats a cached
	 * value that BaseUtil.isSpace rejects as missing.
	 */
	public boolean getComSport(SysConfig sysConfig,
		String cycle) {
		boolean isSaveSucc = false;
	
		LogUtils.E("getUsrComStep", "cycle:"+cycle);
		long lastRequestTime = (long) PrefsUtil.getPref(this.context.getApplicationContext(), "UsrComTiemStart"+cycle, 0L);
		long currentTime = System.currentTimeMillis();;
		
		// skip the request when the last one for this cycle was at most ten minutes ago and its list is cached
    	if((currentTime-lastRequestTime)<=600*1000&&!BaseUtil.isSpace(sysConfig.getCustomConfig("usrstepscom&"+cycle))){
    		isSaveSucc = true;
    	}else{
    		Map<String, String> paramsMap = new HashMap<String, String>();
    		paramsMap.put("token", sysConfig.getToken());
    		paramsMap.put("from", "android");
    		paramsMap.put("cycle", cycle);
    		ResultJSONVo resultVo = WebUtil.getResultJSONVoFile(
    				"mobctgetcomsport", paramsMap, context, null);
    		PrefsUtil.putPref(this.context.getApplicationContext(), "UsrComTiemStart"+cycle, System.currentTimeMillis());
    		if (resultVo != null
    				&& resultVo.getCode().equals("100")) {
    			sysConfig.setCustomConfig("usrstepscom&"+cycle, resultVo.getData().toString());
    			sysConfig.setCustomConfig("usrcomhome", resultVo.getMemo());  
    			isSaveSucc = true;
    		}
    	}
		return isSaveSucc; 
		
	}

}
