package com.fentatro.healthywalk.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.IdcardValidator;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.fentatro.healthywalk.util.widget.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen against the backend stand-in, and the rules its submit rests on. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest extends TestSupport {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open or by a direct signIn; every test must assign it before reading flags through
	 * it.
	 */
	private SysConfig config;
	private String[] user;

	/** A signed-in user with the local row login leaves behind; firstTime = profile never submitted. */
	private Activity open(String phone, boolean firstTime) throws Exception {
		user = signedIn(phone, "旧名");
		config = SysConfig.getConfig(app);
		// "0" marks a first-time profile, where the back button asks for confirmation and submit
		// goes home; "1" lets back simply close the screen.
		config.setCustomConfig("config_has_set_nickname", firstTime ? "0" : "1");
		return Robolectric.buildActivity(PersonalActivity.class).setup().get();
	}

	private static void submit(Activity a) {
		a.findViewById(R.id.base_right).performClick();
		// Idling runs the work the submit click posts, so toasts and finish() are visible to the
		// assertions that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the focus into a field and out again, as touching elsewhere does. */
	private static void leave(Activity a, int id) {
		View field = a.findViewById(id);
		// Asserting that the focus was taken matters: if it failed, clearFocus would fire no
		// focus-loss handler, and the check on that field would pass without ever running.
		assertTrue(field.requestFocus());
		field.clearFocus();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an album picture through the avatar's chooser; returns the crop request that follows. */
	private static Intent pickForCrop(Activity a) {
		a.findViewById(R.id.im_setphoto).performClick();
		// The chooser's negative button is the album choice, which the next assertion confirms by
		// expecting ACTION_PICK.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a content URI to the pick makes the screen start a crop request for that same
		// URI.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(Looper.getMainLooper()).idle();
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		return crop;
	}

	@Test
	public void aProfileEditReachesTheStandInAndTheLocalRow() throws Exception {
		Activity a = open("13750000001", false);
		int uid = Integer.parseInt(user[0]);

		// avatar: album, then the crop app's bitmap
		Intent crop = pickForCrop(a);
		assertEquals("content://media/external/images/media/7", crop.getDataString());
		Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		// A solid colour makes sameAs tell the cropped bitmap apart from whatever photo the screen
		// showed before.
		cropped.eraseColor(0xFF3366CC);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((BitmapDrawable) ((ImageView) a.findViewById(R.id.im_setphoto)).getDrawable()).getBitmap().sameAs(cropped));

		type(a, R.id.ed_setname, "新名字");
		type(a, R.id.ed_height, "180");
		type(a, R.id.ed_weight, "70.5");
		type(a, R.id.et_mail, "walker@example.com");
		((Spinner) a.findViewById(R.id.sp_sex)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();

		// birthday on the three wheels
		a.findViewById(R.id.l_birthday).performClick();
		// The birthday row opens a popup holding three wheels, and this popup is the latest one
		// the shadow recorded.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) picker.getContentView().findViewById(R.id.year)).setCurrentItem(1985 - 1900);
		((WheelView) picker.getContentView().findViewById(R.id.month)).setCurrentItem(5);
		((WheelView) picker.getContentView().findViewById(R.id.day)).setCurrentItem(14);
		// The wheels are indexed from 1900, January and day 1, so indices 85, 5 and 14 give
		// 1985-06-15.
		picker.getContentView().findViewById(R.id.dateOk).performClick();
		assertEquals("1985-06-15", text(a, R.id.tv_birthday));

		submit(a);
		assertTrue(a.isFinishing());

		// No await is needed here, because the local user row and cache entries already hold the
		// new values once submit has idled.
		UsrInfo row = new UsrInfoRepository(app).getUserInfo(uid);
		assertEquals("新名字", row.getNickName());
		assertEquals("2", row.getSex());
		assertEquals("walker@example.com", row.getMail());
		assertEquals("1985-06-15", DateUtil.getFormatDate("yyyy-MM-dd", row.getBirthday()));
		UsrCacheRepository cache = new UsrCacheRepository(app);
		// Height and weight are cached per user as the strings typed, so "70.5" keeps its decimal.
		assertEquals("180", cache.getCacheValue(uid, "usrHeight"));
		assertEquals("70.5", cache.getCacheValue(uid, "usrWeight"));

		// both uploads run in the background: wait until the stand-in's ranking shows the new name and a photo
		final String[] icon = { "" };
		await(() -> {
			JSONObject ranking = WebUtil.getResultJSONVoFile("mobctgethomesport", form("token", user[1], "cycle", "1"), app, null).getData();
			JSONArray rows = ranking.getJSONArray("list");
			for (int i = 0; i < rows.length(); i++) {
				if (rows.getJSONObject(i).getString("userID").equals(user[0])) icon[0] = rows.getJSONObject(i).getString("icon");
			}
			return !icon[0].isEmpty() && "新名字".equals(WebUtil.getResultJSONVoFile("mobctgethomesport",
					form("token", user[1], "cycle", "1"), app, null).getMemo());
		});
		// the stand-in hands the new data to the next login
		JSONObject served = serverLogin("13750000001", "", "").getData();
		assertEquals("新名字", served.getString("userName"));
		assertEquals("2", served.getString("userSex"));
		assertEquals("1985-06-15", served.getString("userBirthday"));
		assertEquals("walker@example.com", served.getString("userEmail"));
		assertEquals(icon[0], served.getString("userPicture"));
	}

	@Test
	public void aCancelledCropKeepsTheStoredPhoto() throws Exception {
		Activity a = open("13750000007", false);
		UsrInfoRepository rows = new UsrInfoRepository(app);
		String photo = rows.getUserInfo(Integer.parseInt(user[0])).getPhoto();
		// A cancelled crop must leave both the stored photo and the photo-changed flag untouched;
		// the flag is read with "0" as its default.
		shadowOf(a).receiveResult(pickForCrop(a), Activity.RESULT_CANCELED, null);
		assertEquals(photo, rows.getUserInfo(Integer.parseInt(user[0])).getPhoto());
		assertEquals("0", config.getCustomConfig("configischangephoto", "0"));
	}

	@Test
	public void touchingTheBlankAreaWithNoFieldFocused() throws Exception {
		Activity a = open("13750000008", false);
		assertNull(a.getCurrentFocus());
		// A touch on the screen's root area with no field focused must be handled without closing
		// the screen.
		a.findViewById(R.id.home_boss).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(a.isFinishing());
	}

	@Test
	public void anIdNumberIsAcceptedBeforeTheLocalRowIsStored() throws Exception {
		// signIn without signedIn leaves no local user row, yet the ID check on leaving the field
		// still reports success.
		config = signIn(login("13750000009", "无行", ""));
		Activity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		type(a, R.id.et_code, "110101199003033456");
		leave(a, R.id.et_code);
		assertEquals("身份证号码校验成功", ShadowToast.getTextOfLatestToast());
	}

	/** Codes of the groups the stand-in lists for the user. */
	private String servedGroups(String token) throws Exception {
		JSONArray rows = WebUtil.getResultJSONVoFile("mobctfamilylist", form("token", token), app, null).getData().getJSONArray("list");
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			codes.append(rows.getJSONObject(i).getString("activeNO")).append(' ');
		}
		return codes.toString().trim();
	}

	private String newGroup(String phone, String name) throws Exception {
		// Another user logs in and creates a group named after itself, whose code comes from the
		// first row of the reply.
		String[] owner = login(phone, name, "");
		return WebUtil.getResultJSONVoFile("mobctinitfamily", form("token", owner[1], "invitePhone", "", "familyName", name),
				app, null).getData().getJSONArray("list").getJSONObject(0).getString("activeNO");
	}

	@Test
	public void invitationCodesAreCheckedAndTheGroupCanBeChanged() throws Exception {
		String other = newGroup("13750000011", "乙组");
		Activity a = open("13750000006", false);
		// The user's own group is created after the first build, so the screen is built again to
		// show it.
		new FamilyService(app).initFamily(config, "", "我的组");
		String mine = servedGroups(user[1]);
		a = Robolectric.buildActivity(PersonalActivity.class).setup().get();

		type(a, R.id.et_comInvitation, "799999");
		leave(a, R.id.et_comInvitation);
		assertEquals("", text(a, R.id.et_comInvitation));
		type(a, R.id.et_comInvitation, "700001");
		leave(a, R.id.et_comInvitation);
		// A known company code is shown in the read-only view once the field loses focus.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_comInvitation).getVisibility());
		assertEquals("700001", text(a, R.id.tv_comInvitation));

		assertEquals(mine, text(a, R.id.tv_familyInvitation));
		a.findViewById(R.id.bt_familyInvitationRevise).performClick();
		// The revise button passes the current group code and group name to the revise screen as
		// extras.
		Intent revise = shadowOf(a).getNextStartedActivity();
		assertEquals(mine, revise.getStringExtra("familyInvitation"));
		assertEquals("我的组", revise.getStringExtra("familyName"));
		Activity r = Robolectric.buildActivity(FamilyInvitationRevise.class, revise).setup().get();
		type(r, R.id.et_revise_code, "899999");
		// An unknown code keeps the revise screen open and leaves the server's membership
		// unchanged.
		submit(r);
		assertFalse(r.isFinishing());
		assertEquals(mine, servedGroups(user[1]));
		type(r, R.id.et_revise_code, other);
		submit(r);
		assertTrue(r.isFinishing());
		assertEquals(other, servedGroups(user[1]));
		assertEquals(other, new UsrFamilyRepository(app).getFamilies().get(0).getActiveNO());
	}

	@Test
	public void theFirstTimeBackAsksToConfirmAndSubmitGoesHome() throws Exception {
		Activity a = open("13750000002", true);
		// On a first-time profile the title's left button is hidden, so back is the only way out
		// and it asks first.
		assertEquals(View.GONE, a.findViewById(R.id.base_left).getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertFalse(a.isFinishing());
		// The dialog's negative button dismisses it and keeps the screen open.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());

		type(a, R.id.ed_setname, "第一次");
		submit(a);
		assertEquals("1", config.getCustomConfig("config_has_set_nickname"));
		assertEquals(A1_HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// once submitted, back simply closes
		Activity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.base_left).getVisibility());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	@Test
	public void heightAndWeightMustLieWithinTheirBounds() throws Exception {
		Activity a = open("13750000003", false);
		// Height is accepted from 50 to 300 and weight from 5, rejected just above 500;
		// non-numeric height gets the height message, and in each case the other value is valid,
		// so only one check can fail.
		String[][] cases = { { "49", "65", "请输入正确身高" }, { "301", "65", "请输入正确身高" }, { "abc", "65", "请输入正确身高" },
				{ "50", "4.9", "请输入正确体重" }, { "300", "500.1", "请输入正确体重" } };
		for (String[] c : cases) {
			type(a, R.id.ed_height, c[0]);
			type(a, R.id.ed_weight, c[1]);
			submit(a);
			// The case's values go into the failure message, so a failing assertion names the rows
			// that broke.
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		}
		type(a, R.id.ed_height, "300");
		type(a, R.id.ed_weight, "5");
		submit(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void mailMustBeEmptyOrWellFormed() throws Exception {
		Activity a = open("13750000004", false);
		// Without an @, without a domain after it, without a dot in the domain, or with a space,
		// the mail is refused. An empty mail passes and is stored as "".
		for (String bad : new String[] { "walker", "walker@", "walker@example", "wal ker@example.com" }) {
			type(a, R.id.et_mail, bad);
			submit(a);
			assertEquals(bad, "请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		}
		type(a, R.id.et_mail, "");
		submit(a);
		assertTrue(a.isFinishing());
		assertEquals("", new UsrInfoRepository(app).getUserInfo(Integer.parseInt(user[0])).getMail());
	}

	@Test
	public void theIdNumberIsCheckedLocallyThenByTheServer() throws Exception {
		IdcardValidator validator = new IdcardValidator();
		assertTrue(validator.isValidatedAllIdcard("110101199003033456"));
		// A lowercase x is accepted as the check character, and the 15-character form is accepted
		// alongside the 18-character one.
		assertTrue(validator.isValidatedAllIdcard("31010119800101123x"));
		assertTrue(validator.isValidatedAllIdcard("110101900303345"));
		assertFalse(validator.isValidatedAllIdcard("110101199003033455")); // check digit
		assertFalse(validator.isValidatedAllIdcard("110101199002303450")); // 30 February
		assertFalse(validator.isValidatedAllIdcard("99010119900303345X")); // no such province
		assertFalse(validator.isValidatedAllIdcard("110101901303345"));

		Activity a = open("13750000005", false);
		int uid = Integer.parseInt(user[0]);
		// Seventeen characters are rejected for their length before any further check runs.
		type(a, R.id.et_code, "11010119900303345");
		leave(a, R.id.et_code);
		assertEquals("请输入18位的身份证号码！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_code, "110101199003033455");
		leave(a, R.id.et_code);
		assertEquals("您输入的身份证号码有误！请重新输入！", ShadowToast.getTextOfLatestToast());
		// well formed, but not in the stand-in's register
		type(a, R.id.et_code, "31010119800101123X");
		leave(a, R.id.et_code);
		assertEquals("", new UsrInfoRepository(app).getUserInfo(uid).getUserCode());
		assertEquals(View.VISIBLE, a.findViewById(R.id.et_code).getVisibility());

		type(a, R.id.et_code, "110101199003033456");
		leave(a, R.id.et_code);
		assertEquals("身份证号码校验成功", ShadowToast.getTextOfLatestToast());
		assertEquals("110101199003033456", new UsrInfoRepository(app).getUserInfo(uid).getUserCode());
		assertEquals(View.GONE, a.findViewById(R.id.et_code).getVisibility());
		// Once accepted, the field is hidden and the number is shown masked, keeping only its
		// first three and last four characters.
		assertEquals("110***********3456", text(a, R.id.tv_code));
		// the register's VIP level 6 for that number
		assertEquals("6", config.getCustomConfig("config_usr_memo"));
	}
}
