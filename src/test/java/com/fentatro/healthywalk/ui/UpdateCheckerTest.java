package com.fentatro.healthywalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** The update check against the stand-in's latest version (versionCode 1, as the manifest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	private static void waitFor(Object[] box) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (box[0] == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			box[0] = box[0] != null ? box[0] : ShadowAlertDialog.getLatestAlertDialog();
			Thread.sleep(20);
		}
	}

	@Test
	public void sameVersionReportsLatest() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Object[] box = new Object[1];
		UpdateChecker checker = new UpdateChecker(activity);
		checker.setUpdateListener(new UpdateChecker.UpdateListener() {
			@Override
			public void onLatest() {
				box[0] = "latest";
			}
		});
		checker.checkUpdate();
		waitFor(box);
		assertEquals("latest", box[0]);
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
		final Object[] box = new Object[1];
		UpdateChecker checker = new UpdateChecker(activity);
		checker.setUpdateListener(new UpdateChecker.UpdateListener() {
			@Override
			public void onLatest() {
				box[0] = "latest";
			}
		});
		checker.check();
		waitFor(box);
		assertTrue(box[0] instanceof AlertDialog);
		((AlertDialog) box[0]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertNotNull(download);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.example/download", download.getDataString());
	}
}
