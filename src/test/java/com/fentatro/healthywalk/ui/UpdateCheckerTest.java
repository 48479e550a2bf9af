package com.fentatro.healthywalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.fentatro.healthywalk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check against the stand-in's latest version (versionCode 1, as the manifest). That the
 * same version reports "latest" is checked through the "me" page (PersonalHomeActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest extends TestSupport {

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
		new UpdateChecker(activity).check();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertNotNull(download);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.example/download", download.getDataString());
	}
}
