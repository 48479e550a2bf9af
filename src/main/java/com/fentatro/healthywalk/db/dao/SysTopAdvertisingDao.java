/*
 * Wraps an ORMLite Dao for SysTopAdvertising rows. Writes report success as true or false. The
 * full listing comes back sorted by sortNo from highest to lowest, and lookup by id returns the
 * first match or null. Failures are printed with printStackTrace, except in deleteAll, which
 * returns false without output.
 */
package com.fentatro.healthywalk.db.dao;

import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysTopAdvertisingDao {

    private Dao<SysTopAdvertising, Integer> dao;

    public SysTopAdvertisingDao(Dao<SysTopAdvertising, Integer> dao) {
        this.dao = dao;
    }

    public Boolean del(SysTopAdvertising obj) {
        try {
            this.dao.delete(obj);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Boolean deleteAll() {
        try {
            // There is no where clause, so the prepared DELETE removes every advertising row.
            this.dao.delete(this.dao.deleteBuilder().prepare());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public List<SysTopAdvertising> getAll() {
        List<SysTopAdvertising> list = new ArrayList<SysTopAdvertising>();
        try {
            // orderBy with false sorts descending, for example sortNo 3, 2, 1. On SQLException the
            // empty list from the line above is returned.
            list = this.dao.queryBuilder().orderBy("sortNo", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public SysTopAdvertising getByID(long id) {
        try {
            List<SysTopAdvertising> list = new ArrayList<SysTopAdvertising>();
            // The query runs straight from the Where chain. Several rows with this id would still
            // yield only the first.
            list = this.dao.queryBuilder().where().eq("id", id).query();
            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Boolean save(SysTopAdvertising obj) {
        try {
            this.dao.create(obj);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Boolean update(SysTopAdvertising obj) {
        try {
            this.dao.update(obj);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
