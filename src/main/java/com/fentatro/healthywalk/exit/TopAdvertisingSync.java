/*
 * Keeps the local top-advertising table in step with the server and fetches an advertisement's
 * link. getAdvertisingUrl asks mobctsystopadvertisingurl for one item's URL and shows the network
 * prompt toast on failure. refreshAdvertising downloads the full list from mobctsystopadvertising,
 * deletes stored rows the server no longer lists, and updates or inserts the rest. It returns true
 * only when rows were removed or added, or a stored row got a new head picture.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysTopAdvertisingDao;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.DoArrayUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TopAdvertisingSync {
	private Context context;
	private SysTopAdvertisingDao topAdvertisingDao;
	
	public TopAdvertisingSync(Context context){
		this.context = context;
		
		Dao<SysTopAdvertising, Integer> sysTopAdvertisingDao = DataHelper.getDataHelper(this.context).getSysTopAdvertisingDao();
		this.topAdvertisingDao = new SysTopAdvertisingDao(sysTopAdvertisingDao);
	}
	
	//获取链接地址
	public String getAdvertisingUrl(SysConfig sysConfig,String linkFlag,String topid){
		// An empty string is returned whenever the call fails or the code is not "100".
		String url = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", sysConfig.getToken());
		paramMap.put("linkFlag", linkFlag);
		paramMap.put("topid", topid);
		paramMap.put("from", "android");
		ResultVo resultVO = WebUtil.getResultVoFile("mobctsystopadvertisingurl", paramMap, context, null);
		if (resultVO != null) {
			String resultCode = resultVO.getCode();
			if (resultCode.equals("100")) {
				url = resultVO.getData();
			} else {
				//失败
				Toast.makeText(context.getApplicationContext(), R.string.prompt_net, Toast.LENGTH_LONG).show();
			}
		}else {
			//失败
			Toast.makeText(context.getApplicationContext(), R.string.prompt_net, Toast.LENGTH_LONG).show();
		}
		return url;
	}
	
	//刷新顶端广告
	public boolean refreshAdvertising(SysConfig sysConfig){
		boolean result = false;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", sysConfig.getToken());
		paramMap.put("from", "android");
		ResultJSONVo resultJSONVO = WebUtil.getResultJSONVoFile("mobctsystopadvertising", paramMap, context, null);
		if(resultJSONVO != null){
			String resultCode = resultJSONVO.getCode();
			Log.i("net_request", "resultCode: "+resultCode);
			if(resultCode.equals("100")){
				try {
					Log.i("net_request", "resultJSONVO: "+resultJSONVO.toString());
					Log.i("net_request", "data: "+resultJSONVO.getData());
					String list = resultJSONVO.getData().getString("list");
					int userSysID = sysConfig.getUserID_();
					List<SysTopAdvertising> sysTopAdvertisings = JSONToListUtil.getJSONSysTopAdvertising(userSysID, list);
					if(sysTopAdvertisings.size() > 0){
						// Collects the server's IDs, converted with DoNumberUtil.LonToStr so they
						// compare as strings against the stored IDs through DoArrayUtil.isInList.
						List<String> stringIDs = new ArrayList<String>();
						for (int i=0; i<sysTopAdvertisings.size(); i++) {
							SysTopAdvertising advertising = sysTopAdvertisings.get(i);
							stringIDs.add(DoNumberUtil.LonToStr(advertising.getId()));
						}
						
						List<SysTopAdvertising> sysTopAdvertisings_db = topAdvertisingDao.getAll();
						boolean isChange = false;
						// The first pass removes stored rows missing from the server list; the
						// second pass below then updates or adds each server row.
						for (int i=0; i<sysTopAdvertisings_db.size(); i++) {
							SysTopAdvertising advertising = sysTopAdvertisings_db.get(i);
							String stringID = DoNumberUtil.LonToStr(advertising.getId());
							if(!DoArrayUtil.isInList(stringID, stringIDs)){
								this.topAdvertisingDao.del(advertising);
								isChange = true;
							}
						}
						for (int i=0; i<sysTopAdvertisings.size(); i++) {
							SysTopAdvertising advertising = sysTopAdvertisings.get(i);
							SysTopAdvertising advertising_db = topAdvertisingDao.getByID(advertising.getId());
							if (advertising_db != null) {
								// reserve holds the head picture last stored, so a new picture is
								// detected by comparing against it. A stored reserve of "a.png"
								// and a server value of "b.png" sets both fields to "b.png" and
								// marks a change.
								if (!advertising.getHeadPic().equals(advertising_db.getReserve())) {
									advertising_db.setHeadPic(advertising.getHeadPic());
									advertising_db.setReserve(advertising.getHeadPic());
									isChange = true;
								}
								// Title, link flag, web link and timestamp are always copied and
								// saved, but on their own they do not count as a change.
								advertising_db.setTitle(advertising.getTitle());
								advertising_db.setLinkFlag(advertising.getLinkFlag());
								advertising_db.setWebLink(advertising.getWebLink());
								advertising_db.setUpdateDateTime(advertising.getUpdateDateTime());
								this.topAdvertisingDao.update(advertising_db);
							}else {
								this.topAdvertisingDao.save(advertising);
								isChange = true;
							}
						}
						// Example: server IDs 1 and 2, stored IDs 2 and 3, and an unchanged
						// picture for 2. Row 3 is deleted, 2 is updated, 1 is inserted, and the
						// result is true. If server and stored both hold just 2 with no new
						// picture, the result is false.
						if (isChange) {
							result = true;
						}
					}else {
						// An empty list from the server clears the table; the result is true only
						// if at least one row existed.
						List<SysTopAdvertising> sysTopAdvertisings_db = topAdvertisingDao.getAll();
						for (int i=0; i<sysTopAdvertisings_db.size(); i++) {
							SysTopAdvertising advertising = sysTopAdvertisings_db.get(i);
							this.topAdvertisingDao.del(advertising);
							result = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(resultCode.equals("204")){
				// Code "204" clears the table the same way; a null response or any other code
				// leaves the table as it is and returns false.
				List<SysTopAdvertising> sysTopAdvertisings_db = topAdvertisingDao.getAll();
				for (int i=0; i<sysTopAdvertisings_db.size(); i++) {
					SysTopAdvertising advertising = sysTopAdvertisings_db.get(i);
					this.topAdvertisingDao.del(advertising);
					result = true;
				}
			}
		}
		return result;
	}
	
}
