/*
 * Gives read and update access to sports info rows through SysSportsInfoDao: one row by numeric
 * id, a list filtered by an action string, and writing a changed row back.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysSportsInfoDao;
import com.fentatro.healthywalk.entity.SysSportsInfo;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class SysSportsInfoRepository {
    private Context context;
    private SysSportsInfoDao sysSportsInfoDao;

    public SysSportsInfoRepository(Context ctx) {
        this.context = ctx;
        Dao<SysSportsInfo, Integer> dao = DataHelper.getDataHelper(context).getSysSportsInfoDao();
        sysSportsInfoDao = new SysSportsInfoDao(dao);
    }

    // 查询记录
    public SysSportsInfo getSportsInfoById(long Id) {
        return sysSportsInfoDao.getViews(Id);
    }

    // 查询记录
    public List<SysSportsInfo> getSportsInfoList(String action) {
        return sysSportsInfoDao.getSysSportsInfo(action);
    }

    //update
    public boolean updateSportsInfo(SysSportsInfo sportsInfo) {
        // Returns the DAO's update result unchanged; nothing here checks first that the row
        // exists.
        return sysSportsInfoDao.update(sportsInfo);
    }
}
