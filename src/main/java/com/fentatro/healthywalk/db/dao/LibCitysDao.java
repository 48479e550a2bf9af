/*
 * Looks up LibCitys rows through an OrmLite Dao, either one city by weatherCode or every city
 * under a parentCode. SQL errors are printed and turned into null or an empty list.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.LibCitys;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LibCitysDao {
	private Dao<LibCitys, Integer> dao;

	public LibCitysDao(Dao<LibCitys, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * If several rows share the weatherCode, the first is returned; null means no match or a
	 * failed query.
	 */
	public LibCitys getByWeatherCode(String weatherCode) {
		List<LibCitys> list = new ArrayList<LibCitys>();
		try {
			list = dao.queryBuilder().where()
					.eq("weatherCode", weatherCode).query();
			if (list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the empty list created above if the query fails.
	 */
	public List<LibCitys> getCityByParentCode(String parentCode) {
		List<LibCitys> list = new ArrayList<LibCitys>();
		try {
			list = dao.queryBuilder().where().eq("parentCode",
					parentCode).query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
