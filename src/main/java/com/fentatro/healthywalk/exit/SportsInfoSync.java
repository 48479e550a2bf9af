/*
 * Talks to the sports-news service in two ways: getSportInfoView reports that one item was viewed,
 * and syncSportInfo pulls items changed since the saved "usrsportinfoupdatetime" watermark and
 * upserts them into the local table. Both requests send the stored token and from=android. The
 * watermark a sync reads is the one written by the last successful sync that returned items.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysSportsInfoDao;
import com.fentatro.healthywalk.entity.SysSportsInfo;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsInfoSync {
    /**
     * Holds the raw list JSON of the most recent sync and is overwritten on each successful
     * response.
     */
    private String listJson;
    private Context context;
    private SysSportsInfoDao sportsInfoDao;

    public SportsInfoSync(Context context) {
        this.context = context;
        Dao<SysSportsInfo, Integer> sportsInfoDao = DataHelper.getDataHelper(this.context).getSysSportsInfoDao();
        this.sportsInfoDao = new SysSportsInfoDao(sportsInfoDao);
    }

    /**
     * 记录运动资讯浏览，成功时返回服务端数据
     */
    public String getSportInfoView(SysConfig config, String sportsFrom) {
        Map<String, String> param = new HashMap<String, String>();
        // The item identifier is sent in the sportID parameter, taken from the sportsFrom
        // argument.
        param.put("sportID", sportsFrom);
        param.put("token", config.getToken());
        param.put("from", "android");
        ResultVo resultVo =WebUtil.getResultVoFile(
                "mobctsavesportinfoviews", param, context,null);
// 成功
        if (resultVo != null) {
            if (resultVo.getCode().equals(
                    "100")) {
                // On code "100" the response data string is returned as it is; any other code, or
                // no response, gives null.
                return resultVo.getData();
            }
        }
        return null;
    }
    /**
     * 更新运动资讯
     */
    public boolean syncSportInfo(SysConfig config) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("time", config.getCustomConfig("usrsportinfoupdatetime",
                DateUtil.getStartDateStr()));
        param.put("token", config.getToken());
        param.put("from", "android");
        ResultJSONVo resultVo =WebUtil.getResultJSONVoFile(
                "mobctgetsportinfo", param, context,null);
// 成功
        if (resultVo != null) {
            if (resultVo.getCode().equals(
                    "100")) {
                try {
                    listJson = resultVo.getData().getString("list");
                    List<SysSportsInfo> sportsInfos = JSONToListUtil
                            .getJSONSSysSportsInfo(config.getUserID_(), listJson);
                    if (sportsInfos.size() > 0) {
                        for (SysSportsInfo sportsInfo : sportsInfos) {
                            // Upsert by ID: an existing row is updated, otherwise the item is
                            // inserted.
                            if(sportsInfoDao.getSysSportsInfo(sportsInfo.getId())!=null){
                                sportsInfoDao.update(sportsInfo);
                            }else {
                                sportsInfoDao.save(sportsInfo);
                            }
                        }
                        // Unlike the gift sync, the watermark only moves when the response held
                        // items; an empty list returns true and leaves the stored time unchanged.
                        SysSportsInfo sportsInfo=sportsInfoDao.getSysSportsInfoNewTime();
                        if(sportsInfo!=null){
                            config.setCustomConfig("usrsportinfoupdatetime", DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", sportsInfo.getUpdateDateTime()));
                        }
                    }
                    return true;
                } catch (Exception e) {
                    // Parse or DAO failures return false; items already written in the loop stay
                    // saved, but the watermark is not advanced.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

}
