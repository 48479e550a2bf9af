package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.dao.UsrAccessTrackingRepository;
import com.fentatro.healthywalk.entity.UsrAccessTracking;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.ListToJSONUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessTrackingUploader {
	
	private UsrAccessTrackingRepository trackingStore;
	private Context context;
	
	public AccessTrackingUploader(Context context) {
		this.context = context;
		trackingStore = new UsrAccessTrackingRepository(context);
	}
	
	/**
	 * Sends every access-tracking record stored after the saved upload time, then moves that time
	 * forward to the moment of the query only when the server answers "100". The default of the
	 * epoch start means the first run uploads all records.
	 */
	public void uploadAccessTracking(SysConfig config) {
		String queryTime = DateUtil.getNow();
		Date lastSyncTime = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", config.getCustomConfig("config_access_tracking_upload_time", "1970-01-01 00:00:00"));
		List<UsrAccessTracking> list = trackingStore.getAccessTrackingsAfter(config.getUserID_(), lastSyncTime);
		if (list.size() <= 0) return;
		
		Map<String, String> parmamsMap = new HashMap<String, String>();
		parmamsMap.put("list", ListToJSONUtil.getJSONUsrAccessTracking(list));
		parmamsMap.put("token", config.getToken());
		parmamsMap.put("from", "android");			
		ResultVo resultVo = WebUtil.getResultVoFile("mobctsaveusraccesstracking", 
				parmamsMap, context, null); 
		if(resultVo != null && resultVo.getCode().equals("100")){
			// The new mark is the time of the query, so records written during the request are
			// sent next run.
			config.setCustomConfig("config_access_tracking_upload_time", queryTime);
		}
	}

}
