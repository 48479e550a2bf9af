/*
 * Drives the two community screen classes under Robolectric. Each test builds
 * RalritraMainProEnterActivity or RalritraMainProEnterActivity2 from an intent that carries
 * web_view_come_source. It then idles the main looper and inspects the WebView through its shadow:
 * the last loaded URL, the reload and goBack counts, and the pause and resume calls. Page events
 * reach the screen only when the tests call the WebView client's callbacks themselves. SysConfig
 * settings, the SysTopAdvertising table and static fields of the screens persist from one step to
 * the next within a test, so the steps depend on the order they are written in.
 */
package com.ralritra.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysTopAdvertisingDao;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.util.SysConfig;
import com.ralritra.shipin.Mp4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;

/**
 * The community screen: the page each come source loads, the bridge's video check and the back paths.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPageTest extends TestSupport {
	/**
	 * Both screen classes that show the community page; loops over this list check that the two
	 * behave alike for the same come source and extras.
	 */
	private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(RalritraMainProEnterActivity.class, RalritraMainProEnterActivity2.class);

	/**
	 * Opens the first screen class from a ready-made intent, for cases that need extras beyond the
	 * come source.
	 */
	private RalritraMainProEnterActivity open(Intent intent) {
		return open(RalritraMainProEnterActivity.class, intent);
	}

	private RalritraMainProEnterActivity open(int comeSource) {
		return open(intent(RalritraMainProEnterActivity.class, comeSource));
	}

	/**
	 * setup() takes the activity through create, start and resume. Idling the main looper
	 * afterwards runs anything the activity posted to the main thread during startup, before the
	 * test reads the WebView.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * The come source is the only extra set here. Callers chain further putExtra calls onto the
	 * returned intent, since putExtra returns the same intent.
	 */
	private static Intent intent(Class<?> type, int comeSource) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("web_view_come_source", comeSource);
	}

	/**
	 * The cast assumes both screen classes lay out a WebView under webView1; every page check in
	 * these tests goes through this shadow.
	 */
	private static ShadowWebView web(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1));
	}

	/** The page at url starts to show, as the web view tells its client. */
	private static void started(Activity activity, String url) {
		// Calls the client's callback directly, with no favicon. The tests use this to tell the
		// screen which URL is current before the bridge and back checks that depend on it.
		web(activity).getWebViewClient().onPageStarted((WebView) activity.findViewById(R.id.webView1), url, null);
	}

	@Test
	public void eachComeSourceLoadsItsPage() {
		// The user id goes into the community index URL as partnerUserCode=7, and the token into
		// the activity list URL as token=tk further down.
		SysConfig.getConfig(RuntimeEnvironment.getApplication()).setUserID("7");
		SysConfig.getConfig(RuntimeEnvironment.getApplication()).setToken("tk");

		// Clicking a home button only records the started intent. getNextStartedActivity hands
		// back each intent in turn, and open then builds that screen for real.
		A1_HomeActivity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		home.findViewById(R.id.home_community).performClick();
		String community = web(open(shadowOf(home).getNextStartedActivity())).getLastLoadedUrl();
		// Only the part up to hello= is fixed, so the rest of the URL is left unchecked.
		// enterpriseInviteCode is empty for a user who entered no code.
		assertTrue(community, community.startsWith("http://" + ApiUrls.host + "/RunManager/app/index?partnerUserCode=7&enterpriseInviteCode=&hello="));

		// No advertising rows exist yet, so the activities button is expected to land on the fixed
		// activityList2.jsp page. The second screen class opened with come source 1 must load the
		// same URL.
		home.findViewById(R.id.home_activities).performClick();
		String noActivities = web(open(shadowOf(home).getNextStartedActivity())).getLastLoadedUrl();
		assertEquals(ApiUrls.baseUrl + "activity/activityList2.jsp", noActivities);
		assertEquals(noActivities, web(open(RalritraMainProEnterActivity2.class, intent(RalritraMainProEnterActivity2.class, 1))).getLastLoadedUrl());

		// Three rows are saved with ids 1 to 3. Only rows with link flag 10 are expected in
		// webLink, in id order: run, then walk; the flag 1 banner row is left out.
		SysTopAdvertisingDao ads = new SysTopAdvertisingDao(DataHelper.getDataHelper(RuntimeEnvironment.getApplication()).getSysTopAdvertisingDao());
		String[][] rows = { { "10", "run" }, { "1", "banner" }, { "10", "walk" } };
		for (int i = 0; i < rows.length; i++) {
			SysTopAdvertising ad = new SysTopAdvertising();
			ad.setId(i + 1);
			ad.setLinkFlag(rows[i][0]);
			ad.setWebLink(rows[i][1]);
			ads.save(ad);
		}
		// The resulting URL has an empty activityNo, webLink=run,walk and the token set at the
		// start of the test.
		assertEquals(ApiUrls.baseUrl + "activityList?activityNo=&webLink=run,walk&token=tk", web(open(1)).getLastLoadedUrl());

		// Come source 2 must load banner_skip_url exactly as given, query string included.
		Intent banner = new Intent(RuntimeEnvironment.getApplication(), RalritraMainProEnterActivity.class)
				.putExtra("web_view_come_source", 2).putExtra("banner_skip_url", "http://example.org/banner?app=f");
		assertEquals("http://example.org/banner?app=f", web(open(banner)).getLastLoadedUrl());

		// Come source 4 on both screen classes must load the yue_dong_safeguard_url extra, here
		// the insurance URL.
		for (Class<? extends Activity> type : SCREENS) {
			Intent safeguard = intent(type, 4).putExtra("yue_dong_safeguard_url", ApiUrls.insuranceUrl);
			assertEquals(ApiUrls.insuranceUrl, web(open(type, safeguard)).getLastLoadedUrl());
		}
	}

	@Test
	public void bridgeOpensThePlayerOnlyForMp4OrMov() {
		// The page is first reported as started with the URL the screen itself loaded. The next
		// test shows that the same calls made while a foreign page is current start nothing.
		RalritraMainProEnterActivity activity = open(3);
		started(activity, web(activity).getLastLoadedUrl());
		// Neither the .avi URL nor a null URL may launch anything; a null from
		// getNextStartedActivity proves no activity was started.
		activity.playerMp4("http://example.org/v.avi");
		activity.playerMp4(null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A .mov URL opens Mp4Activity, and its VideoView must hold exactly the URL that was
		// passed in.
		activity.playerMp4("http://example.org/v.mov");
		Mp4Activity player = next(activity, Mp4Activity.class);
		assertEquals("http://example.org/v.mov", shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoURIString());
	}

	@Test
	public void bridgeAnswersOnlyTheAppsOwnPages() {
		// A banner page outside the app's host is reported as current on each screen class. After
		// that, neither longPressGesture nor playerMp4 may start an activity.
		String page = "http://example.org/a";
		RalritraMainProEnterActivity first = open(intent(RalritraMainProEnterActivity.class, 2).putExtra("banner_skip_url", page));
		started(first, page);
		first.longPressGesture("X1");
		first.playerMp4("http://example.org/v.mp4");
		assertNull(shadowOf(first).getNextStartedActivity());
		RalritraMainProEnterActivity2 second = open(RalritraMainProEnterActivity2.class,
				intent(RalritraMainProEnterActivity2.class, 2).putExtra("banner_skip_url", page));
		started(second, page);
		second.longPressGesture("X1");
		second.playerMp4("http://example.org/v.mp4");
		assertNull(shadowOf(second).getNextStartedActivity());
		// The ignored long press must also not store X1 as the invite code, so reading it back
		// with an empty default still gives an empty string.
		assertEquals("", SysConfig.getConfig(RuntimeEnvironment.getApplication()).getCustomConfig("config_invite_code", ""));
	}

	@Test
	public void loadErrorShowsTheRetryPanelAndRetryReloads() {
		for (Class<? extends Activity> type : SCREENS) {
			Activity activity = open(type, intent(type, 3));
			WebView view = (WebView) activity.findViewById(R.id.webView1);
			// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. The failing URL passed is the page
			// the screen loaded, and the looper is idled afterwards so any posted UI change has
			// run.
			web(activity).getWebViewClient().onReceivedError(view, -2, "host lookup", web(activity).getLastLoadedUrl());
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.findViewById(R.id.ll_error).isShown());
			// The title view include_title_2 is expected to switch to the error text.
			assertEquals("网络故障", ((TextView) activity.findViewById(R.id.include_title_2)).getText().toString());
			// btn_agrin must call reload on the WebView exactly once and hide ll_error again.
			activity.findViewById(R.id.btn_agrin).performClick();
			assertEquals(1, web(activity).getReloadInvocations());
			assertFalse(activity.findViewById(R.id.ll_error).isShown());
		}
	}

	@Test
	public void thePagePausesAndResumesWithTheScreen() {
		// setup() leaves the activity resumed. Pausing and then resuming the controller must reach
		// WebView onPause and onResume.
		ActivityController<RalritraMainProEnterActivity> screen = Robolectric.buildActivity(RalritraMainProEnterActivity.class,
				intent(RalritraMainProEnterActivity.class, 3)).setup();
		ShadowWebView page = web(screen.get());
		screen.pause();
		assertTrue(page.wasOnPauseCalled());
		screen.resume();
		assertTrue(page.wasOnResumeCalled());
	}

	@Test
	public void aCancelledPhotoLeavesTheNextPickToRefreshThePage() {
		ActivityController<RalritraMainProEnterActivity2> screen = Robolectric.buildActivity(RalritraMainProEnterActivity2.class,
				intent(RalritraMainProEnterActivity2.class, 3)).setup();
		RalritraMainProEnterActivity2 community = screen.get();
		// Picking paizhao_pic from pickMenu starts an activity for result. Its intent is kept so
		// the cancelled result can be matched to that request.
		community.findViewById(R.id.paizhao_fl).performClick();
		community.pickMenu.getContentView().findViewById(R.id.paizhao_pic).performClick();
		Intent camera = shadowOf(community).getNextStartedActivityForResult().intent;
		// The result is delivered between pause and resume, as Android does when the screen was
		// covered by the started activity.
		screen.pause();
		shadowOf(community).receiveResult(camera, Activity.RESULT_CANCELED, null);
		screen.resume();
		// After the cancel comes a second pick with choice_pic_btn and a pause and resume cycle.
		// The static pendingRefresh, shared by all instances, is expected to be false by then.
		community.findViewById(R.id.paizhao_fl).performClick();
		community.pickMenu.getContentView().findViewById(R.id.choice_pic_btn).performClick();
		screen.pause().resume();
		assertFalse(RalritraMainProEnterActivity2.pendingRefresh);
	}

	private static void back(RalritraMainProEnterActivity activity) {
		// Only a key-down event is sent, straight to onKeyDown, and no key-up follows. So the back
		// handling under test must act on the down event.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backLeavesOrStepsBackByPage() {
		String list = ApiUrls.baseUrl + "activityList?activityNo=1";
		RalritraMainProEnterActivity onList = open(1);
		// With only the activity list in history, back must finish the screen rather than step
		// back.
		web(onList).pushEntryToHistory(list);
		back(onList);
		assertTrue(onList.isFinishing());

		// a page inside an activity: one step back, then the page's list
		RalritraMainProEnterActivity inside = open(1);
		web(inside).pushEntryToHistory(list);
		web(inside).pushEntryToHistory(ApiUrls.baseUrl + "activity/queryDetails?id=1");
		// queryDetails is reported as the current page. Back then takes one goBack and loads the
		// javascript call goAcList into the page, and the screen stays open.
		started(inside, ApiUrls.baseUrl + "activity/queryDetails?id=1");
		back(inside);
		assertFalse(inside.isFinishing());
		assertEquals(1, web(inside).getGoBackInvocations());
		assertEquals("javascript:goAcList()", web(inside).getLastLoadedUrl());

		// the draw page goes back two steps
		RalritraMainProEnterActivity draw = open(1);
		web(draw).pushEntryToHistory(list);
		web(draw).pushEntryToHistory(ApiUrls.baseUrl + "activity/detail.jsp");
		web(draw).pushEntryToHistory(ApiUrls.baseUrl + "activity/activityDraw.jsp");
		back(draw);
		// activityDraw.jsp needs two goBack calls where queryDetails needed one; each ends with
		// goAcList.
		assertEquals(2, web(draw).getGoBackInvocations());
		assertEquals("javascript:goAcList()", web(draw).getLastLoadedUrl());

		// banner pages: "app=f" leaves, others step back
		RalritraMainProEnterActivity banner = open(new Intent(RuntimeEnvironment.getApplication(), RalritraMainProEnterActivity.class)
				.putExtra("web_view_come_source", 2).putExtra("banner_skip_url", "http://example.org/a"));
		// With history a then b, back steps back once and the screen stays.
		web(banner).pushEntryToHistory("http://example.org/a");
		web(banner).pushEntryToHistory("http://example.org/b");
		back(banner);
		assertFalse(banner.isFinishing());
		assertEquals(1, web(banner).getGoBackInvocations());
		// Once a URL holding app=f is on top of history, back finishes the screen even though
		// there is history to go back to.
		web(banner).pushEntryToHistory("http://example.org/c?app=f");
		back(banner);
		assertTrue(banner.isFinishing());
		// before its page has loaded, back leaves
		RalritraMainProEnterActivity unloaded = open(2);
		back(unloaded);
		assertTrue(unloaded.isFinishing());

		// the title's back, on either screen: from a topic page to the community index, from the index out
		for (Class<? extends Activity> type : SCREENS) {
			Activity community = open(type, intent(type, 3));
			String index = web(community).getLastLoadedUrl();
			// hotTalkList on the community host is reported as current. back_fl must then load the
			// index again, compared only up to &hello= because the part after it may differ
			// between loads.
			started(community, "http://" + ApiUrls.host + "/RunManager/app/hotTalkList");
			community.findViewById(R.id.back_fl).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(community.isFinishing());
			assertTrue(web(community).getLastLoadedUrl().startsWith(index.substring(0, index.indexOf("&hello="))));
			// Reporting the reloaded index as current makes the next back_fl finish the screen.
			started(community, web(community).getLastLoadedUrl());
			community.findViewById(R.id.back_fl).performClick();
			assertTrue(community.isFinishing());
		}
	}
}
