package com.fentatro.healthywalk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fentatro.healthywalk.MainActivity;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.exit.SportDataSync;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.personal.PersonalActivity;
import com.fentatro.healthywalk.ui.rank.HomeRankActivity;
import com.fentatro.healthywalk.ui.set.PrivacyClauseActivity;
import com.fentatro.healthywalk.ui.walk.WalkActivity;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-in with name, ID or invitation code and the SMS code the stand-in prints, then the first sync. */
@RunWith(RobolectricTestRunner.class)
public class S1_LoginVerifyActivityTest extends TestSupport {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SysConfig config = SysConfig.getConfig(app);
	private PrintStream out;
	/** stdout, where the stand-in "texts" the verify codes the screen asks for */
	private final ByteArrayOutputStream sms = new ByteArrayOutputStream();

	@Before
	public void captureSms() {
		// The runner's own stream is kept so that restoreOut can put it back after each test.
		out = System.out;
		// Autoflush makes each printed code reach the buffer at once, where printedCode keeps
		// polling for it.
		System.setOut(new PrintStream(sms, true));
	}

	@After
	public void restoreOut() {
		// Later tests, and the runner's own output, would otherwise keep writing into this test's
		// buffer.
		System.setOut(out);
	}

	/** The code printed for the phone after the given stdout position. */
	private String printedCode(String phone, int from) throws Exception {
		// This is a one-slot array because the lambda cannot assign a local variable but can fill
		// an array it captures.
		Matcher[] m = new Matcher[1];
		// Only output after "from" is searched, so a code printed earlier for the same phone is
		// not taken again. Exactly six digits must follow "phone: ".
		await(() -> (m[0] = Pattern.compile(phone + ": (\\d{6})").matcher(sms.toString().substring(from))).find());
		return m[0].group(1);
	}

	private Intent nextStarted() throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity hands each started intent out once. It is polled because the
		// start follows a request that completes off the main thread.
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private static S1_LoginVerifyActivity open() {
		return Robolectric.buildActivity(S1_LoginVerifyActivity.class).setup().get();
	}

	/** Name and a code of six characters: the phone is typed and the code sent to it. */
	private String typedPhoneCode(S1_LoginVerifyActivity screen, String name, String activeNo, String phone) throws Exception {
		type(screen, R.id.et_userName, name);
		type(screen, R.id.et_activeNO, activeNo);
		// This click checks the name and the code. For a six-character code it makes the phone
		// field typeable, so it must come before typing the phone.
		screen.findViewById(R.id.txt_activePhone).performClick();
		type(screen, R.id.et_activePhone, phone);
		// The position is taken before the click, so the code found is the one this click sends.
		int from = sms.size();
		screen.findViewById(R.id.tv_send).performClick();
		return printedCode(phone, from);
	}

	private void tapOk(S1_LoginVerifyActivity screen) throws Exception {
		View ok = screen.findViewById(R.id.im_ok);
		ok.performClick();
		// The button stays disabled while the request runs. Once it is enabled again, the response
		// has been handled and its toast is the latest one.
		await(() -> ok.isEnabled());
	}

