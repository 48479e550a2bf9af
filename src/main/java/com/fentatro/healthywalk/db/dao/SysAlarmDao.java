/*
 * Reads SysAlarm rows: all of them in ascending displayIndex order, or the first with a given
 * alarmType. SQL errors are printed and turned into an empty list or null.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.SysAlarm;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysAlarmDao {
	private Dao<SysAlarm, Integer> dao;

	public SysAlarmDao(Dao<SysAlarm, Integer> dao) {
		this.dao = dao;
	}

	public List<SysAlarm> getAll() {
		List<SysAlarm> list = new ArrayList<SysAlarm>();
		try {
			list = dao.queryBuilder().orderBy("displayIndex", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Null covers two cases: no row has this alarmType, or the query threw.
	 */
	public SysAlarm getByAlarmType(String alarmType) {
		try {
			List<SysAlarm> list = dao.queryBuilder().where()
					.eq("alarmType", alarmType).query();
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
