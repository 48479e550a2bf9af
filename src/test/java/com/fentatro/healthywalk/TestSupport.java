package com.fentatro.healthywalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.exit.Login;
import com.fentatro.healthywalk.ui.family.component.Step_Item;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.EncryptUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * What the Robolectric tests share: each test starts from a fresh database with the backend stand-in
 * running, and these helpers log users in at the stand-in and wait for the app's background work.
 * Classes under @GraphicsMode(NATIVE) run in a sandbox of their own, whose copy of the stand-in would
 * hide the records the other classes read: they call freshDatabase() and start no stand-in.
 */
public abstract class TestSupport {

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	@Before
	public void startFromAFreshDatabase() throws Exception {
		freshDatabase();
	}

	/** DataHelper keeps one instance per process: dropping it opens a new database in this test's application. */
	public static void freshDatabase() throws Exception {
		// Relies on the private field name staticDB; renaming it in DataHelper breaks every test
		// built on this class.
		Field f = DataHelper.class.getDeclaredField("staticDB");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Arguments come in key, value pairs, and an odd count throws. "from" is always set to
	 * "android", replacing any passed one.
	 */
	public static Map<String, String> form(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		map.put("from", "android");
		return map;
	}

	/** Runs the request for a verify code and returns the code the stand-in "texts" to its output. */
	private static String smsCode(String phone, Runnable request) {
		// System.out is restored in finally even when the request throws, so later output still
		// reaches the console.
		PrintStream out = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true));
		try {
			request.run();
		} finally {
			System.setOut(out);
		}
		// The first six-digit code after "phone: " is taken; on failure the message shows all the
		// captured output.
		Matcher m = Pattern.compile(phone + ": (\\d{6})").matcher(sms.toString());
		assertTrue(sms.toString(), m.find());
		return m.group(1);
	}

	/** Logs a user in at the stand-in as another phone would; the answer holds the user's data. */
	public static ResultJSONVo serverLogin(String phone, String name, String activeNo) {
		Context context = RuntimeEnvironment.getApplication();
		// Both calls carry the same device code "d" and the same encoded string.
		String encoded = EncryptUtil.getEncodingStr(phone, "d");
		String code = smsCode(phone, () -> WebUtil.getResultVoFile("mobctgetverifycode",
				form("phoneID", phone, "deviceCode", "d", "encodeStr", encoded), context, null));
		return WebUtil.getResultJSONVoFile("mobctcheckverifycode", form("phoneID", phone, "deviceCode", "d", "encodeStr", encoded,
				"verifyCode", code, "activeNO", activeNo, "normalJudege", "", "userName", name), context, null);
	}

	/** serverLogin's user as {id, token}. */
	public static String[] login(String phone, String name, String activeNo) throws Exception {
		JSONObject user = serverLogin(phone, name, activeNo).getData();
		return new String[] { user.getString("userId"), user.getString("token") };
	}

	/** Signs in on this device through the app's Login; returns the user id once the user's row is stored. */
	public static int appLogin(String phone) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Login login = new Login(context);
		String code = smsCode(phone, () -> assertTrue(login.requestVerifyCode(phone, "dev1")));
		// "100" is the answer code these tests treat as success.
		assertEquals("100", login.loginWithVerifyCode(phone, "dev1", code, "", "", "Li"));
		int uid = SysConfig.getConfig(context).getUserID_();
		// The user's row is stored in the background, so the id is returned only once the row
		// appears.
		await(() -> new UsrInfoRepository(context).getUserInfo(uid) != null);
		return uid;
	}

	/** Makes the user the one signed in on this device. */
	public static SysConfig signIn(String[] user) {
		SysConfig config = SysConfig.getConfig(RuntimeEnvironment.getApplication());
		// Only the config is set; no local user row is written, unlike in signedIn.
		config.setUserID(user[0]);
		config.setToken(user[1]);
		config.setScreenWidth(640);
		return config;
	}

	/** A user logged in at the stand-in, signed in here with the local row a login stores; returns {id, token}. */
	public static String[] signedIn(String phone, String name) throws Exception {
		String[] user = login(phone, name, "");
		signIn(user);
		// 101020100 is the same default weather city code PublishCharactor falls back to.
		new UsrInfoRepository(RuntimeEnvironment.getApplication()).saveUserInfo(Integer.parseInt(user[0]), name, "1",
				"1990-01-01", "101020100", "", phone, "", "");
		return user;
	}

	/** The day daysAgo days back, as "yyyy-MM-dd". */
	public static String day(int daysAgo) {
		// 0 is today, 1 is yesterday.
		return DateUtil.getFormatDate("yyyy-MM-dd", DateUtil.dateAdd(DateUtil.DAY, -daysAgo, new Date()));
	}

	/** Uploads an hour's walk of the given metres (four steps to three metres) on each day, as the app's sync does. */
	public static void walk(String token, int metres, String... days) {
		StringBuilder list = new StringBuilder();
		for (String day : days) {
			// Steps truncate: 3000 m gives 4000 steps, 1000 m gives 1333. Days are not escaped, so
			// they must be plain dates.
			list.append(list.length() > 0 ? "," : "").append("{\"sportStartTime\":\"").append(day).append(" 08:00:00\",\"steps\":")
					.append(metres * 4 / 3).append(",\"distance\":").append(metres)
					.append(",\"sportTime\":3600,\"reserve\":\"1\",\"createDate\":\"").append(day).append("\"}");
		}
		assertEquals("100", WebUtil.getResultVoFile("mobctsaveusrsport", form("token", token, "list", "[" + list + "]"),
				RuntimeEnvironment.getApplication(), null).getCode());
	}

	/** Stores the user's walk as the walk screen does: from start ("yyyy-MM-dd HH:mm:ss"), 0.7 metres and 0.04 kcal a step. */
	public static void saveWalk(int uid, String start, int steps, int seconds) {
		Date from = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", start);
		// 1000L keeps the product a long; an int would overflow above 2147483 seconds.
		Date end = new Date(from.getTime() + seconds * 1000L);
		// Integer maths: 3000 steps give 2100 m and 120 kcal, while 15 steps give 10 m and 0 kcal.
		new SportService(RuntimeEnvironment.getApplication()).saveOrUpdateSport(new UsrSport(from, end, uid, steps,
				steps * 7 / 10, steps * 4 / 100, seconds, "1", start.substring(0, 10), end));
	}

	/**
	 * Runs the main looper until the condition holds, asking it once a round; while the looper has
	 * nothing to run, waits a moment for the app's background threads, which post back to it.
	 */
	public static void await(Callable<Boolean> done) throws Exception {
		// There are 20 s overall. The condition is checked before each round, so one that already
		// holds returns without running the looper.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			// Sleeping only when idle lets posted work run at once, while giving threads that post
			// later some time.
			if (main.isIdle()) {
				Thread.sleep(10);
			} else {
				main.idle();
			}
		}
	}

	/** Opens the screen the given one started last, checking that it is of that type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the intent off the started queue, so a second call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the progress dialog a ranking fetch shows to close. */
	public static void awaitRanking() throws Exception {
		// Idling first lets the fetch show its dialog, so an earlier, already closed dialog does
		// not end the wait at once.
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && !d.isShowing();
		});
	}

	/** The rows of the ranking list, each bound through its adapter. */
	public static List<Step_Item> rows(Activity activity) {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler);
		List<Step_Item> rows = new ArrayList<Step_Item>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// One holder per row, all of view type 0. Each row's first child must be a Step_Item.
			RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
			list.getAdapter().bindViewHolder(holder, i);
			rows.add((Step_Item) ((ViewGroup) holder.itemView).getChildAt(0));
		}
		return rows;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	public static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	/** A small picture file in the cache folder; returns its path. */
	public static String picture(String name) throws Exception {
		// A 40x30 PNG; an existing file of the same name is overwritten.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
