/*
 * Reads family rows through UsrFamilyDao: all family users, or a single row for a user id fetched
 * with getUsrFamilyNe. Both reads pass the DAO result through unchanged.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrFamilyDao;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class UsrFamilyRepository {
    private Context context;
    private UsrFamilyDao usrFamilyDao;

    public UsrFamilyRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrFamily, Integer> dao = DataHelper.getDataHelper(context).getUsrFamilyDao();
        usrFamilyDao = new UsrFamilyDao(dao);
    }

    // 获取家庭成员
    public UsrFamily getFamilyMember(int userSysId) {
        return usrFamilyDao.getUsrFamilyNe(userSysId);
    }

    // 获取所有家庭用户
    public List<UsrFamily> getFamilies() {
        return usrFamilyDao.getUsrFamily();
    }

}
