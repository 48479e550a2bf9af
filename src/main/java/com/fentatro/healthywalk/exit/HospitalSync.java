/*
 * Keeps a local hospital list in step with the server and submits hospital orders. fetchHospitals
 * sends the saved "get_hospital" time, saves each hospital in the returned list and then sets that
 * mark to now. saveHospitalOrder posts one order and stores nothing.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.HospitalDao;
import com.fentatro.healthywalk.entity.Hospital;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;


public class HospitalSync {
	
	private HospitalDao hospitalDao;
	/**
	 * Raw list text from the last fetch response, held on the object between calls.
	 */
	private String hospitalListJson;
	private Context context;
	
	public HospitalSync(Context context) {
		this.context = context;
		Dao<Hospital, Integer> hospitalNew = DataHelper.getDataHelper(this.context).getHospitalDao();
		hospitalDao = new HospitalDao(hospitalNew);
	}

	/**
	 * Fetches hospitals changed since the saved "get_hospital" time and stores them. Returns true
	 * once they are stored and the time mark moved.
	 */
	public boolean fetchHospitals(SysConfig sysConfig) {
		
		boolean isSaveSucc = false;
		// The first fetch has no saved mark, so it starts from DateUtil.getStartDateStr() and asks
		// for all hospitals.
		String lastUpdateTime = sysConfig.getCustomConfig(
				"get_hospital", DateUtil.getStartDateStr());
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("time",lastUpdateTime);
		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		ResultJSONVo resultVo = WebUtil.getResultJSONVoFile(
				"mobctgethospitalmessage", paramsMap, context, null);
		if (resultVo != null) {
			if (resultVo.getCode().equals("100")) {
				try {
					hospitalListJson = resultVo.getData().getString(
							"list");
					List<Hospital> hospitalList = JSONToListUtil
							.getJSONSHospital(
									sysConfig.getUserID_(),
									hospitalListJson);

					if (hospitalList.size() > 0) {
						for (Hospital Hospital : hospitalList) {
							// Each hospital is passed to save as parsed; nothing here checks
							// whether it is already stored.
							hospitalDao.save(Hospital);
						}
					}

					// The mark is written through SysConfig.getConfig(context), not the sysConfig
					// argument, and only after every hospital was saved. A JSONException skips it,
					// so the same period is requested again next time.
					SysConfig.getConfig(context)
							.setCustomConfig("get_hospital",
									DateUtil.getNow());
					isSaveSucc = true;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (resultVo.getCode().equals("201")) {
			}
		}
		
		return isSaveSucc;
	}

	/**
	 * Returns true only when the server answers "100". The hospital id is sent as text via
	 * DoNumberUtil.LonToStr, and each key reaches the server exactly as spelled here, trailing
	 * spaces included.
	 */
	public boolean saveHospitalOrder(SysConfig sysConfig, long hospitalID, String hospitalType, 
			String userPhone, String hospitalDepartment, String startDate, String endDate,
			String userName, String userCode) {
		
		boolean isSaveSucc = false;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("hospitalID",DoNumberUtil.LonToStr(hospitalID));
		paramsMap.put("hospitalType",hospitalType);		
		paramsMap.put("userPhone",userPhone);
		paramsMap.put("hospitalDepartment",hospitalDepartment);
		paramsMap.put("startDate ",startDate);
		paramsMap.put("endDate ",endDate);
		paramsMap.put("userName ",userName);
		paramsMap.put("userCode ",userCode);
		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		ResultVo resultVo = WebUtil.getResultVoFile(
				"mobctsavehospitalorder", paramsMap, context, null);
		if (resultVo != null) {
			if (resultVo.getCode().equals("100")) {
				isSaveSucc = true;
			}
			if (resultVo.getCode().equals("201")) {
			}
		}
		return isSaveSucc; 
	}

	

}
