/*
 * Checks the ranking screen with Robolectric. Users and walks are created on the test backend and
 * one user is signed in. Each test opens HomeRankActivity, waits for every load with awaitRanking,
 * then reads the rows, the leader panel and which fragment fills content_frame. Which tab bar
 * shows depends on the user's cached company code and friend groups, so tests change those and
 * reopen the screen. Two tests write cached list JSON and current fetch times so the screens load
 * from the cache.
 */
package com.fentatro.healthywalk.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.family.component.Step_Item;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.ralritra.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Rankings against the backend stand-in: week and year lists in the stand-in's order, the tabs a
 * user's company code and friend groups allow, an empty list and the leader's scale.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends TestSupport {

	/**
	 * Returns row titles in screen order. When only is given, titles outside it are dropped so
	 * other users' rows do not change the comparison; null keeps every row.
	 */
	private static List<String> names(List<Step_Item> rows, List<String> only) {
		List<String> names = new ArrayList<String>();
		for (Step_Item row : rows) {
			if (only == null || only.contains(text(row, R.id.tv_title))) names.add(text(row, R.id.tv_title));
		}
		return names;
	}

	@Test
	public void homeRankingListsUsersInTheStandInsOrderForThePeriod() throws Exception {
		String[] a = login("13710000001", "排名甲", "");
		String[] b = login("13710000002", "排名乙", "");
		String[] c = login("13710000003", "排名丙", "");
		// b walks most this week and a less, while c walked only a week ago. So the week order
		// puts b before a, with c last.
		walk(a[1], 4000, day(0));
		walk(b[1], 6000, day(0));
		walk(c[1], 9000, day(7)); // never in this week
		// Only a's session is local, so the ranking screen is viewed as that user.
		signIn(a);
		List<String> mine = Arrays.asList("排名甲", "排名乙", "排名丙");

		// from the home screen's rankings entry
		Activity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		home.findViewById(R.id.home_rank).performClick();
		Activity activity = next(home, HomeRankActivity.class);
		awaitRanking();
		List<Step_Item> week = rows(activity);
		// The backend's own week list (cycle 1) for the same token gives the expected order. Each
		// row's info label must be its 1-based place.
		JSONArray served = new JSONObject(WebUtil.getResultJSONVoFile("mobctgethomesport",
				form("token", a[1], "cycle", "1"), activity, null).getData().toString()).getJSONArray("list");
		assertEquals(served.length(), week.size());
		for (int i = 0; i < served.length(); i++) {
			assertEquals(served.getJSONObject(i).getString("name"), text(week.get(i), R.id.tv_title));
			assertEquals(String.valueOf(i + 1), text(week.get(i), R.id.tv_info));
		}
		assertEquals(Arrays.asList("排名乙", "排名甲", "排名丙"), names(week, mine));
		// The leader panel repeats the first row's name.
		assertEquals(text(week.get(0), R.id.tv_title), text(activity.findViewById(R.id.l_first), R.id.tv_firstName));
		Step_Item bRow = week.get(names(week, null).indexOf("排名乙"));
		assertEquals(1, bRow.getChildCount()); // one copy of the row's layout
		// What walk recorded for b reads as 6.00 km and one hour in the row.
		assertEquals("6.00公里", text(bRow, R.id.tv_step));
		assertEquals("01:00:00", text(bRow, R.id.tv_time));
		assertEquals(View.VISIBLE, bRow.findViewById(R.id.im_nice).getVisibility()); // week rows take praise

		activity.findViewById(R.id.bt_year).performClick();
		awaitRanking();
		List<Step_Item> year = rows(activity);
		// c's walk counts in the year list only if seven days ago falls in the current calendar
		// year. Run in the first week of January it does not, and c drops behind a and b.
		Calendar weekAgo = Calendar.getInstance();
		weekAgo.add(Calendar.DAY_OF_MONTH, -7);
		boolean thisYear = weekAgo.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(thisYear ? Arrays.asList("排名丙", "排名乙", "排名甲") : Arrays.asList("排名乙", "排名甲", "排名丙"),
				names(year, mine));
		// Year rows carry no praise button.
		assertEquals(View.GONE, year.get(0).findViewById(R.id.im_nice).getVisibility());
	}

	private static Class<?> shown(Activity activity) {
		// The fragment now placed in content_frame. A tab click replaces it, so this tells which
		// ranking is showing.
		Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return f.getClass();
	}

	private static Activity openRanking() throws Exception {
		// Each call builds a new activity, so the tab bar is chosen again from the cache as it
		// stands now.
		Activity activity = Robolectric.buildActivity(HomeRankActivity.class).setup().get();
		awaitRanking();
		return activity;
	}

	private static String visibleBar(Activity activity) {
		// Returns the entry name of the first visible bar (l_one, l_two or l_three), which the
		// tests compare with the number of tabs expected. Returns null if none shows.
		for (int id : new int[] { R.id.l_one, R.id.l_two, R.id.l_three }) {
			if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
				return activity.getResources().getResourceEntryName(id);
			}
		}
		return null;
	}

	@Test
	public void tabsFollowTheCompanyCodeAndTheFriendGroups() throws Exception {
		String[] owner = login("13710000011", "组长", "");
		String[] user = login("13710000012", "组员", "700001");
		Context context = RuntimeEnvironment.getApplication();
		// another phone's group
		String code = new JSONObject(WebUtil.getResultJSONVoFile("mobctinitfamily", form("token", owner[1],
				"invitePhone", "13710000012", "familyName", "长组"), context, null).getData().toString())
				.getJSONArray("list").getJSONObject(0).getString("activeNO");
		SysConfig config = signIn(user);
		UsrCacheRepository cache = new UsrCacheRepository(context);

		// neither: only the personal ranking
		Activity activity = openRanking();
		assertEquals("l_one", visibleBar(activity));
		assertEquals(HomeRankFragment.class, shown(activity));

		// a company code: personal and company
		cache.putCacheValue(config.getUserID_(), "use_com_invitation", "700001");
		activity = openRanking();
		assertEquals("l_two", visibleBar(activity));
		// With two tabs, the second tab is the company ranking here. Once the company code is
		// cleared, as the last block shows, it is the friend-group ranking instead.
		activity.findViewById(R.id.tv_two).performClick();
		awaitRanking();
		assertEquals(CompanyRankFragment.class, shown(activity));

		// company and groups (the user's own and one joined by code): all three
		FamilyService families = new FamilyService(context);
		// The member creates a group of their own inviting the owner's phone, then joins the
		// owner's group by its code, giving two groups.
		assertTrue(families.initFamily(config, "13710000011", "员组"));
		assertTrue(families.checkFamilyNum(code, config));
		activity = openRanking();
		assertEquals("l_three", visibleBar(activity));
		activity.findViewById(R.id.tv_danwei).performClick();
		awaitRanking();
		assertEquals(CompanyRankFragment.class, shown(activity));
		// The friend-group tab opens on the member's own group first. tv_family then moves to the
		// joined group, whose owner and both members are listed.
		activity.findViewById(R.id.tv_jiatingzu).performClick();
		awaitRanking();
		assertEquals(FamilyRankFragment.class, shown(activity));
		assertEquals("员组", text(activity.findViewById(R.id.l_first), R.id.tv_family_name));
		activity.findViewById(R.id.tv_family).performClick();
		awaitRanking();
		assertEquals("长组", text(activity.findViewById(R.id.l_first), R.id.tv_family_name));
		assertEquals("组长", text(activity.findViewById(R.id.l_first), R.id.tv_owner));
		assertEquals(new HashSet<String>(Arrays.asList("组长", "组员")), new HashSet<String>(names(rows(activity), null)));

		// groups only: personal and friend groups
		cache.putCacheValue(config.getUserID_(), "use_com_invitation", "");
		activity = openRanking();
		assertEquals("l_two", visibleBar(activity));
		activity.findViewById(R.id.tv_two).performClick();
		awaitRanking();
		assertEquals(FamilyRankFragment.class, shown(activity));
	}

	@Test
	public void switchingTabsWhileARankingLoadsClosesItsDialog() throws Exception {
		SysConfig config = signIn(login("13710000021", "换页", "700001"));
		Context context = RuntimeEnvironment.getApplication();
		new UsrCacheRepository(context).putCacheValue(config.getUserID_(), "use_com_invitation", "700001");
		assertTrue(new FamilyService(context).initFamily(config, "13710000022", "换页组"));
		FragmentActivity activity = (FragmentActivity) openRanking();
		// each tab is left while its own ranking is still loading
		for (int tab : new int[] { R.id.tv_danwei, R.id.tv_jiatingzu, R.id.tv_geren, R.id.tv_danwei }) {
			// The loading dialog of the tab being left, captured before the click.
			Dialog loading = ShadowDialog.getLatestDialog();
			activity.findViewById(tab).performClick();
			// Runs the fragment swap at once, so the new tab's dialog has been shown before the
			// checks.
			activity.getSupportFragmentManager().executePendingTransactions();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(loading.isShowing());
		}
		// Lets the last tab's load finish before the test ends.
		awaitRanking();
	}

	/**
	 * One ranking row as the list JSON holds it. The placeholders are name, distance in
	 * kilometres, userID and reserve.
	 */
	private static final String ROW = "{\"name\":\"%s\",\"icon\":\"\",\"distance\":\"%s\",\"steps\":\"1\",\"sportTime\":\"60\","
			+ "\"praisecheck\":\"0\",\"userID\":\"%s\",\"reserve\":\"%s\",\"praisecount\":\"0\"}";

	@Test
	public void anEmptyListClearsTheRowsAndRowsScaleToTheLeader() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Signs in as id 5 with token t; the lists shown come from the cache written below.
		SysConfig config = signIn(new String[] { "5", "t" });
		// Keys end in the period: &1 is read for the opening list, and &2 after bt_moon, which
		// here is empty.
		config.setCustomConfig("usrstepshome&1", "{\"list\":[" + String.format(ROW, "先", "8.50", "1", "1") + ","
				+ String.format(ROW, "后", "2.13", "2", "2") + "]}");
		config.setCustomConfig("usrstepshome&2", "{\"list\":[]}");
		// Fetched less than ten minutes ago: the screens read the cached lists.
		PrefsUtil.putPref(context, "UsrTiemStart1", System.currentTimeMillis());
		PrefsUtil.putPref(context, "UsrTiemStart2", System.currentTimeMillis());

		Activity activity = openRanking();
		List<Step_Item> week = rows(activity);
		assertEquals(2, week.size());
		assertEquals("先", text(activity.findViewById(R.id.l_first), R.id.tv_firstName));
		for (Step_Item r : week) {
			// Every bar's maximum is the leader's distance times 1000 (8.50 → 8500). Each progress
			// is its own distance scaled the same way (2.13 → 2130).
			assertEquals(8500, ((ProgressBar) r.findViewById(R.id.progress)).getMax());
		}
		assertEquals(8500, ((ProgressBar) week.get(0).findViewById(R.id.progress)).getProgress());
		assertEquals(2130, ((ProgressBar) week.get(1).findViewById(R.id.progress)).getProgress());

		activity.findViewById(R.id.bt_moon).performClick();
		awaitRanking();
		// The empty list removes the old rows and blanks the leader's name instead of keeping the
		// previous period's.
		assertEquals(0, rows(activity).size());
		assertEquals("", text(activity.findViewById(R.id.l_first), R.id.tv_firstName));
	}

	@Test
	public void anEmptyCompanyListPutsBackTheLeadersPlaceholderPhoto() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SysConfig config = signIn(new String[] { "5", "t" });
		new UsrCacheRepository(context).putCacheValue(5, "use_com_invitation", "700001");
		config.setCustomConfig("usrstepscom&1", "{\"list\":[" + String.format(ROW, "首", "3.00", "1", "1")
				.replace("\"icon\":\"\"", "\"icon\":\"drawable://" + R.drawable.jxtx_share01 + "\"") + "]}");
		config.setCustomConfig("usrstepscom&2", "{\"list\":[]}");
		PrefsUtil.putPref(context, "UsrComTiemStart1", System.currentTimeMillis());
		PrefsUtil.putPref(context, "UsrComTiemStart2", System.currentTimeMillis());

		Activity activity = openRanking();
		activity.findViewById(R.id.tv_two).performClick();
		awaitRanking();
		ImageView photo = (ImageView) activity.findViewById(R.id.im_firstPhoto);
		// Icon loading is asynchronous, so the test waits until the leader photo has been
		// replaced.
		await(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.page_moren);
		activity.findViewById(R.id.bt_moon).performClick();
		awaitRanking();
		// After the empty list, the leader photo is the placeholder again.
		assertEquals(R.drawable.page_moren, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}
}
