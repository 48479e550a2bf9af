/*
 * Keeps a per-user key/value cache in the database through UsrCacheDao. putCacheValue inserts or
 * updates by user id and key and stamps the update time. Reads fetch one value, all rows of a
 * user, or rows after a time, the last with a ten-year default when no time is given.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrCacheDao;
import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.util.DateUtil;
import com.j256.ormlite.dao.Dao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UsrCacheRepository {
    private Context context;
    private UsrCacheDao usrCacheDao;

    public UsrCacheRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrCache, Integer> dao = DataHelper.getDataHelper(context).getUsrCacheDao();
        usrCacheDao = new UsrCacheDao(dao);
    }

    // 获取缓存中的value
    public String getCacheValue(int userSysId, String key) {
        String result = null;
        UsrCache usrCache = usrCacheDao.getUsrCache(userSysId, key);
        // Returns null both for a missing key and for a stored null value.
        if (usrCache != null) {
            result = usrCache.getValue();
        }
        return result;
    }

    public List<UsrCache> getCaches(int userSysId) {
        return usrCacheDao.getUsrCache(userSysId);
    }

    /**
     * A null opTime falls back to DateUtil.dateAdd(Calendar.YEAR, -10, now), the same default used for
     * tracking rows.
     */
    public List<UsrCache> getCachesAfter(int userSysId, Date opTime) {
        if (opTime == null) {
            opTime = DateUtil.dateAdd(Calendar.YEAR, -10, new Date());
        }
        return usrCacheDao.getUsrCache(userSysId, opTime);
    }

    public void putCacheValue(int userSysId, String key, String value) {
        // If a row exists for this user and key, it gets the new value and a fresh update date;
        // otherwise a new row is created. The lookup and the write are separate DAO calls.
        UsrCache usrCache = usrCacheDao.getUsrCache(userSysId, key);
        if (usrCache != null) {
            usrCache.setValue(value);
            usrCache.setUpdateDate(new Date());
            usrCacheDao.update(usrCache);
        } else {
            usrCache = new UsrCache();
            usrCache.setKey(key);
            usrCache.setUserSysID(userSysId);
            usrCache.setValue(value);
            usrCache.setUpdateDate(new Date());
            usrCacheDao.save(usrCache);
        }
    }

    public String getCacheValueOrDefault(int userSysId, String key, String defaultValue) {
        String result = defaultValue;
        UsrCache usrCache = usrCacheDao.getUsrCache(userSysId, key);
        // The default applies only when no row exists; a row whose value is null yields null, not
        // defaultValue.
        if (usrCache != null) {
            result = usrCache.getValue();
        }
        return result;
    }
}
