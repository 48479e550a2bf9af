/*
 * Reads a user's alarms through UsrAlarmDao: either all alarms for a user id, or one alarm
 * identified by both the user id and the alarm id.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrAlarmDao;
import com.fentatro.healthywalk.entity.UsrAlarm;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class UsrAlarmRepository {
    private Context context;

    private UsrAlarmDao usrAlarmDao;
    private UsrCacheRepository usrCacheRepository;

    public UsrAlarmRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrAlarm, Integer> dao = DataHelper.getDataHelper(context).getUsrAlarmDao();
        usrAlarmDao = new UsrAlarmDao(dao);

        // The cache repository is built here but no method of this class uses it.
        usrCacheRepository = new UsrCacheRepository(context);
    }

    /**
     * Takes the user id first and the alarm id second; both are ints, so arguments passed in the
     * wrong order still compile.
     */
    public UsrAlarm getAlarmById(int userSysId, int alarmId) {
        return usrAlarmDao.getByID(userSysId, alarmId);
    }

    // 查询用户闹钟list
    public List<UsrAlarm> getAlarms(int userSysId) {
        return usrAlarmDao.getAll(userSysId);
    }

}
