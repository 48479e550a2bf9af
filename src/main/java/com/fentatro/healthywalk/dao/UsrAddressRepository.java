/*
 * Reads, inserts and updates a user's delivery address through UsrAddressDao; getAddress returns a
 * single row per user id.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrAddressDao;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.j256.ormlite.dao.Dao;

public class UsrAddressRepository {
    private Context context;
    private UsrAddressDao usrAddressDao;

    public UsrAddressRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrAddress, Integer> dao = DataHelper.getDataHelper(context).getUsrAddressDao();
        usrAddressDao = new UsrAddressDao(dao);
    }

    // 获取用户收货地址
    public UsrAddress getAddress(int userSysId) {
        return usrAddressDao.getUsrAddress(userSysId);
    }

    public void saveAddress(UsrAddress usrAddress) {
        usrAddressDao.save(usrAddress);
    }

    // 修改用户收货地址记录
    public Boolean updateAddress(UsrAddress usrAddress) {
        // Any exception from the DAO is printed and turned into false. True only means no
        // exception was thrown, not that a row changed. saveAddress returns no result at all.
        try {
            usrAddressDao.update(usrAddress);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
