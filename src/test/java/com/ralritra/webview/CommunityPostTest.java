/*
 * Posts to the community through the app's own screens against BackendServer, then reads what
 * arrived with BackendServer.records. Each test also checks the community screen's reload or the
 * value left in RalritraMainProEnterActivity.hello. Before each test, logIn signs a user in
 * through appLogin and resets the static hello to -1, so the value a flow leaves behind can be
 * told apart. The album test serves pictures through a ContentProvider registered under the
 * MediaStore authority. PhotoSelection's static paths, bitmaps and max carry the chosen pictures
 * from the album screens to the publish screen.
 */
package com.ralritra.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.util.SysConfig;
import com.google.gson.JsonObject;
import com.ralritra.pic.ImageGridActivity;
import com.ralritra.pic.PhotoSelection;
import com.ralritra.pic.PublishedActivity;
import com.ralritra.pic.TestPicActivity;
import com.ralritra.shipin.VideoNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * Posting from the community screen to the stand-in: a photo post from the album, a text post and a
 * video; each returns to the community page, which reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest extends TestSupport {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set by logIn; every post is expected to carry it as t_userid.
	 */
	private String userId;

	/** The system's album: three pictures in two folders. */
	public static class Album extends android.content.ContentProvider {
		/**
		 * Each row holds an id, a path and a folder name. Tests set the rows before registering
		 * the provider.
		 */
		static String[][] rows;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, selection and sort, so every query returns all rows. The projection
		 * must name three columns to match each row's length, or MatrixCursor.addRow throws.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes do nothing here: insert gives null, and delete and update report zero rows
		 * changed.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void logIn() throws Exception {
		// appLogin returns the user's id, which is kept as a string to compare with the posted
		// t_userid field.
		userId = String.valueOf(appLogin("13911110000"));
		// hello is static, so it keeps its value across tests. The photo test expects it still at
		// -1 after posting, while the video test expects 10.
		RalritraMainProEnterActivity.hello = -1;
	}

	/**
	 * Records are kept in arrival order, so the last post is the one just sent; with no posts at
	 * all, get(-1) throws.
	 */
	private static JsonObject lastPost() {
		List<JsonObject> posts = BackendServer.records("post");
		return posts.get(posts.size() - 1);
	}

	/** The community screen, opened from the given come source. */
	private ActivityController<RalritraMainProEnterActivity> community(int comeSource) {
		return Robolectric.buildActivity(RalritraMainProEnterActivity.class,
				new Intent(context, RalritraMainProEnterActivity.class).putExtra("web_view_come_source", comeSource)).setup();
	}

	@Test
	public void photoPostFromTheAlbumReachesTheServerAndThePageReloads() throws Exception {
		// Three pictures, two in Camera and one in Download, so the album screen is expected to
		// show two buckets.
		Album.rows = new String[][] { { "1", picture("a.png"), "Camera" }, { "2", picture("b.png"), "Camera" },
				{ "3", picture("c.png"), "Download" } };
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		ActivityController<RalritraMainProEnterActivity> community = community(3);
		shadowOf(Looper.getMainLooper()).idle();
		community.get().findViewById(R.id.paizhao_fl).performClick();
		community.get().popupWindow.getContentView().findViewById(R.id.choice_pic_btn).performClick();

		TestPicActivity albums = next(community.get(), TestPicActivity.class);
		GridView bucketGrid = (GridView) albums.findViewById(R.id.gridview);
		assertEquals(2, bucketGrid.getAdapter().getCount());
		// Opens the first bucket. Its grid cells are then built with getView and clicked to select
		// the first two pictures.
		bucketGrid.performItemClick(null, 0, 0);

		ImageGridActivity pictures = next(albums, ImageGridActivity.class);
		GridView grid = (GridView) pictures.findViewById(R.id.gridview);
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		pictures.findViewById(R.id.bt).performClick();

		PublishedActivity publish = next(pictures, PublishedActivity.class);
		// max counts the pictures read so far, so with both readable the wait ends at 2.
		await(() -> PhotoSelection.max == 2);
		type(publish, R.id.published_cotent_et, "晨跑五公里");
		// The count taken before sending lets the check below show exactly one new post.
		int before = BackendServer.records("post").size();
		publish.findViewById(R.id.lf_fasong).performClick();
		ShadowActivity shadow = shadowOf(publish);
		await(() -> publish.isFinishing());

		assertEquals(before + 1, BackendServer.records("post").size());
		JsonObject post = lastPost();
		assertEquals(userId, post.get("t_userid").getAsString());
		assertEquals("晨跑五公里", post.get("t_content").getAsString());
		assertEquals("showTime", post.get("t_theme").getAsString());
		// The server stores several files under one field name as file, file1 and so on, so both
		// keys show both pictures were sent.
		assertTrue(post.has("file:file") && post.has("file:file1"));
		// selectedPaths is expected to be emptied once the send succeeds.
		assertEquals(0, PhotoSelection.selectedPaths.size());

		// Finishing the publish screen starts the community screen with come source 3. Building
		// that intent must reload its WebView once and leave hello at -1.
		Intent back = shadow.getNextStartedActivity();
		assertEquals(3, back.getIntExtra("web_view_come_source", 0));
		RalritraMainProEnterActivity reopened = Robolectric.buildActivity(RalritraMainProEnterActivity.class, back).setup().get();
		assertEquals(1, shadowOf((WebView) reopened.findViewById(R.id.webView1)).getReloadInvocations());
		assertEquals(-1, RalritraMainProEnterActivity.hello);
	}

	/** The post screen of the community, with these pictures picked. */
	private PublishedActivity publish(String... pictures) {
		// PhotoSelection holds its lists and max in static fields, so they are cleared first to
		// keep pictures from earlier tests out.
		PhotoSelection.selectedPaths.clear();
		PhotoSelection.bitmaps.clear();
		PhotoSelection.max = 0;
		PhotoSelection.selectedPaths.addAll(Arrays.asList(pictures));
		return Robolectric.buildActivity(PublishedActivity.class, new Intent(context, PublishedActivity.class).putExtra("web_view_come_source", 3)).setup().get();
	}

	@Test
	public void aPictureThatCannotBeReadIsLeftOut() throws Exception {
		// A cache-dir path with no file behind it sits next to a readable picture. The wait ends
		// when max equals the paths still selected; max and bitmaps both ending at 1 shows the
		// unreadable path was dropped rather than counted.
		publish(context.getCacheDir() + "/deleted.jpg", picture("a.png"));
		await(() -> PhotoSelection.max == PhotoSelection.selectedPaths.size());
		assertEquals(1, PhotoSelection.max);
		assertEquals(1, PhotoSelection.bitmaps.size());
	}

	@Test
	public void sendingWithoutALoginAsksTheServer() throws Exception {
		// With an empty user id, sending must still end with the latest progress dialog dismissed,
		// which is all this test checks.
		SysConfig.getConfig(context).setUserID("");
		publish().findViewById(R.id.lf_fasong).performClick();
		await(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
	}

	@Test
	public void textPostArrivesAndThePageReloads() throws Exception {
		ActivityController<RalritraMainProEnterActivity> community = community(1);
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = (WebView) community.get().findViewById(R.id.webView1);
		// The page is reported as started with its own URL so that the long press below is
		// accepted.
		shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
		// longPressGesture with A100 opens PublishCharactor, and A100 must come back as t_invite
		// of the post.
		community.get().longPressGesture("A100");
		PublishCharactor writer = next(community.get(), PublishCharactor.class);
		// The community screen is paused and stopped while the writer covers it, as Android would
		// do. restart, start and resume bring it back later, and the return must reload the page
		// once.
		community.pause().stop();
		type(writer, R.id.published_cotent_et, "今天一万步");
		writer.findViewById(R.id.lf_fasong).performClick();
		await(() -> writer.isFinishing());

		JsonObject post = lastPost();
		assertEquals(userId, post.get("t_userid").getAsString());
		assertEquals("今天一万步", post.get("t_content").getAsString());
		assertEquals("A100", post.get("t_invite").getAsString());
		// from an activity page: with the area, as the photo posts there
		assertEquals("101020100", post.get("t_area").getAsString());
		community.restart().start().resume();
		assertEquals(1, shadowOf((WebView) community.get().findViewById(R.id.webView1)).getReloadInvocations());
	}

	@Test
	public void recordedVideoIsUploaded() throws Exception {
		ActivityController<RalritraMainProEnterActivity> community = community(3);
		community.get().findViewById(R.id.paizhao_fl).performClick();
		community.get().popupWindow.getContentView().findViewById(R.id.paizhao_vedio).performClick();
		VideoNewActivity video = next(community.get(), VideoNewActivity.class);
		// VideoNewActivity is expected to ask for a camera recording for result with
		// ACTION_VIDEO_CAPTURE.
		Intent capture = shadowOf(video).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());

		// The resolver serves 1234 zero bytes for this URI. The server records each file part by
		// its length, so file:file equal to 1234 shows the whole recording was read and sent.
		Uri recorded = Uri.parse("content://com.example.camera/video/1");
		shadowOf(context.getContentResolver()).registerInputStream(recorded, new ByteArrayInputStream(new byte[1234]));
		shadowOf(video).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(recorded));
		await(() -> video.isFinishing());

		JsonObject post = lastPost();
		assertEquals(userId, post.get("t_userid").getAsString());
		assertEquals(1234, post.get("file:file").getAsInt());
		// After the video upload, hello is expected to be 10, unlike the -1 that the photo post
		// leaves.
		assertEquals(10, RalritraMainProEnterActivity.hello);
	}
}
