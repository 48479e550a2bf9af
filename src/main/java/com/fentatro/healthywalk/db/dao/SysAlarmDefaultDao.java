/*
 * Queries SysAlarmDefault rows by single-column equality via queryForEq: one row by alarmID, or
 * every row of an alarm type. Failures are printed and give null or an empty list.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.SysAlarmDefault;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysAlarmDefaultDao {
	private Dao<SysAlarmDefault, Integer> dao;

	public SysAlarmDefaultDao(Dao<SysAlarmDefault, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * With several matches on alarmID, only the first is returned.
	 */
	public SysAlarmDefault getByAlarmID(String alarmID) {
		List<SysAlarmDefault> list = new ArrayList<SysAlarmDefault>();
		try {
			list = dao.queryForEq("alarmID", alarmID);
			if (list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Filters on the alarmType column and returns every match; the list is empty when none match
	 * or the query fails.
	 */
	public List<SysAlarmDefault> getByTypeID(String alarmType) {
		List<SysAlarmDefault> list = new ArrayList<SysAlarmDefault>();
		try {
			list = dao.queryForEq("alarmType", alarmType);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
