/*
 * Fetches the user's saved addresses into the local database and an invitation code into the user
 * cache under "use_com_invitation". The two requests run one after the other in separate try
 * blocks, so a failure in the first is printed and the second still runs. Both use the token and
 * user id of the given SysConfig.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrAddressDao;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InitDataLoader {
	
	private UsrAddressDao addressDao;
	private UsrCacheRepository cacheStore;
	private Context context;
	
	public InitDataLoader(Context context) {
		this.context = context;
		Dao<UsrAddress, Integer> adressNew = DataHelper.getDataHelper(this.context).getUsrAddressDao();
		addressDao = new UsrAddressDao(adressNew);
		cacheStore = new UsrCacheRepository(context);
	}
	
	
	/**
	 * Returns nothing, and every failure is caught and printed, so callers cannot tell whether
	 * either step succeeded.
	 */
	public void loadInitData(SysConfig sysConfig) {
		
			try {
            	LogUtil.e("数据初始化", "开始初始化了");
        		Map<String, String> paramsMap1 = new HashMap<String, String>();
        		paramsMap1.put("token", sysConfig.getToken());
        		paramsMap1.put("from", "android");
        		// Addresses arrive as a JSON array under "list" in the response data. Each parsed
        		// entry is saved for the current user id, and no existing rows are removed first.
        		ResultJSONVo resultVO1 = WebUtil.getResultJSONVoFile("mobctgetuseraddress", paramsMap1, context, null);
        		if(resultVO1 != null && resultVO1.getCode().equals(
        				"100")){
        			try {
        				String usrAddress = resultVO1.getData().getString("list");
        				List<UsrAddress> listUsrAddress = JSONToListUtil.getJSONSUsrAddress(sysConfig.getUserID_(), usrAddress);
        				
        				if(listUsrAddress.size() > 0){
        					for (UsrAddress address : listUsrAddress) {
        						addressDao.save(address);
        					}
        				}
        					
        			} catch (JSONException e) {
        				e.printStackTrace();
        			}
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
					
			try {
            	LogUtil.e("数据初始化", "开始初始化了");
        		Map<String, String> paramsMap2 = new HashMap<String, String>();
        		paramsMap2.put("token", sysConfig.getToken());
        		paramsMap2.put("from", "android");
        		ResultVo resultVo2 = WebUtil.getResultVoFile("mobctgetcominvitation",
        						paramsMap2, context, null);
        		
        		if(resultVo2 != null && resultVo2.getCode().equals(
        				"100")){
        			try {
        				String enterpriseCode = resultVo2.getData();
        				// A code that BaseUtil.isSpace rejects is not stored, so an earlier cached
        				// code stays in place.
        				if(!BaseUtil.isSpace(enterpriseCode)){
        					int userID = sysConfig.getUserID_();
                			cacheStore.putCacheValue(userID, "use_com_invitation",
                					enterpriseCode);
        				}
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
