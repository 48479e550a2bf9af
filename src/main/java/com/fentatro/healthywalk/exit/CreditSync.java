/*
 * Pulls the user's credit data from the server into the local database. syncCreditDetails fetches
 * detail rows newer than the "usrcreditLastUpdateTime" mark, stores the new ones and moves the
 * mark to the newest stored row. syncCredit replaces the credit summary, and getUrl returns a
 * server-supplied string. Each call is independent and uses the token from the given SysConfig.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.dao.UsrCreditRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrCreditDao;
import com.fentatro.healthywalk.db.dao.UsrCreditDetailDao;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;


public class CreditSync {
	
	/**
	 * Summary fields from the last syncCredit response. They stay on the object, so a later parse
	 * that fails part way keeps earlier values.
	 */
	private String totalCredits;
	private String usedCredits;
	private String credits;
	private String updateDateTime;
	private String reserve;
	private UsrCreditDao creditDao;
	private UsrCreditDetailDao creditDetailDao;
	private String listJson;
	private Context context;
	private UsrCreditRepository creditStore;
	
	public CreditSync(Context context) {
		this.context = context;
		Dao<UsrCredit, Integer> creditNew = DataHelper.getDataHelper(this.context).getUsrCreditDao();
		creditDao = new UsrCreditDao(creditNew);		
		
		Dao<UsrCreditDetail, Integer> creditDetailNew = DataHelper.getDataHelper(this.context).getUsrCreditDetailDao();
		creditDetailDao = new UsrCreditDetailDao(creditDetailNew);
	}

	/**
	 * Returns true when the server answered "100", even if storing the rows then throws. It
	 * returns false when there is no response or the code is anything else.
	 */
	public boolean syncCreditDetails(SysConfig sysConfig) {
		
		LogUtils.E("com.fentatro.healthywalk.net----IntegrationNET---->getUsrCreditMessage", 
				"获取用户积分详细接口调用");

		Map<String, String> paramsMap = new HashMap<String, String>();
		// Without a saved mark the request starts from DateUtil.getStartDateStr(), so the first
		// call fetches the full history.
		paramsMap.put("time", sysConfig.getCustomConfig("usrcreditLastUpdateTime", 
				DateUtil.getStartDateStr()));

		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		ResultJSONVo resultVO = WebUtil.getResultJSONVoFile(
				"mobctgetcreditmessage", paramsMap, context, null);
		
		if (resultVO != null) {
			boolean isSuccess = resultVO.getCode().equals("100");
			try {
				if (isSuccess)
				{
					listJson = resultVO.getData().getString("list");		
					LogUtils.E("IntegrationNET_getUsrCreditMessage", "查询用户积分明细:resultJSONVO="+resultVO.getData().toString());
					
					int syncUserID = sysConfig.getUserID_();
					List<UsrCreditDetail> list = JSONToListUtil
							.getJSONSUsrCreditDetail(syncUserID, listJson);
		
					
					if (list.size() > 0) {
						for (UsrCreditDetail usrCre : list) {
							long id = usrCre.getId();
							// Rows whose id is already stored are skipped, so a repeated or
							// overlapping fetch adds no duplicates and leaves stored rows
							// unchanged.
							UsrCreditDetail stored = creditDetailDao.getByID(id);
							if (stored == null) {
								creditDetailDao.save(usrCre);
							}
						}
					}
					
					// The next mark is the create time of the newest row stored for this user,
					// taken from the database rather than the clock. If no row exists, the mark is
					// left as it was.
					UsrCreditDetail detail = creditDetailDao.getUsrCreditDetailNewTime(syncUserID);
					if (detail != null) {
						sysConfig.setCustomConfig(
								"usrcreditLastUpdateTime",
								DateUtil.getFormatDate(
										"yyyy-MM-dd HH:mm:ss",
										detail.getCreateDateTime()));
					} 	
					return true;
				}
			} catch (Exception e) {
				// a failure while storing a successful response still counts as fetched
				return true;
			}
		}
		return false;
	}


	/**
	 * Saves a summary and returns true whenever the server answers "100". A missing field stops
	 * the reads at that field, so it and the later fields keep their values from an earlier call,
	 * or null on the first call.
	 */
	public boolean syncCredit(SysConfig sysConfig) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		ResultJSONVo resultVO = WebUtil.getResultJSONVoFile(
				"mobctgetcredit", paramsMap, context, null);
		if (resultVO != null
				&& resultVO.getCode().equals("100")) {
			creditStore = new UsrCreditRepository(context);
			int syncUserID = sysConfig.getUserID_();
			try {
				totalCredits = resultVO.getData()
						.getString("totalCredits");
				usedCredits = resultVO.getData()
						.getString("usedCredits");
				credits = resultVO.getData()
						.getString("credits");
				updateDateTime = resultVO.getData()
						.getString("updateDateTime");
				reserve = resultVO.getData()
						.getString("reserve");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			UsrCredit usrCredit = new UsrCredit(syncUserID, DoNumberUtil.intNullDowith(credits), 
					 reserve, DateUtil.getDate("yyyy-MM-dd HH:mm:ss", updateDateTime),
					 DoNumberUtil.intNullDowith(totalCredits), DoNumberUtil.intNullDowith(usedCredits));
			creditStore.saveOrUpdateCredit(usrCredit);
			return true;

		}
		return false; 
	}


	/**
	 * Returns the response data on "100" and an empty string otherwise, so callers test for ""
	 * when the request fails.
	 */
	public String getUrl(SysConfig sysConfig) {
		String url = "";
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		ResultVo  resultVo  = WebUtil.getResultVoFile(
				"mobctgeturl", paramsMap, context, null);
		if(resultVo != null && resultVo.getCode().equals(
				"100")){
			url = resultVo.getData();
		}
		return url; 
	}

}
