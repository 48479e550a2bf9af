/*
 * Pulls medal records changed since the last sync and stores them locally. syncMedals reads a
 * cursor from the custom config key usrmedaldatetime, falling back to DateUtil.getStartDateStr(),
 * and sends it with the token. It saves every medal from the reply's "list" through UsrMedalDao,
 * without clearing existing rows. It then moves the cursor to one second past the update time of
 * the record that getUsrMedalTime returns.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrMedalDao;
import com.fentatro.healthywalk.entity.UsrMedal;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedalSync {
    /**
     * Holds the raw list string from the most recent successful reply; it is only read inside
     * syncMedals.
     */
    private String medalListJson;
    private UsrMedalDao medalDao;
    private Context context;

    public MedalSync(Context context) {
        this.context = context;
        Dao<UsrMedal, Integer> usrdao = DataHelper.getDataHelper(this.context).getUsrMedalDao();
        medalDao = new UsrMedalDao(usrdao);
    }

    /**
     * 获得勋章信息，提交的参数是上次同步的时间，下载的是最新的勋章信息列表
     *
     * @return true:更新成功 , false 更新失败
     */
    public boolean syncMedals(SysConfig config) {
        boolean result = false;
        int userID = 0;

        Map<String, String> map = new HashMap<String, String>();
        String time = config.getCustomConfig("usrmedaldatetime",
                DateUtil.getStartDateStr());
        map.put("time", time);
        map.put("token", config.getToken());
        map.put("from", "android");

        ResultJSONVo gvo = WebUtil.getResultJSONVoFile(
                        "mobctgetmedalmessage", map, context, null);
        // Any exception, including a missing "list" key, is printed and sets the result to false.
        // This holds even if some medals were already saved or result had already been set to
        // true.
        try {
            if (gvo != null && gvo.getCode().equals("100")) {
                medalListJson = gvo.getData().getString("list");
                userID = config.getUserID_();

                // 1 添加新的记录
                List<UsrMedal> medals = JSONToListUtil.getJSONSUsrMedal(userID, medalListJson);
                if (medals.size() > 0) {
                    for (UsrMedal u : medals) {
                        this.medalDao.save(u);
                    }
                }
                result = true;

                // 更新上次更新时间为维护的最后一条
                UsrMedal usrMedal = this.medalDao.getUsrMedalTime(userID);
                // If no record is found, the cursor keeps its previous value.
                if (usrMedal != null) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(usrMedal.getUpdateDateTime());
                    // Adding one second moves the cursor past the last stored record, so the next
                    // request does not start at that exact time. For example, an update time of
                    // 10:15:59 is saved as 10:16:00.
                    c.add(Calendar.SECOND, 1);
                    config.setCustomConfig("usrmedaldatetime",
                            DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", c.getTime()));
                }
            } else {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
