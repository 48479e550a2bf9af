/*
 * Checks the database DataHelper builds and the DAO queries the screens depend on, against rows
 * each test inserts itself. The first test checks that every table exists and counts the seed
 * rows. The others check how the sport, cache, medal and credit DAOs filter by user, month, day
 * and the reserve flag, which row counts as newest, and when a query answers null rather than
 * zero. TestSupport's @Before drops the database first, so each test starts empty apart from the
 * seeds.
 */
package com.fentatro.healthywalk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.LibCitysRepository;
import com.fentatro.healthywalk.dao.SysSportsInfoRepository;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.db.dao.UsrCreditDetailDao;
import com.fentatro.healthywalk.db.dao.UsrMedalDao;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.entity.UsrMedal;
import com.fentatro.healthywalk.entity.UsrSport;
import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The database as DataHelper builds it, and the DAO rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends TestSupport {
	private Context context;
	/**
	 * Fetched in setUp, which JUnit runs after the superclass's freshDatabase(), so this is always
	 * the freshly created database.
	 */
	private DataHelper helper;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		helper = DataHelper.getDataHelper(context);
	}

	/**
	 * Takes a 1-based month and turns it into GregorianCalendar's 0-based one, in local time:
	 * at(2024, 5, 3, 8, 0) is 3 May 2024, 08:00.
	 */
	private static Date at(int y, int m, int d, int h, int min) {
		return new GregorianCalendar(y, m - 1, d, h, min).getTime();
	}

	@Test
	public void onCreateMakesEveryTableAndLoadsSeeds() throws Exception {
		for (Dao<?, Integer> dao : Arrays.<Dao<?, Integer>>asList(helper.getLibCitysDao(),
				helper.getSysAlarmDao(), helper.getSysAlarmDefaultDao(), helper.getUsrAlarmDao(),
				helper.getUsrCacheDao(), helper.getUsrInfoDao(), helper.getSysTopAdvertisingDao(),
				helper.getUsrSportDao(), helper.getUsrSportLocationDao(), helper.getUsrFamilyDao(),
				helper.getUsrCreditDao(), helper.getUsrCreditDetailDao(), helper.getUsrMedalDao(),
				helper.getSysSportsInfoDao(), helper.getSysGiftDao(), helper.getUsrAddressDao(),
				helper.getHospitalDao(), helper.getLibAccessTrackingSwitchDao(),
				helper.getUsrAccessTrackingDao())) {
			// The entity's simple name is the failure message, so a missing table is named.
			assertTrue(dao.getDataClass().getSimpleName(), dao.isTableExists());
		}
		assertEquals(21, helper.getLibCitysDao().countOf());
		assertEquals(2, helper.getSysAlarmDao().countOf());
		assertEquals(3, helper.getSysAlarmDefaultDao().countOf());
		assertEquals(4, helper.getLibAccessTrackingSwitchDao().countOf());
		// the default weather city, and a province with its cities
		LibCitysRepository cities = new LibCitysRepository(context);
		assertEquals("上海", cities.getCityNameByWeatherCode("101020100"));
		assertEquals(9, cities.getTopLevelCities().size());
		assertEquals(2, cities.getCitiesByParentCode("10128").size());
	}

	@Test
	public void monthRecordsHoldOnlyThatMonthsValidRows() {
		// Three rows count for user 7 in May: 3 May at 08:00 (100 steps, 80 m), 3 May at 18:00
		// (200, 150) and 20 May (300, 240). The rest are each left out for a different reason:
		// reserve "0", April, or user 8.
		UsrSportDao dao = new UsrSportDao(helper.getUsrSportDao());
		dao.save(new UsrSport(at(2024, 5, 3, 8, 0), at(2024, 5, 3, 9, 0), 7, 100, 80, 5, 3600, "1", "2024-05-03", at(2024, 5, 3, 9, 0)));
		dao.save(new UsrSport(at(2024, 5, 3, 18, 0), at(2024, 5, 3, 19, 0), 7, 200, 150, 9, 3600, "1", "2024-05-03", at(2024, 5, 3, 19, 0)));
		dao.save(new UsrSport(at(2024, 5, 20, 8, 0), at(2024, 5, 20, 9, 0), 7, 300, 240, 12, 3600, "1", "2024-05-20", at(2024, 5, 20, 9, 0)));
		dao.save(new UsrSport(at(2024, 5, 21, 8, 0), null, 7, 999, 999, 9, 60, "0", "2024-05-21", null));
		dao.save(new UsrSport(at(2024, 4, 30, 8, 0), null, 7, 999, 999, 9, 60, "1", "2024-04-30", null));
		dao.save(new UsrSport(at(2024, 5, 4, 8, 0), null, 8, 999, 999, 9, 60, "1", "2024-05-04", null));

		// Any date inside the month selects the whole month; the newest valid row comes first.
		List<UsrSport> may = dao.getUsrSportsRecordsData(7, at(2024, 5, 15, 0, 0));
		assertEquals(3, may.size());
		assertEquals("2024-05-20", may.get(0).getCreateDate());
		assertEquals(3, dao.getUsrSportNumMonth(7, at(2024, 5, 1, 0, 0)));
		// a day's totals add up that day's valid rows; a day without any gives null
		UsrSport day = dao.getUsrSportSteps(7, "2024-05-03");
		// 100 + 200 = 300 steps and 80 + 150 = 230 m; the 21 May row is reserve "0", so that day
		// has no valid rows and gives null.
		assertEquals(300, day.getSteps());
		assertEquals(230, day.getDistance());
		assertNull(dao.getUsrSportDistance(7, "2024-05-21"));
		// The reserve-"0" row on 21 May is later but does not count, so the newest valid start is
		// 20 May at 08:00.
		assertEquals(at(2024, 5, 20, 8, 0), dao.getLastUsrSport(7).getSportStartTime());
	}

	@Test
	public void cacheIsUpsertedByUserAndKey() {
		UsrCacheRepository caches = new UsrCacheRepository(context);
		// The second put for the same user and key replaces the first, leaving one row; user 8's
		// value is stored apart.
		caches.putCacheValue(7, "WalkSwitch", "1");
		caches.putCacheValue(7, "WalkSwitch", "0");
		caches.putCacheValue(8, "WalkSwitch", "1");

		assertEquals("0", caches.getCacheValue(7, "WalkSwitch"));
		assertEquals(1, caches.getCaches(7).size());
		assertEquals("1", caches.getCacheValue(8, "WalkSwitch"));
		assertNull(caches.getCacheValue(7, "other"));
		assertEquals("d", caches.getCacheValueOrDefault(7, "other", "d"));
	}

	@Test
	public void newestLookupsAndMonthCredits() {
		UsrMedalDao medals = new UsrMedalDao(helper.getUsrMedalDao());
		medals.save(new UsrMedal(7, "D", 2, "", at(2024, 5, 2, 10, 0)));
		medals.save(new UsrMedal(7, "D", 1, "", at(2024, 5, 9, 10, 0)));
		medals.save(new UsrMedal(7, "T", 3, "", at(2024, 5, 5, 10, 0)));
		medals.save(new UsrMedal(8, "D", 4, "", at(2024, 6, 1, 10, 0)));
		// "Newest" goes by date, not id: medal 1 on 9 May beats medal 2 on 2 May. A user with no
		// medals gives null.
		assertEquals(1, medals.getUsrMedalTime(7).getMedalID());
		assertNull(medals.getUsrMedalTime(9));
		// Counts all of user 7's medals, whatever their type; the list below keeps only type "D".
		assertEquals(3, medals.getUsrMedalNum(7));
		assertEquals(2, medals.getUsrMedalList(7, "D").size());
		assertNull(new SysSportsInfoRepository(context).getSportsInfoById(9));

		UsrCreditDetailDao credits = new UsrCreditDetailDao(helper.getUsrCreditDetailDao());
		// User 7 has 10 and -4 on 3 May, and 5 on 30 April; user 8's 50 must never mix in.
		credits.save(new UsrCreditDetail(1, 7, 10, "1", "", "", at(2024, 5, 3, 9, 0)));
		credits.save(new UsrCreditDetail(2, 7, -4, "2", "", "", at(2024, 5, 3, 23, 59)));
		credits.save(new UsrCreditDetail(3, 7, 5, "1", "", "", at(2024, 4, 30, 23, 0)));
		credits.save(new UsrCreditDetail(4, 8, 50, "1", "", "", at(2024, 6, 1, 9, 0)));
		// Id 2, at 23:59 on 3 May, is the newest, and id 3, on 30 April, is the earliest.
		assertEquals(2, credits.getUsrCreditDetailNewTime(7).getId());
		assertEquals(3, credits.getUsrCreditDetailFirst(7).getId());
		assertNotNull(credits.getByID(4));
		assertNull(credits.getByID(5));
		// May gives 10 - 4 = 6, with the April row outside the month; the day total for 3 May is
		// the same 6, and 4 May has no rows, so null.
		assertEquals(6, credits.getUsrCreditDetailMonth(7, at(2024, 5, 31, 12, 0)).getCredits());
		assertEquals(6, credits.getUsrCredit(7, at(2024, 5, 3, 0, 0)).getCredits());
		assertNull(credits.getUsrCredit(7, at(2024, 5, 4, 0, 0)));
		// the month total is never null, so the screen can show 0
		assertEquals(0, credits.getUsrCreditDetailMonth(7, at(2024, 7, 1, 0, 0)).getCredits());
	}
}
