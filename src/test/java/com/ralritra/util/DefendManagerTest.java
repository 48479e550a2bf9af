/*
 * Checks that DefendManager starts no services without a token or with walk monitoring off. With a
 * token it starts LocalService, RemoteService and MyJobService in that order, and the job service
 * in turn starts StepService.
 */
package com.ralritra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.service.LocalService;
import com.fentatro.healthywalk.service.MyJobService;
import com.fentatro.healthywalk.service.RemoteService;
import com.fentatro.healthywalk.step.StepService;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive services run only for a logged-in user with walk monitoring on, and keep StepService running. */
@RunWith(RobolectricTestRunner.class)
public class DefendManagerTest extends TestSupport {

	@Test
	public void noTokenOrMonitoringOffStartsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		SysConfig config = SysConfig.getConfig(app);
		// With no token yet, nothing is started.
		DefendManager.getInstance().startServices(app);
		assertNull(shadowOf(app).getNextStartedService());

		config.setToken("t1");
		// A token with WalkSwitch at 0 still starts nothing.
		config.setCustomConfig("WalkSwitch", "0");
		DefendManager.getInstance().startServices(app);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void tokenStartsTheKeepAliveServicesWhichStartStepCounting() {
		Application app = RuntimeEnvironment.getApplication();
		SysConfig.getConfig(app).setToken("t1");
		DefendManager.getInstance().startServices(app);
		assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The third started service is the job service, and its intent is kept to build that
		// service below.
		Intent job = shadowOf(app).getNextStartedService();
		assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());

		// Robolectric only records the start, so the job service is built and given a start
		// command here, and that is what starts StepService.
		Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1);
		assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
