/*
 * Reads hospital rows through a HospitalDao built over the ORMLite Dao from DataHelper. It can
 * list the distinct places for a hospital type, list hospitals by place and type, find one
 * hospital by name, and clear the table.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.HospitalDao;
import com.fentatro.healthywalk.entity.Hospital;
import com.fentatro.healthywalk.util.BaseUtil;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HospitalRepository {
    private Context context;
    private HospitalDao hospitalDao;

    public HospitalRepository(Context ctx) {
        this.context = ctx;
        Dao<Hospital, Integer> dao = DataHelper.getDataHelper(context).getHospitalDao();
        hospitalDao = new HospitalDao(dao);
    }

    public Boolean deleteAll() {
        return hospitalDao.deleteAll();
    }

    // 获取位置列表（去重）
    public List<String> listPlaces(String hospitalType) {
        List<Hospital> hospitals = hospitalDao.getPlace(hospitalType);
        List<String> list = new ArrayList<>();
        // Duplicates are removed by passing the places through a HashSet, so the result does not
        // keep the query order; places [A, B, A] come back as two entries in any order. When
        // isSpace flags the query result, an empty new list is returned.
        if (!BaseUtil.isSpace(hospitals)) {
            for (Hospital item : hospitals) {
                list.add(item.getPlace());
            }
            HashSet<String> set = new HashSet<>(list);
            list.clear();
            list.addAll(set);
        }
        return list;
    }

    // 获取医院列表
    public List<Hospital> getHospitals(String place, String hospitalType) {
        return hospitalDao.getHospital(place, hospitalType);
    }

    // 根据名称获取医院
    public Hospital getHospitalByName(String hospitalName) {
        return hospitalDao.getHospitalID(hospitalName);
    }
}
