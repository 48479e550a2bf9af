/*
 * Fetches gift rows by a minimum and a maximum credit, passing both straight to
 * SysGiftDao.getSysGiftList over the ORMLite Dao from DataHelper.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysGiftDao;
import com.fentatro.healthywalk.entity.SysGift;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * Repository for system gifts. It only reads by credit range.
 */
public class SysGiftRepository {
    private Context context;
    private SysGiftDao sysGiftDao;

    public SysGiftRepository(Context ctx) {
        this.context = ctx;
        Dao<SysGift, Integer> dao = DataHelper.getDataHelper(context).getSysGiftDao();
        sysGiftDao = new SysGiftDao(dao);
    }

    // 分页查询礼品列表
    public List<SysGift> getSysGifts(int minCredit, int maxCredit) {
        // The DAO query decides whether the bounds are inclusive and what happens when minCredit
        // exceeds maxCredit.
        return sysGiftDao.getSysGiftList(minCredit, maxCredit);
    }

}
