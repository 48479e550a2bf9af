package com.fentatro.healthywalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentatro.healthywalk.service.AlarmStartService;
import com.fentatro.healthywalk.service.LocalService;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.personal.PersonalActivity;
import com.fentatro.healthywalk.ui.walk.WalkActivity;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The splash: after at least 1.5 s it routes to the walk, the profile or home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SysConfig config = SysConfig.getConfig(app);
	/** the services the last launch started after the alarm service */
	private List<String> counting = new ArrayList<String>();

	/** Launches the splash and returns the screen it opens, checking the wait and the alarm service. */
	private String launch() throws Exception {
		// Timed from before the build, so the 1.5 s minimum covers the whole launch.
		long start = System.currentTimeMillis();
		MainActivity splash;
		// the splash's worker reads the settings only once the splash shows, as it may on a phone
		synchronized (Class.forName("android.app.ContextImpl")) {
			splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		// An array, because the lambda can only assign through an effectively final reference.
		Intent[] started = new Intent[1];
		// the splash's worker thread sleeps in real time
		await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		Intent next = started[0];
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertTrue(splash.isFinishing());
		// The alarm service must be the first service started, and with the scheduling task.
		Intent alarms = shadowOf(app).getNextStartedService();
		assertEquals(AlarmStartService.class.getName(), alarms.getComponent().getClassName());
		assertEquals(AlarmStartService.TASK_SCHEDULE, alarms.getIntExtra("task", 0));
		// Cleared and drained on every launch, so it holds only this launch's services and the
		// next launch starts from an empty queue.
		counting.clear();
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			counting.add(service.getComponent().getClassName());
		}
		return next.getComponent().getClassName();
	}

	/**
	 * The launches share one config and run in order, each case building on the state the one
	 * before left.
	 */
	@Test
	public void eachLaunchRoute() throws Exception {
		// a new install: the version is stored (after the update check) and home opens, no counting services
		assertEquals(0, config.getAppVesion());
		assertEquals(A1_HomeActivity.class.getName(), launch());
		assertEquals(AppInfoUtil.getAppVersionCode(app), config.getAppVesion());
		assertTrue(counting.isEmpty());

		// signed in without a nickname: the profile, and the counting services start
		config.setToken("t1");
		assertEquals(PersonalActivity.class.getName(), launch());
		assertTrue(counting.contains(LocalService.class.getName()));

		// a walk started and not ended opens the walk again; once it ended, a user with a nickname goes home
		config.setCustomConfig("config_has_set_nickname", "1");
		config.setCustomConfig("start_walk_time", "2026-01-05 08:00:00");
		assertEquals(WalkActivity.class.getName(), launch());
		// Once an end time is stored, the same start no longer reopens the walk.
		config.setCustomConfig("end_walk_time", "2026-01-05 08:30:00");
		assertEquals(A1_HomeActivity.class.getName(), launch());
	}
}
