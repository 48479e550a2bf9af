/*
 * Empties the app's local data. The constructor gets fifteen ORMLite Daos through
 * DataHelper.getDataHelper for the Context and wraps each in its DAO class. clearAll then calls
 * deleteAll on every wrapper before clearing the SysConfig settings. Because all wrappers are
 * built up front, clearAll does no lookups of its own, but it needs a non-null SysConfig. The
 * tables cover hospitals, sports info, gifts, top advertising and medals, plus the user's
 * addresses, alarms, cache, credits, credit details, family, info, sports, sport locations and
 * access tracking.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.HospitalDao;
import com.fentatro.healthywalk.db.dao.SysGiftDao;
import com.fentatro.healthywalk.db.dao.SysSportsInfoDao;
import com.fentatro.healthywalk.db.dao.SysTopAdvertisingDao;
import com.fentatro.healthywalk.db.dao.UsrAccessTrackingDao;
import com.fentatro.healthywalk.db.dao.UsrAddressDao;
import com.fentatro.healthywalk.db.dao.UsrAlarmDao;
import com.fentatro.healthywalk.db.dao.UsrCacheDao;
import com.fentatro.healthywalk.db.dao.UsrCreditDao;
import com.fentatro.healthywalk.db.dao.UsrCreditDetailDao;
import com.fentatro.healthywalk.db.dao.UsrFamilyDao;
import com.fentatro.healthywalk.db.dao.UsrInfoDao;
import com.fentatro.healthywalk.db.dao.UsrMedalDao;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.db.dao.UsrSportLocationDao;
import com.fentatro.healthywalk.entity.Hospital;
import com.fentatro.healthywalk.entity.SysGift;
import com.fentatro.healthywalk.entity.SysSportsInfo;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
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
import com.fentatro.healthywalk.util.SysConfig;
import com.j256.ormlite.dao.Dao;

public class DatabaseCleaner {
	/**
	 * Used only for the DAO lookups in the constructor.
	 */
	private Context context;

	public DatabaseCleaner(Context context) {
		this.context = context;

		// Each step asks DataHelper.getDataHelper again for the same Context and then wraps the
		// raw Dao it returns. The same pattern repeats for every table below.
		Dao<Hospital, Integer> hospitalDao = DataHelper.getDataHelper(this.context).getHospitalDao();
		this.hospitalDao = new HospitalDao(hospitalDao);
		
		Dao<SysSportsInfo, Integer> sysSportsInfoDao = DataHelper.getDataHelper(this.context).getSysSportsInfoDao();
		this.sportsInfoDao = new SysSportsInfoDao(sysSportsInfoDao);

		Dao<SysGift, Integer> sysGiftDao = DataHelper.getDataHelper(this.context).getSysGiftDao();
		this.giftDao = new SysGiftDao(sysGiftDao);
		
		Dao<UsrMedal, Integer> usrMedalDao = DataHelper.getDataHelper(this.context).getUsrMedalDao();
		this.medalDao = new UsrMedalDao(usrMedalDao);
		
		Dao<SysTopAdvertising, Integer> sysTopAdvertisingDao = DataHelper.getDataHelper(this.context).getSysTopAdvertisingDao();
		this.topAdvertisingDao = new SysTopAdvertisingDao(sysTopAdvertisingDao);
		
		Dao<UsrAddress, Integer> usrAddressDao = DataHelper.getDataHelper(this.context).getUsrAddressDao();
		this.addressDao = new UsrAddressDao(usrAddressDao);

		Dao<UsrAlarm, Integer> usrAlarmDao = DataHelper.getDataHelper(this.context).getUsrAlarmDao();
		this.alarmDao = new UsrAlarmDao(usrAlarmDao);

		Dao<UsrCache, Integer> usrCacheDao = DataHelper.getDataHelper(this.context).getUsrCacheDao();
		this.cacheDao = new UsrCacheDao(usrCacheDao);

		Dao<UsrCredit, Integer> usrCreditDao = DataHelper.getDataHelper(this.context).getUsrCreditDao();
		this.creditDao = new UsrCreditDao(usrCreditDao);
		
		Dao<UsrCreditDetail, Integer> usrCreditDetailDao = DataHelper.getDataHelper(this.context).getUsrCreditDetailDao();
		this.creditDetailDao = new UsrCreditDetailDao(usrCreditDetailDao);
		
		Dao<UsrFamily, Integer> usrFamilyDao = DataHelper.getDataHelper(this.context).getUsrFamilyDao();
		this.familyDao = new UsrFamilyDao(usrFamilyDao);
		
		Dao<UsrInfo, Integer> usrInfoDao = DataHelper.getDataHelper(this.context).getUsrInfoDao();
		this.infoDao = new UsrInfoDao(usrInfoDao);
		
		Dao<UsrSport, Integer> usrSportDao = DataHelper.getDataHelper(this.context).getUsrSportDao();
		this.sportDao = new UsrSportDao(usrSportDao);
		
		Dao<UsrSportLocation, Integer> usrSportLocationDao = DataHelper.getDataHelper(this.context).getUsrSportLocationDao();
		this.sportLocationDao = new UsrSportLocationDao(usrSportLocationDao);
		
		Dao<UsrAccessTracking, Integer> usrAccessTrackingDao = DataHelper.getDataHelper(this.context).getUsrAccessTrackingDao();
		this.accessTrackingDao = new UsrAccessTrackingDao(usrAccessTrackingDao);
		
	}

	/**
	 * These fields are declared after the constructor, but since they have no initializers they
	 * keep the values the constructor assigns.
	 */
	private HospitalDao hospitalDao;
	private SysSportsInfoDao sportsInfoDao;
	private SysGiftDao giftDao;
	private UsrMedalDao medalDao;
	private SysTopAdvertisingDao topAdvertisingDao;
	private UsrAddressDao addressDao;
	private UsrAlarmDao alarmDao;
	private UsrCacheDao cacheDao;
	private UsrCreditDao creditDao;
	private UsrCreditDetailDao creditDetailDao;
	private UsrFamilyDao familyDao;
	private UsrInfoDao infoDao;
	private UsrSportDao sportDao;
	private UsrSportLocationDao sportLocationDao;
	private UsrAccessTrackingDao accessTrackingDao;

	/**
	 * Each table is emptied separately, in this fixed order. The Boolean results of deleteAll are
	 * not read, so a table that reports failure does not stop the later ones.
	 */
	public void clearAll(SysConfig con){
		//databases
		hospitalDao.deleteAll();
		sportsInfoDao.deleteAll();
		medalDao.deleteAll();
		giftDao.deleteAll();
		topAdvertisingDao.deleteAll();
		addressDao.deleteAll();
		alarmDao.deleteAll();
		cacheDao.deleteAll();
		creditDao.deleteAll();
		creditDetailDao.deleteAll();
		familyDao.deleteAll();
		infoDao.deleteAll();
		sportDao.deleteAll();
		// For this wrapper, deleteAll prepares a delete with no where clause and returns false on
		// SQLException instead of throwing.
		sportLocationDao.deleteAll();
		// The settings are cleared only after this last table, so an exception thrown by any
		// earlier call leaves the SysConfig untouched.
		accessTrackingDao.deleteAll();
				
		//settings
		con.clear();
	}
}
