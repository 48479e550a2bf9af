/*
 * Exercises the share poster without the test backend. setUp makes a fresh database, sets user 7,
 * saves one walk for today and opens ShareActivity. Each test picks a background source (camera,
 * album or the built-in pictures) and plays the other activities' part by hand. It takes the
 * intent the poster started for a result, builds that activity or supplies its result, and feeds
 * the result back with receiveResult. Backgrounds are told apart by bitmap width or by the
 * drawable resource they came from, and native graphics mode allows real PNG encoding and
 * decoding.
 */
package com.fentatro.healthywalk.ui.share;

import static com.fentatro.healthywalk.TestSupport.next;
import static com.fentatro.healthywalk.TestSupport.text;
import static com.fentatro.healthywalk.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/** The share poster: today's record, its three backgrounds sources and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
	/**
	 * Poster opened in setUp; the home-entry test replaces it with the one the home screen starts.
	 */
	private ShareActivity share;

	@Before
	public void setUp() throws Exception {
		// this sandbox (native graphics) needs no stand-in: see TestSupport
		TestSupport.freshDatabase();
		// Matches the id given to saveWalk, so today's walk belongs to the signed-in user.
		SysConfig.getConfig(RuntimeEnvironment.getApplication()).setUserID("7");
		TestSupport.saveWalk(7, DateUtil.getToday() + " 07:00:00", 4321, 1800);
		share = Robolectric.buildActivity(ShareActivity.class).setup().get();
	}

	/**
	 * The poster's background drawable, read after each change.
	 */
	private Drawable background() {
		return share.findViewById(R.id.ly_backgroud).getBackground();
	}

	/**
	 * Encodes a blank bitmap of the given size as PNG. The size, not the content, identifies the
	 * image once it becomes the background.
	 */
	private static byte[] png(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Runs the started ConfirmActivity, confirms, and hands its result back to the poster. */
	private void confirmPreview(Uri expected) {
		// Removes the pending for-result start and checks that it targets ConfirmActivity with the
		// chosen image's URI under data.
		ShadowActivity.IntentForResult preview = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(ConfirmActivity.class.getName(), preview.intent.getComponent().getClassName());
		assertEquals(expected, preview.intent.getParcelableExtra("data"));
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, preview.intent).setup().get();
		assertTrue(confirm.findViewById(R.id.ly_share_backgroud).getBackground() instanceof BitmapDrawable);
		// Confirming finishes the preview, and its result code and intent go back to the poster as
		// the system would deliver them.
		confirm.findViewById(R.id.btn_share_confirm).performClick();
		assertTrue(confirm.isFinishing());
		shadowOf(share).receiveResult(preview.intent, shadowOf(confirm).getResultCode(),
				shadowOf(confirm).getResultIntent());
	}

	@Test
	public void homeShareEntryOpensThePosterOfTodaysRecord() {
		A1_HomeActivity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		home.findViewById(R.id.home_share).performClick();
		share = next(home, ShareActivity.class);
		assertEquals("走了4321步", text(share, R.id.tv_share_steps));
		assertEquals("约3.02公里", text(share, R.id.tv_share_distance2));
		assertEquals(DateUtil.getFormatDate("yyyy.MM.dd", new Date()),
				text(share, R.id.tv_share_time));
		share.findViewById(R.id.btn_edit).performClick();
		// The surrounding spaces are trimmed when the text is applied.
		type(share, R.id.ed_content, " 一起走 ");
		share.findViewById(R.id.tv_confirm).performClick();
		assertEquals("一起走", text(share, R.id.tv_content1));
		// The first format swaps which of the two layouts is visible.
		share.findViewById(R.id.tv_formatone).performClick();
		assertTrue(share.findViewById(R.id.ly_format_home1).isShown());
		assertTrue(!share.findViewById(R.id.ly_format_home).isShown());
	}

	@Test
	public void cameraPhotoIsCroppedPreviewedAndSet() throws Exception {
		share.findViewById(R.id.tv_shot).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is asked to write to this URI, and the test writes a 30-by-20 PNG there as
		// the captured photo.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(new File(photo.getPath()));
		out.write(png(30, 20));
		out.close();
		// The capture result carries no data; the poster reads the file it named and asks for a
		// crop next.
		shadowOf(share).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(share).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A crop result with no data is accepted, and the same photo URI goes on to the preview.
		shadowOf(share).receiveResult(crop.intent, Activity.RESULT_OK, null);
		confirmPreview(photo);
		assertEquals(30, ((BitmapDrawable) background()).getBitmap().getWidth());
		// The temporary photo file is deleted once it has been set.
		assertTrue(!new File(photo.getPath()).exists());
	}

	@Test
	public void albumPictureIsPreviewedAndSet() {
		Uri picked = Uri.parse("content://media/external/images/media/5");
		// Makes the content resolver serve a 40-by-10 PNG for the picked URI.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png(40, 10)));
		share.findViewById(R.id.tv_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// Unlike the camera's, the pick result carries the URI in its data.
		shadowOf(share).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		confirmPreview(picked);
		assertEquals(40, ((BitmapDrawable) background()).getBitmap().getWidth());
	}

	@Test
	public void builtInPictureTapSetsThatPicture() {
		share.findViewById(R.id.tv_local).performClick();
		ShadowActivity.IntentForResult local = shadowOf(share).getNextStartedActivityForResult();
		// LocalPicActivity is built from the poster's intent. Tapping a picture finishes it with a
		// result code that the poster maps to that picture, and no data.
		LocalPicActivity pics = Robolectric.buildActivity(LocalPicActivity.class, local.intent).setup().get();
		pics.findViewById(R.id.Im_share07).performClick();
		assertTrue(pics.isFinishing());
		shadowOf(share).receiveResult(local.intent, shadowOf(pics).getResultCode(), null);
		assertEquals(R.drawable.jxtx_share07, shadowOf(background()).getCreatedFromResId());
	}

	@Test
	public void resultCodesOneToTwelveNameTheNumberedPictures() {
		// Codes 1 to 12 must select jxtx_share01 to jxtx_share12. 13 is sent as RESULT_CANCELED
		// and 14 is out of range, and both leave the very same background object.
		for (int code = 1; code <= 14; code++) {
			Drawable before = background();
			share.findViewById(R.id.tv_local).performClick();
			Intent local = shadowOf(share).getNextStartedActivityForResult().intent;
			shadowOf(share).receiveResult(local, code == 13 ? Activity.RESULT_CANCELED : code, null);
			if (code > 12) {
				assertSame(before, background());
				continue;
			}
			// LocalPicActivity shows picture N from drawable://(2130837856 + N)
			int id = share.getResources().getIdentifier(String.format("jxtx_share%02d", code), "drawable",
					share.getPackageName());
			assertEquals(2130837856 + code, id);
			assertEquals(id, shadowOf(background()).getCreatedFromResId());
		}
	}

	@Test
	public void cameraCancelChangesNothing() {
		Drawable before = background();
		share.findViewById(R.id.tv_shot).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(share).getNextStartedActivityForResult();
		shadowOf(share).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts neither a crop nor a preview.
		assertNull(shadowOf(share).getNextStartedActivityForResult());
		assertSame(before, background());
	}
}
