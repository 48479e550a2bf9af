/*
 * Runs SportDataSync.syncAll and InitDataSync.initData against the test backend. The first test
 * stores a walk, a tracking event, a cached setting and a changed head photo on this phone. It
 * syncs them, then empties the local tables and restores them, as another phone would. The second
 * test checks the guards: with no token nothing starts, and a run flagged within the last minute
 * blocks a new one. A flag five minutes old is treated as dead and overridden.
 */
package com.fentatro.healthywalk.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrCacheDao;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The sync the walk result and the exit run: walks, the head photo, tracking and settings go to the server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest extends TestSupport {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same SysConfig the app code reads and writes, so the assertions see what the sync left
	 * behind.
	 */
	private final SysConfig config = SysConfig.getConfig(app);

	@Test
	public void syncSendsTheWalkTrackingAndSettingsThatAnotherPhoneRestores() throws Exception {
		// appLogin stores a token in config, which syncAll needs before it starts.
		int user = appLogin("13900000011");
		saveWalk(user, DateUtil.getToday() + " 08:00:00", 3000, 1800);
		AppInfoUtil.Care101_Interface_saveAccessTracking(app, "Walk_Start");
		new UsrCacheRepository(app).putCacheValue(user, "WalkSwitch", "0");
		// a head photo chosen on this phone and not sent yet
		File photo = File.createTempFile("head", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		new UsrInfoRepository(app).updatePhoto(user, photo.getPath());
		// "1" marks the photo as changed but not yet sent; the sync sets it back to "0".
		config.setCustomConfig("configischangephoto", "1");

		// After the run, the sport and tracking sync times and the user's LastSyncTime are filled
		// in, and the running flag is back at "0".
		new SportDataSync(app).syncAll(config);
		assertEquals("0", config.getCustomConfig("configischangephoto"));
		assertFalse(DateUtil.getStartDateStr().equals(config.getCustomConfig("usrsportLastSyncTime")));
		assertFalse(config.getCustomConfig("config_access_tracking_upload_time").isEmpty());
		assertFalse(new UsrCacheRepository(app).getCacheValueOrDefault(user, "LastSyncTime", "").isEmpty());
		assertEquals("0", config.getCustomConfig("config_data_init_flag"));

		// another phone: empty tables, restored from the server
		UsrSportDao sports = new UsrSportDao(DataHelper.getDataHelper(app).getUsrSportDao());
		// Emptying the sports and cache tables, and setting WalkSwitch to "1", means every value
		// checked below has to come back from the server.
		sports.deleteAll();
		new UsrCacheDao(DataHelper.getDataHelper(app).getUsrCacheDao()).deleteAll();
		config.setCustomConfig("WalkSwitch", "1");
		// with an older walk of the server's that has no reserve
		assertEquals("100", WebUtil.getResultVoFile("mobctsaveusrsport", form("token", config.getToken(), "list", "[{\"sportStartTime\":\""
				+ day(2) + " 07:00:00\",\"steps\":500,\"sportTime\":600,\"createDate\":\"" + day(2) + "\"}]"), app, null).getCode());
		new InitDataSync(app).initData(config);
		List<UsrSport> walks = sports.getUsrSport(user);
		// Today's 3000-step walk and the server's older one; today's is the newest.
		assertEquals(2, walks.size());
		assertEquals(3000, sports.getLastUsrSport(user).getSteps());
		// The "0" the first phone cached for WalkSwitch comes back into config over the "1" set
		// above.
		assertEquals("0", config.getCustomConfig("WalkSwitch"));
	}

	@Test
	public void syncNeedsATokenAndWaitsForAFreshRunningOne() throws Exception {
		new SportDataSync(app).syncAll(config);
		// With no token, syncAll leaves the running flag untouched at "".
		assertEquals("", config.getCustomConfig("config_data_init_flag"));

		saveWalk(appLogin("13900000012"), DateUtil.getToday() + " 08:00:00", 2500, 1800);
		// another run started a minute ago is still going
		config.setCustomConfig("config_data_init_flag", "1");
		config.setCustomConfig("config_data_init_time", DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", DateUtil.dateAdd(Calendar.MINUTE, -1, new Date())));
		new SportDataSync(app).syncAll(config);
		// The flag is "1" and only a minute old, so this run skips, and no sport sync time is
		// written.
		assertEquals("", config.getCustomConfig("usrsportLastSyncTime"));
		// one that started more than three minutes ago is taken as dead
		config.setCustomConfig("config_data_init_time", DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", DateUtil.dateAdd(Calendar.MINUTE, -5, new Date())));
		new SportDataSync(app).syncAll(config);
		// Five minutes is past the three-minute limit, so the sync runs, stamps today's time and
		// clears the flag to "0".
		assertTrue(config.getCustomConfig("usrsportLastSyncTime").startsWith(DateUtil.getToday()));
		assertEquals("0", config.getCustomConfig("config_data_init_flag"));
	}
}
