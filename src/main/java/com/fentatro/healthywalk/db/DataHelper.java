/*
 * Opens the app's SQLite database through OrmLite. On first open it creates every entity table and
 * fills reference tables from raw SQL resources. One instance per process is kept in a static
 * field: getDataHelper builds it on first use and getDB hands out its writable database, so
 * getDataHelper must run before getDB. Each typed getter first looks in daoMaps and otherwise asks
 * OrmLite for the Dao of its entity class, returning null if that fails.
 */
package com.fentatro.healthywalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.entity.Hospital;
import com.fentatro.healthywalk.entity.LibAccessTrackingSwitch;
import com.fentatro.healthywalk.entity.LibCitys;
import com.fentatro.healthywalk.entity.SysAlarm;
import com.fentatro.healthywalk.entity.SysAlarmDefault;
import com.fentatro.healthywalk.entity.SysGift;
import com.fentatro.healthywalk.entity.SysSportsInfo;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.fentatro.healthywalk.entity.UserSportRecordsTable;
import com.fentatro.healthywalk.entity.UsrAccessTracking;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.entity.UsrAlarm;
import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.entity.UsrMedal;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.entity.UsrSportLocation;
import com.fentatro.healthywalk.util.BYFileUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DataHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * The file name given to SQLiteOpenHelper; changing it makes the app open a new, empty file
	 * and run onCreate again.
	 */
	public final static String DATABASE_NAME = "CARE.db";
	/**
	 * The schema version passed to the super constructor. onUpgrade runs when this rises above the
	 * stored version, and it only logs, so raising the number alone changes no table on an
	 * existing install.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * The shared instance, assigned only by getDataHelper and read by getDB; it keeps the Context
	 * from the first call.
	 */
	private static DataHelper staticDB;
	/**
	 * A Dao cache keyed by entity name. The constructor builds it, every getter reads it, and
	 * close empties it.
	 */
	Map<String, Dao> daoMaps = null;
	/**
	 * Kept so executeSQLFile can read raw resources while onCreate runs.
	 */
	private Context context;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The map must exist before any getter or close runs, since they call daoMaps.get and
		// daoMaps.clear.
		initDaoMaps();
	}

	/**
	 * Runs raw resource rid as SQL, one statement per line: the text is split on newline
	 * characters, so a statement spread over two lines would be sent as two separate pieces. An
	 * exception on any line ends the loop there, and statements already run stay applied. Nothing
	 * is reported to the caller.
	 */
	private void executeSQLFile(SQLiteDatabase db, int rid) {
		String s = BYFileUtil.getFileText(context, rid);
		try {
			String array[] = s.split("\\n");
			if (array != null && array.length > 0) {
				for (int i = 0; i < array.length; i++) {
					db.execSQL(array[i]);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the shared helper's writable database. staticDB is set only in getDataHelper, so
	 * that must have been called first.
	 */
	public static SQLiteDatabase getDB() {
		return staticDB.getWritableDatabase();
	}

	/**
	 * Creates the shared helper lazily on the first call; later calls return the same object and
	 * do not use their context argument.
	 */
	public static DataHelper getDataHelper(final Context context) {
		if (staticDB == null) {
			staticDB = new DataHelper(context);
		}
		return staticDB;
	}

	/**
	 * Registers the keys the getters look up, each mapped to null, so a getter's lookup finds no
	 * Dao and falls through to getDao.
	 */
	private void initDaoMaps() {
		daoMaps = new HashMap<String, Dao>();
		daoMaps.put("libCitys", null);
		daoMaps.put("sysAlarm", null);
		daoMaps.put("sysAlarmDefault", null);
		daoMaps.put("usrAlarm", null);
		daoMaps.put("usrCache", null);
		daoMaps.put("usrInfo", null);
		daoMaps.put("usrMonthlyFood", null);
		daoMaps.put("usrDailyFood", null);
		daoMaps.put("sysTopAdvertising", null);
		daoMaps.put("usrSport", null);
		daoMaps.put("usrSportLocation", null);
		daoMaps.put("usrFamily", null);
		daoMaps.put("usrCredit", null);
		daoMaps.put("usrCreditDetail", null);
		daoMaps.put("sysSportsInfo", null);
		daoMaps.put("usrMedal", null);
		daoMaps.put("sysGift", null);
		daoMaps.put("usrAddress", null);
		daoMaps.put("hospital", null);
		daoMaps.put("libAccessTrackingSwitch", null);
		daoMaps.put("usrAccessTracking ", null);
	}

	/**
	 * Fills reference tables once onCreate has made them. The four resources run in this order,
	 * and a failure inside one file does not stop the next, because executeSQLFile catches its own
	 * exceptions.
	 */
	private void initData(SQLiteDatabase db) {
		initLibCitys(db);
		initSysAlarm(db);
		initSysDefaultAlarm(db);
		initLibAccessTracking(db);
	}

	/**
	 * 初始化追踪开关数据
	 */
	private void initLibAccessTracking(SQLiteDatabase db) {
		executeSQLFile(db, R.raw.lib_access_tracking_switch);
	}

	private void initLibCitys(SQLiteDatabase db) {
		executeSQLFile(db, R.raw.lib_citys);
	}

	private void initSysAlarm(SQLiteDatabase db) {
		executeSQLFile(db, R.raw.sys_alarm);
	}

	private void initSysDefaultAlarm(SQLiteDatabase db) {
		executeSQLFile(db, R.raw.sys_alarm_default);
	}

	@Override
	public void close() {
		// The connection is closed first and the cached entries are dropped after. A getter called
		// later finds no entry and goes back to getDao.
		super.close();
		daoMaps.clear();
	}

	/**
	 * Every getter below follows this pattern: take the Dao stored under its key, else call
	 * OrmLite's getDao for the entity class. A SQLException there is swallowed and the getter
	 * returns null, so callers must check for null.
	 */
	public Dao<Hospital, Integer> getHospitalDao() {
		Dao dao = daoMaps.get("hospital");
		if (dao == null)
			try {
				dao = getDao(Hospital.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<LibAccessTrackingSwitch, Integer> getLibAccessTrackingSwitchDao() {
		Dao dao = daoMaps.get("libAccessTrackingSwitch");
		if (dao == null)
			try {
				dao = getDao(LibAccessTrackingSwitch.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<LibCitys, Integer> getLibCitysDao() {
		Dao dao = daoMaps.get("libCitys");
		if (dao == null)
			try {
				dao = getDao(LibCitys.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<SysAlarm, Integer> getSysAlarmDao() {
		Dao dao = daoMaps.get("sysAlarm");
		if (dao == null)
			try {
				dao = getDao(SysAlarm.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<SysAlarmDefault, Integer> getSysAlarmDefaultDao() {
		Dao dao = daoMaps.get("sysAlarmDefault");
		if (dao == null)
			try {
				dao = getDao(SysAlarmDefault.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<SysGift, Integer> getSysGiftDao() {
		Dao dao = daoMaps.get("sysGift");
		if (dao == null)
			try {
				dao = getDao(SysGift.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<SysSportsInfo, Integer> getSysSportsInfoDao() {
		Dao dao = daoMaps.get("sysSportsInfo");
		if (dao == null)
			try {
				dao = getDao(SysSportsInfo.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<SysTopAdvertising, Integer> getSysTopAdvertisingDao() {
		Dao dao = daoMaps.get("sysTopAdvertising");
		if (dao == null)
			try {
				dao = getDao(SysTopAdvertising.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UserSportRecordsTable, Integer> getUserSportRecordsTableDao() {
		Dao dao = daoMaps.get("UserSportRecordsTable");
		if (dao == null)
			try {
				dao = getDao(UserSportRecordsTable.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrAccessTracking, Integer> getUsrAccessTrackingDao() {
		Dao dao = daoMaps.get("usrAccessTracking");
		if (dao == null)
			try {
				dao = getDao(UsrAccessTracking.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrAddress, Integer> getUsrAddressDao() {
		Dao dao = daoMaps.get("usrAddress");
		if (dao == null)
			try {
				dao = getDao(UsrAddress.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrAlarm, Integer> getUsrAlarmDao() {
		Dao dao = daoMaps.get("usrAlarm");
		if (dao == null)
			try {
				dao = getDao(UsrAlarm.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrCache, Integer> getUsrCacheDao() {
		Dao dao = daoMaps.get("usrCache");
		if (dao == null)
			try {
				dao = getDao(UsrCache.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrCredit, Integer> getUsrCreditDao() {
		Dao dao = daoMaps.get("usrCredit");
		if (dao == null)
			try {
				dao = getDao(UsrCredit.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrCreditDetail, Integer> getUsrCreditDetailDao() {
		Dao dao = daoMaps.get("usrCreditDetail");
		if (dao == null)
			try {
				dao = getDao(UsrCreditDetail.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrFamily, Integer> getUsrFamilyDao() {
		Dao dao = daoMaps.get("usrFamily");
		if (dao == null)
			try {
				dao = getDao(UsrFamily.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrInfo, Integer> getUsrInfoDao() {
		Dao dao = daoMaps.get("usrInfo");
		if (dao == null)
			try {
				dao = getDao(UsrInfo.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrMedal, Integer> getUsrMedalDao() {
		Dao dao = daoMaps.get("usrMedal");
		if (dao == null)
			try {
				dao = getDao(UsrMedal.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrSport, Integer> getUsrSportDao() {
		Dao dao = daoMaps.get("usrSport");
		if (dao == null)
			try {
				dao = getDao(UsrSport.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	public Dao<UsrSportLocation, Integer> getUsrSportLocationDao() {
		Dao dao = daoMaps.get("usrSportLocation");
		if (dao == null)
			try {
				dao = getDao(UsrSportLocation.class);
			} catch (SQLException e) {
			}
		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// Tables are created in the order listed. The first exception skips every later table and
		// the seeding in initData, and is only printed.
		try {
			TableUtils.createTable(connectionSource, LibCitys.class);
			TableUtils.createTable(connectionSource, SysAlarm.class);
			TableUtils.createTable(connectionSource, SysAlarmDefault.class);
			TableUtils.createTable(connectionSource, UsrAlarm.class);
			TableUtils.createTable(connectionSource, UsrCache.class);
			TableUtils.createTable(connectionSource, UsrInfo.class);
			TableUtils.createTable(connectionSource, SysTopAdvertising.class);
			TableUtils.createTable(connectionSource, UsrSport.class);
			TableUtils.createTable(connectionSource, UsrSportLocation.class);
			TableUtils.createTable(connectionSource, UsrFamily.class);
			TableUtils.createTable(connectionSource, UsrCredit.class);
			TableUtils.createTable(connectionSource, UsrCreditDetail.class);
			TableUtils.createTable(connectionSource, UsrMedal.class);
			TableUtils.createTable(connectionSource, SysSportsInfo.class);
			TableUtils.createTable(connectionSource, SysGift.class);
			TableUtils.createTable(connectionSource, UsrAddress.class);
			TableUtils.createTable(connectionSource, Hospital.class);
			TableUtils.createTable(connectionSource,
					LibAccessTrackingSwitch.class);
			TableUtils.createTable(connectionSource, UsrAccessTracking.class);
			// Runs after every createTable call, so the raw SQL finds its tables in place.
			initData(database);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Only logs; no table is altered or recreated when the version changes.
		Log.i("test", "onUpgrade");
	}

}
