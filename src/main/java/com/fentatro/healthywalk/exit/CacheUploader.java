/*
 * Uploads this user's cache entries stored after a given time. When the server answers "100", it
 * records the upload moment as the user's "LastSyncTime" cache value, which SportDataSync reads
 * back as the next lower bound.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.ListToJSONUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheUploader {
	
	private UsrCacheRepository cacheStore;
	private Context context;
	
	public CacheUploader(Context context) {
		this.context = context;
		cacheStore = new UsrCacheRepository(context);
	}
	
	public void uploadCache(SysConfig config, Date lastSyncTime ) {
		List<UsrCache> list = cacheStore.getCachesAfter(config.getUserID_(), lastSyncTime);
		// No request is made when nothing is newer, so the "LastSyncTime" mark only moves after a
		// real upload.
		if (list.size() <= 0) return;
		
		Map<String, String> parmamsMap = new HashMap<String, String>();
		parmamsMap.put("list", ListToJSONUtil.getJSONUsrCache(list));
		parmamsMap.put("token", config.getToken());
		parmamsMap.put("from", "android");			
		ResultVo resultVo2 = WebUtil.getResultVoFile("mobctsaveusrcache",
				parmamsMap, context, null);
    	if(resultVo2 != null){
	    	if(resultVo2.getCode().equals("100")){
	    		// The mark is the time the reply is handled, not the time of the query.
	    		cacheStore.putCacheValue(config.getUserID_(), "LastSyncTime", DateUtil.getNow());
			}
	    	if(resultVo2.getCode().equals("201")){
			}
    	}
	}

}
