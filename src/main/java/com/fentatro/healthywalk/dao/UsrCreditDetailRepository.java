/*
 * Reads a user's credit details: one summary for a month, one credit entry by date, and a merged
 * history list built by getCreditHistory. The history marks each entry's kind by overwriting its
 * userSysID: 1 for a period summary, 0 for a daily row.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrCreditDetailDao;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsrCreditDetailRepository {
    private Context context;
    private UsrCreditDetailDao usrCreditDetailDao;

    public UsrCreditDetailRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrCreditDetail, Integer> dao = DataHelper.getDataHelper(context).getUsrCreditDetailDao();
        usrCreditDetailDao = new UsrCreditDetailDao(dao);
    }

    // 获取信用积分明细
    public UsrCreditDetail getCreditDetailByMonth(int userSysId, Date date) {
        return usrCreditDetailDao.getUsrCreditDetailMonth(userSysId, date);
    }

    // 获取信用积分明细
    public UsrCreditDetail getCreditByDate(int userSysId, Date date) {
        return usrCreditDetailDao.getUsrCredit(userSysId, date);
    }

    // 获得历史积分记录
    public List<UsrCreditDetail> getCreditHistory(int userSysId, Date date) {
        // Walks backward from date one day at a time, until before the first
        // detail's creation time. Each period with daily rows contributes its summary row first,
        // then the daily rows.
        List<UsrCreditDetail> result = new ArrayList<UsrCreditDetail>();
        // If the user has no first detail, the history is empty; otherwise that record's creation
        // time is the lower bound of the walk.
        UsrCreditDetail usrCreditDetailFirst = usrCreditDetailDao.getUsrCreditDetailFirst(userSysId);
        if (usrCreditDetailFirst != null) {
            Date first = usrCreditDetailFirst.getCreateDateTime();
            Date start = date; // 从该时间往前逐段回溯
            // When DateUtil.dateDiff counts whole days from first to start, a start four days
            // after first runs five passes, the last one on first's day. Each pass costs up to two
            // DAO queries.
            while (DateUtil.dateDiff(DateUtil.DAY, first, start) >= 0) {
                List<UsrCreditDetail> usrCreditDetails = usrCreditDetailDao.getUsrCreditDetail(userSysId, start);
                if (!BaseUtil.isSpace(usrCreditDetails)) {
                    UsrCreditDetail usrCredit = usrCreditDetailDao.getUsrCredit(userSysId, start);
                    if (usrCredit != null) {
                        //只需要月积分
                        usrCredit.setCreateDateTime(start);
                        usrCredit.setUserSysID(1); //如果是1表示是月
                        result.add(usrCredit);
                    }
                    //然后把每天的数据附加进去
                    for (UsrCreditDetail usrCreditDetail : usrCreditDetails) {
                        usrCreditDetail.setUserSysID(0);
                        result.add(usrCreditDetail);
                    }

                }
                start = DateUtil.dateAdd(DateUtil.DAY, -1, start);
            }
        }
        return result;
    }

}
