/*
 * Opens each screen reached from the personal page on its own and checks its one result. The about
 * and privacy WebViews load backend pages, and feedback is stored by the backend. A chosen city is
 * saved as the weather city and as the user's home, and medals earned from walks on the backend
 * are listed. fetch and shownPage read what a WebView was given, and items lists a ListView's
 * adapter entries.
 */
package com.fentatro.healthywalk.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.ui.medal.ShowMedalActivity;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.constant.NetConstant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The screens the "me" page opens, each doing its one thing against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Fetches a page over plain HTTP, failing unless the status is 200, and decodes the body as
	 * UTF-8 so the Chinese text can be matched.
	 */
	private static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String shownPage(Activity a) {
		// The WebView shadow records the last URL loaded, and the tests compare that URL.
		return shadowOf((WebView) a.findViewById(R.id.set_web)).getLastLoadedUrl();
	}

	@Test
	public void aboutAndPrivacyShowTheBackendPagesWithoutALogin() throws Exception {
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(NetConstant.URL + "mobabout", shownPage(about));
		assertTrue(fetch(shownPage(about)).contains("悦动人生"));
		Activity privacy = Robolectric.buildActivity(PrivacyClauseActivity.class).setup().get();
		assertEquals(NetConstant.URL + "mobprivacy", shownPage(privacy));
		assertTrue(fetch(shownPage(privacy)).contains("隐私声明及使用条款"));
	}

	@Test
	public void feedbackReachesTheStandIn() throws Exception {
		String[] user = signedIn("13760000001", "反馈");
		Activity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The phone field is prefilled from the signed-in account.
		assertEquals("13760000001", text(a, R.id.et_feedback_phone));
		a.findViewById(R.id.base_right).performClick();
		// Submitting with an empty message only shows a toast and keeps the screen open.
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		type(a, R.id.et_feedback, "希望增加夜间模式");
		a.findViewById(R.id.base_right).performClick();
		assertTrue(a.isFinishing());
		JsonObject sent = null;
		// Backend records of kind feedback are scanned for this user's id, and the last match is
		// kept.
		for (JsonObject o : BackendServer.records("feedback")) {
			if (o.get("userSysID").getAsString().equals(user[0])) sent = o;
		}
		assertEquals("希望增加夜间模式", sent.get("feedbackDetail").getAsString());
		assertEquals("13760000001", sent.get("phone").getAsString());
	}

	private static List<String> items(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add((String) list.getAdapter().getItem(i));
		}
		return names;
	}

	@Test
	public void aChosenCityBecomesTheWeatherCity() throws Exception {
		String[] user = signedIn("13760000002", "城市");
		SysConfig config = SysConfig.getConfig(app);
		config.setCustomConfig("config_location_city", "上海市");
		Activity a = Robolectric.buildActivity(S2_CitySettingActivity.class).setup().get();
		// The list first shows provinces. Picking 江苏 replaces them with its two cities, and
		// picking a city closes the screen.
		ListView list = (ListView) a.findViewById(R.id.lv_city);
		assertTrue(items(list).contains("江苏"));
		list.performItemClick(null, items(list).indexOf("江苏"), 0);
		assertEquals(2, items(list).size());
		assertFalse(a.isFinishing());
		list.performItemClick(null, items(list).indexOf("苏州"), 0);
		assertTrue(a.isFinishing());
		assertEquals("101190401", config.getCustomConfig("config_weather_city_code"));
		// The located city seeded above is cleared once a city is chosen by hand.
		assertEquals("", config.getCustomConfig("config_location_city"));
		assertEquals("101190401", new UsrInfoRepository(app).getUserInfo(Integer.parseInt(user[0])).getHome());
	}

	@Test
	public void medalsEarnedAtTheStandInAreListed() throws Exception {
		String[] user = login("13760000003", "勋章", "");
		signIn(user);
		Activity a = Robolectric.buildActivity(ShowMedalActivity.class).setup().get();
		final ViewGroup medals = (ViewGroup) a.findViewById(R.id.ly_medals);
		// With no medals, the list holds a single text view with the none message.
		assertEquals(a.getString(R.string.medal_none), ((TextView) medals.getChildAt(0)).getText().toString());

		walk(user[1], 4500, day(0)); // 6000 steps in one day: the 3000- and 5000-step medals
		// A new activity is built after the walk because the first one has already loaded its
		// list. The medals arrive asynchronously, hence the wait for two rows.
		a = Robolectric.buildActivity(ShowMedalActivity.class).setup().get();
		final ViewGroup listed = (ViewGroup) a.findViewById(R.id.ly_medals);
		await(() -> listed.getChildCount() == 2);
		assertTrue(((TextView) listed.getChildAt(0)).getText().toString().startsWith("单日3000步"));
		assertTrue(((TextView) listed.getChildAt(1)).getText().toString().startsWith("单日5000步"));
		// Runs what is still queued on the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