	@Test
	public void typedNameAndIdLogInThroughThePrintedCodeAndTheFirstSync() throws Exception {
		// a walk made before signing in belongs to no user yet
		saveWalk(0, DateUtil.getToday() + " 07:00:00", 1200, 600);
		// and a weather city chosen before
		config.setCustomConfig("config_weather_city_code", "101190401");

		S1_LoginVerifyActivity screen = open();
		type(screen, R.id.et_userName, "赵六");
		type(screen, R.id.et_activeNO, "440101199204044567");
		// The position is taken before the click on the phone text, since that click alone both
		// looks up the phone and sends the code.
		int from = sms.size();
		// the phone on file is looked up and the code sent to it at once
		screen.findViewById(R.id.txt_activePhone).performClick();
		String code = printedCode("13800000004", from);
		assertEquals("13800000004", text(screen, R.id.txt_activePhone));
		// After a successful lookup the ID is locked, so the phone shown keeps matching it.
		assertFalse(screen.findViewById(R.id.et_activeNO).isEnabled());

		type(screen, R.id.et_verify, code);
		screen.findViewById(R.id.im_ok).performClick();
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// signed in: token, user, VIP level of the register, and the walk moved onto the new user
		assertFalse(config.getToken().isEmpty());
		// "0" marks a user the server had no data for. The returning user in
		// firstSyncRunsOnceAndRestoresAReturningUsersData gets "1".
		assertEquals("0", config.getCustomConfig("config_has_user"));
		assertEquals("2", config.getCustomConfig("config_usr_memo"));
		assertEquals("101190401", config.getCustomConfig("config_weather_city_code"));
		int user = config.getUserID_();
		// The user row is written in the background after the sign-in, so it may appear only after
		// the next screen has started.
		await(() -> new UsrInfoRepository(app).getUserInfo(user) != null);
		UsrInfo info = new UsrInfoRepository(app).getUserInfo(user);
		assertEquals("赵六", info.getNickName());
		assertEquals("13800000004", info.getMobile());
		List<UsrSport> walks = new UsrSportDao(DataHelper.getDataHelper(app).getUsrSportDao()).getUsrSport(user);
		// The walk saved under user 0 is now the new user's single row, with its 1200 steps kept.
		assertEquals(1, walks.size());
		assertEquals(1200, walks.get(0).getSteps());

		// the launch that follows: a new user sets a nickname first
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// MainActivity forwards to the profile and finishes, since no nickname has been set yet.
		assertEquals(PersonalActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void wrongCodeShowsItsMessageAndStays() throws Exception {
		S1_LoginVerifyActivity screen = open();
		String code = typedPhoneCode(screen, "孙七", "700001", "13900000001");
		// the screen's handler shows the toast after the stand-in has printed the code
		await(() -> app.getString(R.string.login_getverify_aftersent).equals(ShadowToast.getTextOfLatestToast()));
		// Whatever the printed code is, this value differs from it: 111111 when the code is
		// 000000, otherwise 000000.
		type(screen, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
		tapOk(screen);
		assertEquals(app.getString(R.string.prompt_login2_verifycodewrong), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(screen.isFinishing());
		assertTrue(config.getToken().isEmpty());
	}

	@Test
	public void homeEntriesThatNeedTheServerOpenTheLoginWithoutAToken() {
		A1_HomeActivity home = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		// Each click's intent is consumed in its own pass, so every entry is checked on its own.
		for (int id : new int[] { R.id.home_rank, R.id.home_family, R.id.home_credits, R.id.home_community, R.id.home_activities }) {
			home.findViewById(id).performClick();
			assertEquals(S1_LoginVerifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// The walk entry needs no token.
		home.findViewById(R.id.home_walk).performClick();
		assertEquals(WalkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// With any token set, the same entry goes to its own screen instead of the login.
		config.setToken("t1");
		home.findViewById(R.id.home_rank).performClick();
		assertEquals(HomeRankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void titleButtonsOpenThePrivacyClauseAndGoHome() {
		S1_LoginVerifyActivity screen = open();
		screen.findViewById(R.id.base_right).performClick();
		assertEquals(PrivacyClauseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(screen.isFinishing());
		// Back goes home and finishes, while the privacy button leaves this screen open.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(A1_HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void nameIdAndInvitationCodeChecks() throws Exception {
		S1_LoginVerifyActivity screen = open();
		View phoneText = screen.findViewById(R.id.txt_activePhone);
		View phoneInput = screen.findViewById(R.id.et_activePhone);
		// the group tab hides the name and lets the phone be typed; the personal tab shows the name again
		screen.findViewById(R.id.tv_group).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.et_userName).getVisibility());
		assertTrue(phoneInput.isEnabled());
		screen.findViewById(R.id.tv_personal).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.et_userName).getVisibility());

		// no name yet: the login button says so and stays usable
		screen.findViewById(R.id.im_ok).performClick();
		// The login button and the phone text check the name with different messages.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(R.id.im_ok).isEnabled());
		phoneText.performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_userName, "李四");
		// Five characters draw a different message from the longer code below.
		type(screen, R.id.et_activeNO, "12345");
		phoneText.performClick();
		assertEquals("请输入真确的证件号或邀请码", ShadowToast.getTextOfLatestToast());
		// longer than six: neither an ID (15 or 18 characters) nor an invitation code (7 or 8 first)
		type(screen, R.id.et_activeNO, "1234567");
		phoneText.performClick();
		assertEquals(app.getString(R.string.prompt_login2_activeno), ShadowToast.getTextOfLatestToast());
		// a registered ID under another name: the register's message, and the phone is typed
		type(screen, R.id.et_activeNO, "310101198001011234");
		phoneText.performClick();
		// The register lookup is a request, so its message arrives later.
		await(() -> "姓名与证件号码不符".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, phoneInput.getVisibility());
		assertTrue(phoneInput.isEnabled());

		// the server's checks of the code given, each with its message; one SMS code serves the tries
		screen = open();
		String code = typedPhoneCode(screen, "周八", "700009", "13900000002");
		type(screen, R.id.et_verify, code);
		tapOk(screen);
		assertEquals(app.getString(R.string.prompt_login2_activeno), ShadowToast.getTextOfLatestToast());
		// This is refused with the family-code message rather than the invitation message.
		type(screen, R.id.et_activeNO, "800000");
		tapOk(screen);
		assertEquals(app.getString(R.string.prompt_login2_familycode), ShadowToast.getTextOfLatestToast());
		// This differs only in its last character from the ID that signs in above, and the server
		// answers with the ID message.
		type(screen, R.id.et_activeNO, "440101199204044568");
		tapOk(screen);
		assertEquals(app.getString(R.string.prompt_login2_usercode), ShadowToast.getTextOfLatestToast());
		// checked on the phone before any request: neither ID nor invitation code
		type(screen, R.id.et_activeNO, "6123456");
		screen.findViewById(R.id.im_ok).performClick();
		assertEquals(app.getString(R.string.prompt_login2_activeno), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(R.id.im_ok).isEnabled());
		// Nothing was started, because no request was made.
		assertNull(shadowOf(app).getNextStartedActivity());
		// a company invitation code signs in
		type(screen, R.id.et_activeNO, "700001");
		// After three refused tries the same SMS code still signs in.
		screen.findViewById(R.id.im_ok).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aLookupTheServerRefusesLeavesNameAndIdToCorrect() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			// Every path answers HTTP 200, so the refusal comes only from code 201 in the body.
			byte[] body = "{\"code\":201}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		// baseUrl is static. Restoring it in finally keeps later tests on the usual backend even
		// when an assertion here fails.
		String baseUrl = ApiUrls.baseUrl;
		ApiUrls.baseUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
		try {
			S1_LoginVerifyActivity screen = open();
			type(screen, R.id.et_userName, "赵六");
			type(screen, R.id.et_activeNO, "440101199204044567");
			screen.findViewById(R.id.txt_activePhone).performClick();
			await(() -> "服务器后台错误,请联系客服".equals(ShadowToast.getTextOfLatestToast()));
			// Unlike a successful lookup, neither field is locked, so both can be corrected.
			assertTrue(screen.findViewById(R.id.et_userName).isEnabled());
			assertTrue(screen.findViewById(R.id.et_activeNO).isEnabled());
		} finally {
			ApiUrls.baseUrl = baseUrl;
			refusing.stop(0);
		}
	}

	@Test
	public void sendButtonWaitsSixtySecondsBeforeAnotherCode() throws Exception {
		S1_LoginVerifyActivity screen = open();
		TextView send = (TextView) screen.findViewById(R.id.tv_send);
		typedPhoneCode(screen, "吴九", "700002", "13900000003");
		assertFalse(send.isEnabled());
		// the first tick is posted from the sending thread, due a second after the code went out
		await(() -> {
			// The looper clock advances a second per poll. The first tick may not be queued yet,
			// because another thread posts it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return send.getText().length() > 0;
		});
		// The first tick, one second after sending, shows 59.
		assertEquals("59秒重发", send.getText().toString());
		// The cap of 100 turns a countdown that never ends into a failed assertion instead of a
		// hang.
		int seconds = 0;
		while (!send.isEnabled() && seconds < 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			seconds++;
		}
		// 59 more ticks after the first make sixty seconds in all before the button is usable
		// again.
		assertEquals(59, seconds);
		assertEquals("", send.getText().toString());
		// a wrong phone sends nothing and keeps the button usable
		type(screen, R.id.et_activePhone, "12345");
		// A five-digit phone is refused on the phone itself, so no code is sent and no countdown
		// starts.
		send.performClick();
		assertEquals(app.getString(R.string.e_phoneid), ShadowToast.getTextOfLatestToast());
		assertTrue(send.isEnabled());
	}

	@Test
	public void firstSyncRunsOnceAndRestoresAReturningUsersData() throws Exception {
		// the user walked on another phone and that walk reached the server
		saveWalk(appLogin("13900000004"), DateUtil.getToday() + " 06:00:00", 2000, 900);
		// This uploads the walk, so the server holds it for the sign-in below.
		new SportDataSync(app).syncAll(config);
		// this phone is new
		config.clear();
		UsrSportDao sports = new UsrSportDao(DataHelper.getDataHelper(app).getUsrSportDao());
		// Together with config.clear this leaves neither a token nor a local walk behind, as on a
		// new phone.
		sports.deleteAll();

		S1_LoginVerifyActivity screen = open();
		type(screen, R.id.et_verify, typedPhoneCode(screen, "郑十", "700002", "13900000004"));
		screen.findViewById(R.id.im_ok).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1", config.getCustomConfig("config_has_user"));
		List<UsrSport> restored = sports.getUsrSport(config.getUserID_());
		assertEquals(1, restored.size());
		assertEquals(2000, restored.get(0).getSteps());
		// The restored 2000 steps also become today's step count in the config.
		assertEquals("2000", config.getSteps());

		// signing in again on this phone does not restore again
		sports.deleteAll();
		// Only the local data was deleted, not the config, so what the first sign-in left in the
		// config is what keeps the second from restoring.
		screen = open();
		type(screen, R.id.et_verify, typedPhoneCode(screen, "郑十", "700002", "13900000004"));
		screen.findViewById(R.id.im_ok).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(sports.getUsrSport(config.getUserID_()).isEmpty());
	}
}
