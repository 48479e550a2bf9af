/*
 * Reads the current user's UsrSport rows for a given date and sends them as one JSON string. On a
 * "100" reply it records the sync times and prunes local rows. The reply data is a list of
 * timestamps joined by "&&"; each is parsed, the matching row is deleted through UsrSportDao, and
 * the first is kept under the config key sync_user_sport_blacklist. Nothing is sent when the query
 * returns no rows.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.util.Log;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.ListToJSONUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传用户步数到服务器
 */
public class SportUploader {

    private Context context;
    private UsrSportDao sportDao;

    public SportUploader(Context context) {
        this.context = context;
        Dao<UsrSport, Integer> usrdao = DataHelper.getDataHelper(this.context).getUsrSportDao();
        sportDao = new UsrSportDao(usrdao);
    }

    /**
     * Returns true only for a "100" reply. No rows, a null reply or any other code give false, and
     * failures in the blacklist step do not change a true result.
     */
    public boolean uploadSport(SysConfig config, Date data){

        boolean result = false;
        Log.i("stepdetector", "UsrSportNET 中上传用户数据 upload.... ");

        List<UsrSport> usrs = this.sportDao.getUsrSport(config.getUserID_(),data);

        if (usrs.size() > 0) {

            Log.i("stepdetector", "upload 中 size 大于 0 .。。。");
            Map<String, String> map = new HashMap<String, String>();
            // All rows go in a single request, serialized by ListToJSONUtil.getJSONUsrSport.
            map.put("list", ListToJSONUtil.getJSONUsrSport(usrs));
            map.put("token", config.getToken());
            map.put("from", "android");

            ResultVo vo = WebUtil.getResultVoFile(
                            "mobctsaveusrsport", map, context, null);

            if (vo != null) {
                if (vo.getCode().equals("100")) {
                    result = true;

                    // 上传成功，记录最后一次同步的时间
                    config.setCustomConfig("usrsportLastSyncTime", DateUtil.getNow());
                    // 上传成功，更新最后一次上传成功的时间点
                    config.setCustomConfig(
                            "last_sync_user_sport_time_millis",
                            System.currentTimeMillis() + ""
                    );

                    // 记录行为 “Step Upload“
                    AppInfoUtil.Care101_Interface_saveAccessTracking(context,
                            "Step_Upload");
                    // The sync times and access tracking are recorded before the blacklist is
                    // processed, so they stay in place even if that step throws.
                    try {
                        // 根据黑名单信息，删除本地黑名单的数据记录, 返回的是黑名单数据
                        String blacklist = vo.getData();
                        if (!BaseUtil.isSpace(blacklist)) {
                            // For example, data "A&&B" yields two entries. Both are looked up by
                            // their yyyy-MM-dd HH:mm:ss time and deleted, and A is stored under
                            // sync_user_sport_blacklist.
                            String[] blackArray = blacklist.split("&&");
                            for (String d: blackArray) {
                                // Each entry is matched by its parsed time alone, not by user. Any
                                // exception ends the loop through the empty catch, leaving later
                                // entries and the config key untouched.
                                UsrSport usrSport = sportDao
                                        .getUsrSport(DateUtil.getDate("yyyy-MM-dd HH:mm:ss", d));
                                sportDao.delete(usrSport);
                            }

                            config.setCustomConfig("sync_user_sport_blacklist", blackArray[0]);
                        }
                    } catch (Exception e) {
                    }
                } else if (vo.getCode().equals("201")) {
                }
            }
        }
        return result;
    }
}
