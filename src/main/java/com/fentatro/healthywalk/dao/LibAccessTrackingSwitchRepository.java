/*
 * Looks up the tracking switch row for an operation code through LibAccessTrackingSwitchDao, which
 * wraps the ORMLite Dao from DataHelper; that single read is all it offers.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.LibAccessTrackingSwitchDao;
import com.fentatro.healthywalk.entity.LibAccessTrackingSwitch;
import com.j256.ormlite.dao.Dao;

public class LibAccessTrackingSwitchRepository {
    private Context context;
    private LibAccessTrackingSwitchDao libAccessTrackingSwitchDao;

    public LibAccessTrackingSwitchRepository(Context ctx) {
        this.context = ctx;
        // The Context is used only here to reach DataHelper; the field holds it for the life of
        // the object.
        Dao<LibAccessTrackingSwitch, Integer> dao = DataHelper.getDataHelper(context).getLibAccessTrackingSwitchDao();
        libAccessTrackingSwitchDao = new LibAccessTrackingSwitchDao(dao);
    }

    // 根据编码查询开关
    public LibAccessTrackingSwitch findSwitch(String operationId) {
        return libAccessTrackingSwitchDao.getLibAccessTrackingSwitch(operationId);
    }

}
