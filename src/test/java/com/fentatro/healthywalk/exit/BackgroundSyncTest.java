package com.fentatro.healthywalk.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrCacheDao;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The sync the walk result and the exit run: walks, tracking and settings go to the server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
	private Application app;
	private SysConfig config;

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		config = SysConfig.getConfig(app);
	}

	/** Signs in with the code the stand-in prints. */
	private void login(String phone) {
		Login login = new Login(app);
		PrintStream out = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true));
		try {
			assertTrue(login.requestVerifyCode(phone, "dev1"));
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile(phone + ": (\\d{6})").matcher(sms.toString());
		assertTrue(m.find());
		assertEquals("100", login.loginWithVerifyCode(phone, "dev1", m.group(1), "", "", "Wu"));
	}

	private void walk(int steps) {
		Date start = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", DateUtil.getToday() + " 08:00:00");
		new SportService(app).saveOrUpdateSport(new UsrSport(start, new Date(start.getTime() + 1800000), config.getUserID_(),
				steps, steps * 7 / 10, steps / 30, 1800, "1", DateUtil.getToday(), new Date()));
	}

	@Test
	public void syncSendsTheWalkTrackingAndSettingsThatAnotherPhoneRestores() {
		login("13900000011");
		int user = config.getUserID_();
		walk(3000);
		AppInfoUtil.Care101_Interface_saveAccessTracking(app, "Walk_Start");
		new UsrCacheRepository(app).putCacheValue(user, "WalkSwitch", "0");

		new SportDataSync(app).syncAll(config);
		assertFalse(DateUtil.getStartDateStr().equals(config.getCustomConfig("usrsportLastSyncTime")));
		assertFalse(config.getCustomConfig("config_access_tracking_upload_time").isEmpty());
		assertFalse(new UsrCacheRepository(app).getCacheValueOrDefault(user, "LastSyncTime", "").isEmpty());
		assertEquals("0", config.getCustomConfig("config_data_init_flag"));

		// another phone: empty tables, restored from the server
		UsrSportDao sports = new UsrSportDao(DataHelper.getDataHelper(app).getUsrSportDao());
		sports.deleteAll();
		new UsrCacheDao(DataHelper.getDataHelper(app).getUsrCacheDao()).deleteAll();
		config.setCustomConfig("WalkSwitch", "1");
		new InitDataSync(app).initData(config);
		List<UsrSport> walks = sports.getUsrSport(user);
		assertEquals(1, walks.size());
		assertEquals(3000, walks.get(0).getSteps());
		assertEquals("0", config.getCustomConfig("WalkSwitch"));
	}

	@Test
	public void syncNeedsATokenAndWaitsForAFreshRunningOne() {
		new SportDataSync(app).syncAll(config);
		assertEquals("", config.getCustomConfig("config_data_init_flag"));

		login("13900000012");
		walk(2500);
		// another run started a minute ago is still going
		config.setCustomConfig("config_data_init_flag", "1");
		config.setCustomConfig("config_data_init_time", DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", DateUtil.dateAdd(12, -1, new Date())));
		new SportDataSync(app).syncAll(config);
		assertEquals("", config.getCustomConfig("usrsportLastSyncTime"));
		// one that started more than three minutes ago is taken as dead
		config.setCustomConfig("config_data_init_time", DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", DateUtil.dateAdd(12, -5, new Date())));
		new SportDataSync(app).syncAll(config);
		assertTrue(config.getCustomConfig("usrsportLastSyncTime").startsWith(DateUtil.getToday()));
		assertEquals("0", config.getCustomConfig("config_data_init_flag"));
	}
}
