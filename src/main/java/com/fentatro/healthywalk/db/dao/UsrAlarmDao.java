/*
 * Wraps an ORMLite Dao for UsrAlarm rows, and every query method filters to one user through
 * userSysID. Lookups combine that user with alarmType, SportType, alarmIndex, alarmID or the ID
 * column, chaining eq calls with and(). Single-row lookups take the first match or null, and list
 * lookups return an empty list when the query fails. Writes return a status, a Boolean or nothing,
 * and most failures are printed rather than thrown. delBySportType and getByCategoryID_SportType
 * address the same user and SportType pair, one deleting and one reading.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.UsrAlarm;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UsrAlarmDao.java
 * @Description:闹钟数据访问类
 */
public class UsrAlarmDao {
    private Dao<UsrAlarm, Integer> dao;

    /**
     * @Description: 初始化
     * @param dao
     */
    public UsrAlarmDao(Dao<UsrAlarm, Integer> dao) {
        this.dao = dao;
    }

    /**
     * @param id
     * @Description: 删除
     */
    public void del(int id) {
        try {
            // Deletes by primary key alone, with no userSysID check. An id with no row deletes
            // nothing and raises no error.
            this.dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据运动类型，删除闹钟或者提醒
     *
     * @param sportype
     */
    public void delBySportType(int userSysID, int sportype) {
        try {
            DeleteBuilder<UsrAlarm, Integer> builder = dao.deleteBuilder();

            // The Where belongs to the DeleteBuilder, so the conditions below narrow the DELETE.
            // and() between the two eq calls joins them as userSysID = ? AND SportType = ?.
            Where<UsrAlarm, Integer> where = builder.where();

            where.eq("userSysID", userSysID);

            where.and();

            where.eq("SportType", sportype);

            // prepare comes after the where calls because it builds the statement from the
            // conditions set so far.
            this.dao.delete(builder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public enum CloseType {
        /**
         * @Description: 提前
         */
        BEFORE,
        /**
         * @Description: 延时
         */
        AFTER
    }

    public CreateOrUpdateStatus createOrUpdate(UsrAlarm alarm) {
        CreateOrUpdateStatus c = null;
        try {
            // ORMLite's createOrUpdate inserts when the alarm's id is null or not yet in the
            // table, and updates otherwise; the returned status tells which and how many rows
            // changed. A null result means a SQLException was caught.
            c = dao.createOrUpdate(alarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * delete a UsrAlarm
     *
     * @param usrAlarm
     * @return
     */
    public Boolean delete(UsrAlarm usrAlarm) {
        try {
            this.dao.delete(usrAlarm);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public Boolean deleteAll() {
        try {
            // Clears the alarms of every user, unlike the userSysID-scoped methods.
            this.dao.delete(this.dao.deleteBuilder().prepare());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * @return
     * @Description: 根据用户ID返回所有闹钟集合
     */
    public List<UsrAlarm> getAll(int userSysID) {
        List<UsrAlarm> list = new ArrayList<UsrAlarm>();
        try {
            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder();
            // Unsorted, and limited to this user's rows.
            builder.where().eq("userSysID", userSysID);

            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param userSysID
     * @return
     * @Description: 获取所有活动闹钟
     */
    public List<UsrAlarm> getAllActionClocks(int userSysID) {
        List<UsrAlarm> list = new ArrayList<UsrAlarm>();
        try {
            // Sorted by alarmTime ascending, so the earliest alarm comes first.
            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder().orderBy("alarmTime", true);
            // Three conditions are joined by and(): enabled alarms (alarmStatus true) of this user
            // whose weekInfo is not the empty string. In SQL a NULL weekInfo also fails the <>
            // test, so those rows are dropped as well.
            Where<UsrAlarm, Integer> where = builder.where();
            where.eq("alarmStatus", true);
            where.and();
            where.ne("weekInfo", "");
            where.and();
            where.eq("userSysID", userSysID);
            list = builder.query();
        } catch (Exception e) {
            // Any Exception is caught, not only SQLException, so every failure returns the empty
            // list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Matches the alarmID column against the given string, not the primary key, and returns the
     * first match or null.
     */
    public UsrAlarm getByAlarmID(int userSysID, String objectID) {
        try {
            List<UsrAlarm> list = new ArrayList<UsrAlarm>();

            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder();

            Where<UsrAlarm, Integer> where = builder.where();

            where.eq("userSysID", userSysID);

            where.and();

            where.eq("alarmID", objectID);

            list = builder.query();

            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定类型的所启用的闹钟
     *
     * @param alarmType
     * @return
     */
    public List<UsrAlarm> getByCatAndTrue(String alarmType, int userSysID) {
        List<UsrAlarm> list = new ArrayList<UsrAlarm>();
        try {
            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder();

            // Keeps only enabled alarms of the given type, with three eq conditions joined as
            // userSysID AND alarmType AND alarmStatus = true.
            Where<UsrAlarm, Integer> where = builder.where();

            where.eq("userSysID", userSysID);

            where.and();

            where.eq("alarmType", alarmType);

            where.and();

            where.eq("alarmStatus", true);

            list = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据类型获得闹钟集合
     *
     * @param alarmType
     * @return
     */
    public List<UsrAlarm> getByCategoryID(String alarmType, int userSysID) {
        List<UsrAlarm> list = new ArrayList<UsrAlarm>();
        try {
            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder();
            Where<UsrAlarm, Integer> where = builder.where();
            where.eq("userSysID", userSysID);
            where.and();
            where.eq("alarmType", alarmType);

            // Same as getByCatAndTrue without the alarmStatus condition, so disabled alarms are
            // included.
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @Description: 根据类型与运动类型获得闹钟集合
     */
    public List<UsrAlarm> getByCategoryID_SportType(String alarmType, int sportType, int userSysID) {
        List<UsrAlarm> list = new ArrayList<UsrAlarm>();
        try {
            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder();
            Where<UsrAlarm, Integer> where = builder.where();
            where.eq("userSysID", userSysID);
            where.and();
            where.eq("alarmType", alarmType).and().eq("SportType", sportType);

            // and() can also be chained inline. The query here is userSysID AND alarmType AND
            // SportType.
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @Description: 根据ID查询闹钟信息
     */
    public UsrAlarm getByID(int id, int userSysID) {
        try {
            List<UsrAlarm> list = new ArrayList<UsrAlarm>();
            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder();
            Where<UsrAlarm, Integer> where = builder.where();
            where.eq("userSysID", userSysID);
            where.and();
            where.eq("ID", id);
            // Filters on the ID column together with userSysID, so an id that belongs to another
            // user gives null.
            list = builder.query();

            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param alarmType  闹钟类型
     * @param alarmIndex 序列号
     * @Description: 获取唯一根据闹钟类型与序列号
     */
    public UsrAlarm getOneByTypeAndIndex(int userSysID, String alarmType, int alarmIndex) {
        try {
            List<UsrAlarm> list = new ArrayList<UsrAlarm>();
            QueryBuilder<UsrAlarm, Integer> builder = this.dao.queryBuilder();
            Where<UsrAlarm, Integer> where = builder.where();
            where.eq("userSysID", userSysID);
            where.and();
            where.eq("alarmType", alarmType);
            where.and();
            where.eq("alarmIndex", alarmIndex);
            list = builder.query();
            // If several alarms share the type and index, only the first returned row is kept.
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * save(持久化) a UsrAlarm
     *
     * @param usrAlarm
     */
    public void save(UsrAlarm usrAlarm) {
        try {
            // Unlike save in the other DAOs this returns nothing, so an insert failure shows only
            // as a printed stack trace.
            this.dao.create(usrAlarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(UsrAlarm item) {
        try {
            // An update of an id not in the table changes no row and raises no error.
            this.dao.update(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
