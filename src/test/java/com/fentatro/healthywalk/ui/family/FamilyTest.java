/*
 * Checks praise from a ranking row and friend-group creation. In the praise test, one backend user
 * walks 3000 steps today and the other signs in and opens HomeRankActivity. The signed-in user
 * taps praise twice, and the test compares the row with the backend's mobctgethomesport list and
 * the PersonalInfo page. In the group test, the user goes from home to FamilyActivity, which
 * finishes and forwards to FamilyInviteActivity when no group exists. There the group is named and
 * two numbers are invited through SMS intents carrying one invite code.
 */
package com.fentatro.healthywalk.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.family.component.Family_Item;
import com.fentatro.healthywalk.ui.family.component.Step_Item;
import com.fentatro.healthywalk.ui.rank.HomeRankActivity;
import com.fentatro.healthywalk.util.WebUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Praise from a ranking row and friend groups against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends TestSupport {

	@Test
	public void aPraiseCountsOnceAndShowsOnTheMembersPage() throws Exception {
		// The second element of a login result serves as that user's token in walk and in the form
		// below.
		String[] fan = login("13720000001", "点赞甲", "");
		String[] walker = login("13720000002", "点赞乙", "");
		walk(walker[1], 3000, day(0));
		signIn(fan);

		Activity ranking = Robolectric.buildActivity(HomeRankActivity.class).setup().get();
		awaitRanking();
		Step_Item row = null;
		for (Step_Item r : rows(ranking)) {
			// The last row with the matching title wins. If there is none, row stays null and the
			// next assertion throws.
			if (text(r, R.id.tv_title).equals("点赞乙")) row = r;
		}
		assertEquals("0", text(row, R.id.tv_nice));
		row.findViewById(R.id.ly_nice).performClick();
		row.findViewById(R.id.ly_nice).performClick();
		// The second tap adds nothing, so one user's praise counts once.
		assertEquals("1", text(row, R.id.tv_nice));
		// The backend's own ranking list for cycle "1" must agree: one praise in total, marked as
		// given by the signed-in user.
		JSONArray served = new JSONObject(WebUtil.getResultJSONVoFile("mobctgethomesport",
				form("token", fan[1], "cycle", "1"), ranking, null).getData().toString()).getJSONArray("list");
		for (int i = 0; i < served.length(); i++) {
			if (served.getJSONObject(i).getString("name").equals("点赞乙")) {
				assertEquals("1", served.getJSONObject(i).getString("praisecount"));
				assertEquals("1", served.getJSONObject(i).getString("praisecheck"));
			}
		}

		// l_month1 opens that member's PersonalInfo page.
		row.findViewById(R.id.l_month1).performClick();
		Activity info = next(ranking, PersonalInfo.class);
		assertEquals("点赞乙", text(info, R.id.tv_nameinfo));
		assertEquals("1", text(info, R.id.tv_niceinfo));
		ViewGroup praisers = (ViewGroup) info.findViewById(R.id.ly_listIv);
		assertEquals(1, praisers.getChildCount());
		assertTrue(containsText(praisers, "点赞甲"));
	}

	@Test
	public void aMembersRowHoldsOneCopyOfItsLayout() {
		// One child means the row inflated its layout a single time.
		assertEquals(1, new Family_Item(RuntimeEnvironment.getApplication(), "甲", "", "乙", "").getChildCount());
	}

	/**
	 * Searches the view tree depth first for an exact, whole-text match on any TextView, including
	 * subclasses such as Button. Other views never match.
	 */
	private static boolean containsText(View v, String s) {
		if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString().equals(s);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (containsText(((ViewGroup) v).getChildAt(i), s)) return true;
			}
		}
		return false;
	}

	/**
	 * Types the number, taps refer and expects a SENDTO intent to smsto plus that number. It
	 * returns the digits of the code taken from the SMS body, and the assertion fails if the body
	 * lacks the pattern.
	 */
	private static String invite(Activity activity, String phone) {
		type(activity, R.id.et_phoneNumber, phone);
		activity.findViewById(R.id.l_refer).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + phone, sms.getDataString());
		Matcher m = Pattern.compile("邀请码(\\d+)即可").matcher(sms.getStringExtra("sms_body"));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void creatingAGroupAndInvitingReachesTheSmsApp() throws Exception {
		String[] leader = login("13720000011", "建组甲", "");
		signIn(leader);
		// from home: without a group the group screen sends the user on to create one
		Activity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		home.findViewById(R.id.home_family).performClick();
		Activity family = next(home, FamilyActivity.class);
		// With no group, FamilyActivity finishes and forwards to the invite screen, which shows
		// the group-name field.
		assertTrue(family.isFinishing());
		Activity activity = next(family, FamilyInviteActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_family_name).getVisibility());

		type(activity, R.id.et_familyName, "晨练组");
		String code = invite(activity, "13800138000");
		// The code sent in the SMS is the activeNO stored locally for the new, only family.
		assertEquals(code, new UsrFamilyRepository(activity).getFamilies().get(0).getActiveNO());
		assertEquals("晨练组", text(activity, R.id.tv_familyName));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_showFamily).getVisibility());
		// The phone field is cleared after each invitation.
		assertEquals("", text(activity, R.id.et_phoneNumber));

		// the group exists now: the next number is invited to it with the same code
		assertEquals(code, invite(activity, "13800138001"));
		// With a family stored, FamilyActivity stays open instead of forwarding.
		assertFalse(Robolectric.buildActivity(FamilyActivity.class).setup().get().isFinishing());
	}
}
