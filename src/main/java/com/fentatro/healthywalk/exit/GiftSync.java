/*
 * Downloads gift records changed since the last sync and merges them into the local gift table.
 * syncGifts sends the saved "usrgiftdatetime" watermark and upserts each returned gift by its gift
 * ID. It then stores the update time of the record the DAO returns from getSysGiftTime as the
 * watermark for the next call.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysGiftDao;
import com.fentatro.healthywalk.entity.SysGift;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftSync {
	private String listJson;
	private Context context;
	private SysGiftDao giftDao;

	public GiftSync(Context context) {
		this.context = context;
		Dao<SysGift, Integer> giftDao = DataHelper.getDataHelper(this.context).getSysGiftDao();
		this.giftDao = new SysGiftDao(giftDao);
	}

	/**
	 * 更新礼品信息
	 */
	public boolean syncGifts(SysConfig config) {
		Map<String, String> param = new HashMap<String, String>();
		// Before the first successful sync there is no saved value, so DateUtil's start date is
		// sent.
		param.put("phoneTime", config.getCustomConfig("usrgiftdatetime",
				DateUtil.getStartDateStr()));
		param.put("token", config.getToken());
		param.put("from", "android");
		ResultJSONVo resultVo =WebUtil.getResultJSONVoFile(
				"mobctgetgiftmessage", param, this.context,null);
		// 成功
		if (resultVo != null) {
			if (resultVo.getCode().equals(
					"100")) {
				try {
					listJson = resultVo.getData().getString("list");
					List<SysGift> gifts = JSONToListUtil
							.getJSONSSysGift(config.getUserID_(), listJson);
					if (gifts.size() > 0) {
						for (SysGift gift : gifts) {
							if(giftDao.getSysGift(gift.getGiftID())!=null){
								giftDao.update(gift);
							}else {
								giftDao.save(gift);
							}
						}
					}
					// Runs even when the list is empty, so the watermark is refreshed from the
					// table as it now stands.
					SysGift gift=giftDao.getSysGiftTime();
					if(gift!=null){
						config.setCustomConfig("usrgiftdatetime", DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", gift.getUpdateDateTime()));
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
	}

}
