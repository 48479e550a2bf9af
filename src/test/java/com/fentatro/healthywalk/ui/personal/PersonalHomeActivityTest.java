/*
 * Drives the personal page through Robolectric. Each test signs a user in and seeds server and
 * local data through the app's own sync services and repositories. It then clicks views on the
 * real activity and checks labels, started activities and services, cached values, and what the
 * backend returns afterwards. The helper fields are set only by signedIn, which each test calls
 * first, and every test uses its own phone number.
 */
package com.fentatro.healthywalk.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.MainActivity;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.exit.CreditSync;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.exit.MedalSync;
import com.fentatro.healthywalk.exit.UserProfile;
import com.fentatro.healthywalk.service.AlarmStartService;
import com.fentatro.healthywalk.step.StepService;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.medal.ShowMedalActivity;
import com.fentatro.healthywalk.ui.set.S2_CitySettingActivity;
import com.fentatro.healthywalk.ui.walk.WalkTableActivity;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.fentatro.healthywalk.util.widget.wheel.WheelView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "me" page against the backend stand-in: what it shows, what it stores, leaving a group, exit. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeActivityTest extends TestSupport {
	/**
	 * Application context passed to the services, repositories and SysConfig that the tests
	 * create.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private SysConfig config;
	/**
	 * Result of TestSupport.signedIn: index 0 is the user's numeric id, and index 1 is the token
	 * sent to the backend under "token".
	 */
	private String[] user;
	private int uid;

	/**
	 * Must run before anything reads config, user or uid. It signs in under the display name 我,
	 * which the page header is later expected to show.
	 */
	private void signedIn(String phone) throws Exception {
		user = signedIn(phone, "我");
		config = SysConfig.getConfig(app);
		uid = Integer.parseInt(user[0]);
	}

	@Test
	public void homeOpensTheMePageWhichShowsTheUsersData() throws Exception {
		signedIn("13770000001");
		walk(user[1], 4500, day(0)); // 6000 steps: 60 credits, the 3000- and 5000-step medals
		// Medals and credits are pulled into local storage before the page opens, because the page
		// is then checked for those exact counts.
		new MedalSync(app).syncMedals(config);
		new CreditSync(app).syncCredit(config);
		new UserProfile(app).checkIdNum("110101199003033456", config); // register level 6
		// Creates the user's own friend group, with the empty string passed as the invite phone;
		// its name is what the family label must show.
		new FamilyService(app).initFamily(config, "", "健走组");
		// A locally saved sport record supplies the last-record label and the showDate extra
		// checked below.
		UsrSport sport = new UsrSport();
		sport.setUserSysID(uid);
		sport.setSportStartTime(DateUtil.getDate("yyyy-MM-dd HH:mm:ss", "2026-03-08 07:30:00"));
		sport.setReserve("1");
		new SportService(app).saveOrUpdateSport(sport);
		// The weather city code that the location label is expected to show as 苏州.
		config.setCustomConfig("config_weather_city_code", "101190401");

		// Opens the page the way a user does, from the home screen's me button. next() returns the
		// PersonalHomeActivity the home screen started.
		Activity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		home.findViewById(R.id.home_me).performClick();
		Activity a = next(home, PersonalHomeActivity.class);

		assertEquals("我", text(a, R.id.tv_userName));
		assertEquals("睿康皇冠", text(a, R.id.tv_vip));
		assertEquals("可用60积分", text(a, R.id.tv_usrcredits));
		assertEquals("已获得2枚", text(a, R.id.tv_medal));
		assertEquals(View.VISIBLE, a.findViewById(R.id.im_my_Dpic).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.im_my_Tpic).getVisibility());
		assertEquals("2026-03-08", text(a, R.id.tv_lastrecord));
		assertEquals("苏州", text(a, R.id.tv_location));
		assertEquals("健走组", text(a, R.id.tv_family));
		assertEquals("1.0", text(a, R.id.tv_version));
		assertEquals("每天健走2公里", text(a, R.id.tv_target));

		// Each pair maps a clickable view to the activity it must start. Both the photo and the
		// title bar's right button lead to PersonalActivity.
		Object[][] links = { { R.id.l_medal, ShowMedalActivity.class }, { R.id.l_location, S2_CitySettingActivity.class },
				{ R.id.im_photo, PersonalActivity.class }, { R.id.base_right, PersonalActivity.class },
				{ R.id.ly_record, WalkTableActivity.class } };
		for (Object[] link : links) {
			a.findViewById((Integer) link[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity started by its own click.
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
			// Only the record link carries data: the date of the sport record saved above.
			if (link[1] == WalkTableActivity.class) assertEquals("2026-03-08", next.getStringExtra("showDate"));
		}
	}

	/** Drags the wheel up by the given number of rows, as a finger does. */
	private static void drag(WheelView wheel, int rows) {
		// Measures at a fixed width with unbounded height so the wheel chooses its own height,
		// then lays out at that size. This gives a real height from which one row's size is taken.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
		// A fifth of the height counts as one row, and the drag starts from the vertical middle.
		// For a 250-pixel wheel a row is 50, so a drag of 3 rows ends at y = 125 - 150 = -25.
		float row = wheel.getMeasuredHeight() / 5f, y = wheel.getMeasuredHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// All events share downTime t. The gesture begins with a down event at the centre.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Each move comes 10 ms after the last and one row higher. The up event lands where the
		// last move did, so the wheel sees one continuous upward drag of exactly rows rows.
		for (int i = 1; i <= rows; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y - i * row, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * rows + 10, MotionEvent.ACTION_UP, 100, y - rows * row, 0));
	}

	@Test
	public void targetTogglesSensitivityAndUpdateCheckAreKept() throws Exception {
		signedIn("13770000002");
		Activity a = Robolectric.buildActivity(PersonalHomeActivity.class).setup().get();
		UsrCacheRepository cache = new UsrCacheRepository(app);

		a.findViewById(R.id.im_target).performClick();
		// The target picker opens as a popup window rather than a dialog, so it is fetched from
		// the application's shadow.
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The second drag overshoots the list, so the final choice does not depend on how many
		// options the wheel holds.
		drag((WheelView) wheel.getContentView().findViewById(R.id.wheel), 3);
		drag((WheelView) wheel.getContentView().findViewById(R.id.wheel), 20); // stops at the last option
		wheel.getContentView().findViewById(R.id.wheelOk).performClick();
		assertEquals("每天健走10公里", text(a, R.id.tv_target));
		// The chosen target is stored per user in the cache under StepRemindTarget, as the
		// kilometre number alone.
		assertEquals("10", cache.getCacheValue(uid, "StepRemindTarget"));

		a.findViewById(R.id.c1_toggle).performClick();
		// the reminders are scheduled again by the switch
		assertEquals(AlarmStartService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// These two switches only write to storage. After one click each of the three switches,
		// all three cache keys below read "0", and WalkSwitch is also kept in the app-wide config.
		a.findViewById(R.id.c2_toggle).performClick();
		a.findViewById(R.id.c3_toggle).performClick();
		assertEquals("0", cache.getCacheValue(uid, "RemindStepToggle"));
		assertEquals("0", cache.getCacheValue(uid, "WalkMapSwitch"));
		assertEquals("0", cache.getCacheValue(uid, "WalkSwitch"));
		assertEquals("0", config.getCustomConfig("WalkSwitch"));

		assertEquals("灵敏度： 一般模式", text(a, R.id.txt_sensitive_adjustment));
		a.findViewById(R.id.ly_sensitive_adjustment).performClick();
		// The sensitivity modes appear in a plain Dialog. Picking mode 4 is expected to relabel
		// the row and restart StepService with 4 in Sensitive_adjustment.
		Dialog modes = ShadowDialog.getLatestDialog();
		modes.findViewById(R.id.btn_mode4).performClick();
		assertEquals("灵敏度： 精准模式", text(a, R.id.txt_sensitive_adjustment));
		Intent step = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(StepService.class.getName(), step.getComponent().getClassName());
		assertEquals(4, step.getIntExtra("Sensitive_adjustment", -1));

		a.findViewById(R.id.apkVersion).performClick();
		// The update check answers asynchronously, so the test waits for its toast instead of
		// reading it at once.
		await(() -> "您使用的已经是最新版,不需要更新的亲".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void leavingTheFriendGroupFromItsDialog() throws Exception {
		signedIn("13770000003");
		// The group is created through the service first, so the page opens with it and its invite
		// code is in the local family table.
		new FamilyService(app).initFamily(config, "", "散步组");
		String code = new UsrFamilyRepository(app).getFamilyMember(uid).getActiveNO();
		Activity a = Robolectric.buildActivity(PersonalHomeActivity.class).setup().get();
		assertEquals("散步组", text(a, R.id.tv_family));

		a.findViewById(R.id.l_family).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("邀请码：" + code, shadowOf(dialog).getMessage().toString());
		// Confirming leaves the group. Idling the main looper runs the work posted back to the UI
		// before the label is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("尚未创建朋友组", text(a, R.id.tv_family));
		// Asks the backend directly which groups it now lists for this token, so the removal is
		// checked on the server and not just on screen.
		JSONArray served = WebUtil.getResultJSONVoFile("mobctfamilylist", form("token", user[1]), app, null).getData()
				.getJSONArray("list");
		assertEquals(0, served.length());
	}

	@Test
	public void exitSyncsThenLeavesNoUserData() throws Exception {
		signedIn("13770000004");
		Activity a = Robolectric.buildActivity(PersonalHomeActivity.class).setup().get();
		a.findViewById(R.id.c2_toggle).performClick(); // a cache change not yet uploaded

		a.findViewById(R.id.bt_exit).performClick();
		// Confirming the exit prompt starts the upload and the wipe; idling runs whatever that
		// posted to the main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// peekNextStartedActivity leaves the intent in place, so polling does not consume it while
		// waiting for the switch to MainActivity.
		await(() -> {
			Intent next = shadowOf(a).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
		});

		// synced first: the stand-in has the change
		String caches = WebUtil.getResultJSONVoFile("mobctinit", form("token", user[1]), app, null).getData()
				.getString("usrCacheList");
		// The message argument prints the whole server cache list if the key is missing.
		assertTrue(caches, caches.contains("WalkMapSwitch"));
		// then wiped
		assertNull(new UsrInfoRepository(app).getUserInfo(uid));
		assertTrue(new UsrCacheRepository(app).getCaches(uid).isEmpty());
		// Token and user id are emptied, and app_exit_flag is set to "1" by the exit.
		assertEquals("", config.getToken());
		assertEquals("", config.getUserID());
		assertEquals("1", config.getCustomConfig("app_exit_flag"));
	}
}
