/*
 * Reads a user's single credit record and saves or updates it through UsrCreditDao, keyed by the
 * user's system id.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrCreditDao;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.j256.ormlite.dao.Dao;

public class UsrCreditRepository {
    private Context context;
    private UsrCreditDao usrCreditDao;

    public UsrCreditRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrCredit, Integer> dao = DataHelper.getDataHelper(context).getUsrCreditDao();
        usrCreditDao = new UsrCreditDao(dao);
    }

    // 获取信用积分
    public UsrCredit getCredit(int userSysId) {
        return usrCreditDao.getUsrCredit(userSysId);
    }

    // 保存或更新用户积分
    public void saveOrUpdateCredit(UsrCredit usrCredit) {
        // Existence is checked by the passed object's user id. When a row exists, the passed
        // object, not the loaded one, is sent to update.
        UsrCredit credit = usrCreditDao.getUsrCredit(usrCredit.getUserSysID());
        if (credit != null) {
            usrCreditDao.update(usrCredit);
        } else {
            usrCreditDao.save(usrCredit);
        }
    }
}
