/*
 * Navigates the city table as a tree through LibCitysDao. Top-level entries are the children of
 * parent code "-1", lower levels are fetched by their parent's code, and a weather code maps to a
 * city or to its name.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.LibCitysDao;
import com.fentatro.healthywalk.entity.LibCitys;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class LibCitysRepository {
    private Context context;
    private LibCitysDao libCitysDao;

    public LibCitysRepository(Context ctx) {
        this.context = ctx;
        Dao<LibCitys, Integer> dao = DataHelper.getDataHelper(context).getLibCitysDao();
        libCitysDao = new LibCitysDao(dao);
    }

    // 获取省级城市
    public List<LibCitys> getTopLevelCities() {
        return libCitysDao.getCityByParentCode("-1");
    }

    // 获取下级城市
    public List<LibCitys> getCitiesByParentCode(String parentCode) {
        return libCitysDao.getCityByParentCode(parentCode);
    }

    // 根据天气代码获取城市信息
    public LibCitys getCityByWeatherCode(String weatherCode) {
        return libCitysDao.getByWeatherCode(weatherCode);
    }

    // 根据天气代码获取城市名称
    public String getCityNameByWeatherCode(String weatherCode) {
        // Returns null both when no city has this weather code and when the matching city's name
        // is null, so callers cannot tell the two apart.
        LibCitys city = getCityByWeatherCode(weatherCode);
        if (city != null) {
            return city.getCityName();
        }
        return null;
    }
}
