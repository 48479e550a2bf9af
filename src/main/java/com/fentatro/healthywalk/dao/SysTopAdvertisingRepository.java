/*
 * Reads all top-banner advertising rows and writes single rows back through SysTopAdvertisingDao,
 * which wraps the ORMLite Dao obtained from DataHelper.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysTopAdvertisingDao;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/*
顶部广告Repository
 */
public class SysTopAdvertisingRepository {
    private Context context;
    private SysTopAdvertisingDao sysTopAdvertisingDao;

    public SysTopAdvertisingRepository(Context ctx) {
        this.context = ctx;
        Dao<SysTopAdvertising, Integer> dao = DataHelper.getDataHelper(context).getSysTopAdvertisingDao();
        sysTopAdvertisingDao = new SysTopAdvertisingDao(dao);
    }

    /**
     * Writes the whole object back through the DAO and returns its Boolean outcome; this
     * repository offers no insert or delete.
     */
    public Boolean updateAdvertising(SysTopAdvertising advertising) {
        return sysTopAdvertisingDao.update(advertising);
    }

    public List<SysTopAdvertising> getAllAdvertising() {
        return sysTopAdvertisingDao.getAll();
    }

}
