/*
 * Follows the launch path for an update. MainActivity runs as the splash and finishes after
 * starting the next screen. A1_HomeActivity is then built from the intent the splash started. The
 * test waits for the update AlertDialog and follows its positive button to the download view
 * intent.
 */
package com.fentatro.healthywalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.fentatro.healthywalk.MainActivity;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check against the stand-in's latest version (versionCode 1, as the manifest). That the
 * same version reports "latest" is checked through the "me" page (PersonalHomeActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest extends TestSupport {

	@Test
	public void aLaunchOffersANewerVersionOnTheScreenAfterTheSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// version 0 starts for the first time (the last start stored another one), so the splash checks
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		// The stored last version 2 differs from the running 0, so this launch counts as a first
		// start and the check runs.
		SysConfig.getConfig(app).setAppVesion(2);
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The splash starts the next screen asynchronously. The lambda keeps the intent because
		// getNextStartedActivity removes it.
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertTrue(splash.isFinishing());
		// The home is built from the splash's own intent, so any extras it carries reach the home.
		Activity home = Robolectric.buildActivity(A1_HomeActivity.class, next[0]).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.0", shadowOf(prompt).getTitle().toString());
		// The dialog's context wraps the home activity, so the prompt belongs to the screen after
		// the splash, not to the finished splash.
		assertSame(home, ((ContextWrapper) prompt.getContext()).getBaseContext());

		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's posted work before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertNotNull(download);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.example/download", download.getDataString());
	}
}
