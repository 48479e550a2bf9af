/*
 * Checks credits against the BackendServer test backend and the local DAO stores. A user earns
 * credits through walk on given days, then opens SportGiftActivity and its exchange screen
 * IntegralExActivity. That screen has gift tabs by credit range, a service tab and a web tab, and
 * leads to the booking screens and to IntegralQueryActivity. Many steps depend on background
 * syncs, so the tests wait with await and drain the main looper with idle before reading views.
 * BackendServer's stored records confirm what each order or booking sent.
 */
package com.fentatro.healthywalk.ui.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.dao.SysGiftRepository;
import com.fentatro.healthywalk.dao.UsrCreditRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysGiftDao;
import com.fentatro.healthywalk.db.dao.UsrCreditDetailDao;
import com.fentatro.healthywalk.entity.SysGift;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.exit.GiftOrder;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.integration.exchange.ExchangeGiftDialog;
import com.fentatro.healthywalk.ui.integration.exchange.ExchangeSuccessDialog;
import com.fentatro.healthywalk.util.SysConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Credits, gift exchange, service booking and credit history against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest extends TestSupport {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SysConfig config = SysConfig.getConfig(context);

	private static void idle() {
		// Runs every task already posted to the main looper, such as view updates queued by a
		// click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private UsrCredit credit(int uid) {
		// Returns null until the user's credit row has been stored, which is why the waits test
		// for null.
		return new UsrCreditRepository(context).getCredit(uid);
	}

	/** Home's credits entry, the credits screen after its syncs, then its exchange button. */
	private IntegralExActivity openExchange(int uid) throws Exception {
		// Goes in through home, so the credits screen starts with its usual syncs.
		A1_HomeActivity start = Robolectric.buildActivity(A1_HomeActivity.class).setup().get();
		start.findViewById(R.id.home_credits).performClick();
		SportGiftActivity home = next(start, SportGiftActivity.class);
		// hospitals are stored when the time mark is set
		await(() -> credit(uid) != null && !new SysGiftRepository(context).getSysGifts(0, 9999).isEmpty()
				&& !config.getCustomConfig("get_hospital").isEmpty());
		// The exchange button is tapped only after the credit row, at least one gift and the
		// hospital time mark have all been stored.
		home.findViewById(R.id.im_exchange).performClick();
		IntegralExActivity ex = next(home, IntegralExActivity.class);
		idle();
		return ex;
	}

	/** Fills in the exchange form a gift's button opened and sends it. */
	private static Dialog order() {
		Dialog form = ShadowDialog.getLatestDialog();
		assertTrue(form instanceof ExchangeGiftDialog);
		View root = form.getWindow().getDecorView();
		type(root, R.id.et_cilentname, "Li");
		type(root, R.id.et_clientphone, "13700000100");
		type(root, R.id.et_clientadress, "上海市");
		type(root, R.id.et_clientcode, "200000");
		// The form is returned so that callers can check whether it stayed open after a refusal.
		form.findViewById(R.id.bt_cilentgift).performClick();
		return form;
	}

	private static LinearLayout gifts(Activity ex) {
		return (LinearLayout) ex.findViewById(R.id.ly_gift);
	}

	private static JsonObject lastRecord(String kind, int uid) {
		// Keeps the last matching record, or null when the user has none. Every record of the kind
		// must carry userSysID.
		JsonObject last = null;
		for (JsonObject o : BackendServer.records(kind)) {
			if (o.get("userSysID").getAsInt() == uid) last = o;
		}
		return last;
	}

	@Test
	public void exchangeLowersCreditsAndStockAndShowsSuccess() throws Exception {
		int uid = appLogin("13700000101");
		// Four walking days give 400 credits, at 100 per day as the history test shows.
		walk(config.getToken(), 7500, "2024-05-01", "2024-05-02", "2024-05-03", "2024-05-04");
		IntegralExActivity ex = openExchange(uid);
		assertEquals(400, credit(uid).getCredits());
		// The stock is read from the local store before ordering, to compare with afterwards.
		int stock = new SysGiftDao(DataHelper.getDataHelper(context).getSysGiftDao()).getSysGift(1).getStock();

		// The second range tab lists gifts from 101 to 500 credits, where the 300-credit gift sits
		// first.
		ex.findViewById(R.id.bt_credit_two).performClick();
		View row = gifts(ex).getChildAt(0);
		assertEquals("运动水杯", text(row, R.id.tv_goods_name_left));
		assertEquals("300", text(row, R.id.tv_goods_cerdit_left));
		row.findViewById(R.id.bt_giftleft).performClick();
		order();

		Dialog success = ShadowDialog.getLatestDialog();
		assertTrue(success instanceof ExchangeSuccessDialog);
		assertEquals("运动水杯", text(success.getWindow().getDecorView(), R.id.tv_giftname));
		// 400 - 300 = 100 credits left.
		assertEquals(100, credit(uid).getCredits());
		assertEquals("1", lastRecord("giftorder", uid).get("giftID").getAsString());

		// The local stock is read only after the success dialog's button and an idle, and by then
		// it is one lower.
		success.findViewById(R.id.bt_cilentgift).performClick();
		idle();
		SysGift gift = new SysGiftDao(DataHelper.getDataHelper(context).getSysGiftDao()).getSysGift(1);
		assertEquals(stock - 1, gift.getStock());
		assertFalse(ex.isFinishing());

		// the third tab shows the page the backend names
		ex.findViewById(R.id.tv_integral_web).performClick();
		idle();
		String page = shadowOf((WebView) ex.findViewById(R.id.webview_pl)).getLastLoadedUrl();
		// The web tab loads the backend-named page with the current token appended.
		assertTrue(page, page.endsWith("creditpage?token=" + config.getToken()));
	}

	@Test
	public void bookingReachesTheServerAndRefreshesCredits() throws Exception {
		int uid = appLogin("13700000102");
		// Nine days give 900 credits, enough for the 850 service.
		walk(config.getToken(), 7500, "2024-05-01", "2024-05-02", "2024-05-03", "2024-05-04", "2024-05-05", "2024-05-06",
				"2024-05-07", "2024-05-08", "2024-05-09");
		IntegralExActivity ex = openExchange(uid);
		ex.findViewById(R.id.tv_integral_service).performClick();
		idle();
		// the 850 health check, at a general hospital
		ex.findViewById(R.id.b_1).performClick();
		IntegralSvActivityRe booking = next(ex, IntegralSvActivityRe.class);
		idle();
		book(booking, "13700000102");

		JsonObject sent = lastRecord("booking", uid);
		// This booking is at a general hospital, sent with hospitalType "0".
		assertEquals("0", sent.get("hospitalType").getAsString());
		assertEquals("Li", sent.get("userName").getAsString());
		// 900 - 850 = 50 credits left after the booking.
		assertEquals(50, credit(uid).getCredits());
		assertEquals("预约服务提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(booking.isFinishing());
	}

	/** Fills in the booking form and sends it. */
	private static void book(Activity booking, String phone) {
		// The same four fields are filled on each booking screen before submit.
		type(booking, R.id.et_name_re2, "Li");
		type(booking, R.id.et_code_re2, "310101198001011234");
		type(booking, R.id.et_phone_re2, phone);
		type(booking, R.id.et_address, "上海市");
		booking.findViewById(R.id.bt_submit_re2).performClick();
	}

	@Test
	public void bookingWithNoPlacesToChooseStaysOpen() throws Exception {
		// a token the stand-in does not know: no hospitals come down
		signIn(new String[] { "5", "t" });
		// The user row is stored locally, so the form has its data; only the hospitals are
		// missing.
		new UsrInfoRepository(context).saveUserInfo(5, "Li", "1", "1990-01-01", "101020100", "", "13700000105", "", "");
		IntegralSvActivityRe3 booking = Robolectric.buildActivity(IntegralSvActivityRe3.class).setup().get();
		book(booking, "13700000105");
		// With no hospitals to choose from, submit shows the network prompt and the screen stays
		// open.
		assertEquals(context.getString(R.string.prompt_net), ShadowToast.getTextOfLatestToast());
		assertFalse(booking.isFinishing());
	}

	@Test
	public void bookingOpensBeforeTheUsersRowIsStored() throws Exception {
		// No user row is saved here, and the screen still opens with an empty ID-number field.
		signIn(login("13700000106", "Li", ""));
		IntegralSvActivityRe3 booking = Robolectric.buildActivity(IntegralSvActivityRe3.class).setup().get();
		assertEquals("", text(booking, R.id.et_code_re2));
	}

	@Test
	public void historyListsTheOrder() throws Exception {
		int uid = appLogin("13700000103");
		// Three days give 300 credits, just enough for the 300-credit gift.
		walk(config.getToken(), 7500, "2024-05-01", "2024-05-02", "2024-05-03");
		// A "1" from saveGiftOrder means the order for gift 1 succeeded.
		assertEquals("1", new GiftOrder(context).saveGiftOrder(config, "Li", "上海市", "1", "13700000103", "200000"));
		SportGiftActivity home = Robolectric.buildActivity(SportGiftActivity.class).setup().get();
		UsrCreditDetailDao details = new UsrCreditDetailDao(DataHelper.getDataHelper(context).getUsrCreditDetailDao());
		// Four detail rows: three walking days plus the exchange.
		await(() -> details.getUsrCreditDetail(uid, new Date()).size() == 4);
		home.findViewById(R.id.im_query).performClick();
		Activity query = next(home, IntegralQueryActivity.class);

		ListAdapter rows = ((ListView) query.findViewById(R.id.lv_integral_query)).getAdapter();
		// Five rows: the day's header plus four changes.
		assertEquals(5, rows.getCount());
		// today's total first, then each change of the day
		assertEquals("+0", ((Map<?, ?>) rows.getItem(0)).get("credits"));
		List<String> lines = new ArrayList<String>();
		for (int i = 1; i < rows.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
			// Each line is built from the trimmed title and the first word of the credits text.
			lines.add(((String) row.get("title")).trim() + " " + ((String) row.get("credits")).split(" ")[0]);
		}
		assertTrue(lines.toString(), lines.contains("兑换 运动水杯 -300"));
		assertTrue(lines.toString(), lines.contains("健走 2024-05-01 +100"));
	}

	@Test
	public void creditRangesFilterTheList() {
		SysGiftDao dao = new SysGiftDao(DataHelper.getDataHelper(context).getSysGiftDao());
		// Each row gives the id, the credits, the stock and the sale flag. Stock 0 or flag "1"
		// keeps a gift out of every tab.
		Object[][] rows = { { 11, 50, 1, "0" }, { 12, 100, 3, "0" }, { 13, 101, 1, "0" }, { 14, 500, 1, "0" },
				{ 15, 300, 0, "0" }, { 16, 1000, 1, "1" }, { 17, 1001, 1, "0" }, { 18, 10000, 1, "0" } };
		for (Object[] r : rows) {
			dao.save(new SysGift((Integer) r[0], "g" + r[1], "", "", (Integer) r[1], (Integer) r[2], "0", 0,
					(String) r[3], "", new Date(), new Date()));
		}
		IntegralExActivity ex = Robolectric.buildActivity(IntegralExActivity.class).setup().get();
		idle();
		// 0-100: both ends included, two gifts a row, each row one copy of its layout
		assertEquals(1, gifts(ex).getChildCount());
		// g50 and g100 share one row, showing that both ends of 0-100 are included.
		assertEquals(1, ((LinearLayout) gifts(ex).getChildAt(0)).getChildCount());
		assertEquals("g50", text(gifts(ex).getChildAt(0), R.id.tv_goods_name_left));
		assertEquals("100", text(gifts(ex).getChildAt(0), R.id.tv_goods_cerdit_right));
		// 101-500: the gift out of stock is left out
		ex.findViewById(R.id.bt_credit_two).performClick();
		assertEquals(1, gifts(ex).getChildCount());
		// g101 and g500 fill the row, because g300 has no stock.
		assertEquals("g101", text(gifts(ex).getChildAt(0), R.id.tv_goods_name_left));
		assertEquals("g500", text(gifts(ex).getChildAt(0), R.id.tv_goods_name_right));
		// 501-1000: the gift taken off sale is left out
		ex.findViewById(R.id.bt_credit_three).performClick();
		// Only g1000 falls in 501-1000, and it is taken off sale, so no rows appear.
		assertEquals(0, gifts(ex).getChildCount());
		// 1001-9999: an odd gift leaves the right half empty
		ex.findViewById(R.id.bt_credit_four).performClick();
		// g10000 lies above 9999, so g1001 is alone and its row keeps the right half hidden.
		assertEquals(1, gifts(ex).getChildCount());
		assertEquals("g1001", text(gifts(ex).getChildAt(0), R.id.tv_goods_name_left));
		assertEquals(View.INVISIBLE, gifts(ex).getChildAt(0).findViewById(R.id.r_right).getVisibility());
	}

	@Test
	public void tooFewCreditsAndNoStockAreRefused() throws Exception {
		int uid = appLogin("13700000104");
		walk(config.getToken(), 7500, "2024-05-01", "2024-05-02");
		// no gift changes come down while the test runs: the list holds what is stored here
		config.setCustomConfig("usrgiftdatetime", "2099-01-01 00:00:00");
		// Stock 5 locally for the 850-credit gift and the 100-credit gift.
		SysGiftDao dao = new SysGiftDao(DataHelper.getDataHelper(context).getSysGiftDao());
		dao.save(new SysGift(2, "计步手环", "", "", 850, 5, "1", 0, "0", "", new Date(), new Date()));
		dao.save(new SysGift(4, "毛巾", "", "", 100, 5, "1", 0, "0", "", new Date(), new Date()));
		UsrCreditRepository credits = new UsrCreditRepository(context);
		// The local credit row holds 200.
		credits.saveOrUpdateCredit(new UsrCredit(uid, 200, "", new Date(), 200, 0));
		IntegralExActivity ex = Robolectric.buildActivity(IntegralExActivity.class).setup().get();
		idle();

		// the screen's own check: 200 credits do not reach 850, nor the 850 service
		ex.findViewById(R.id.bt_credit_three).performClick();
		// The first row of 501-1000 is the 850 gift. Since 200 is less than 850, only a toast
		// appears and no dialog opens.
		gifts(ex).getChildAt(0).findViewById(R.id.bt_giftleft).performClick();
		assertEquals("兑换需要850积分，您的积分不足！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		ex.findViewById(R.id.tv_integral_service).performClick();
		idle();
		ex.findViewById(R.id.b_1).performClick();
		assertEquals("兑换需要850积分，您的积分不足！", ShadowToast.getTextOfLatestToast());
		// The 850 service is refused the same way and starts no activity.
		assertNull(shadowOf(ex).getNextStartedActivity());

		// stored credits out of date: the server refuses the order (205)
		credits.saveOrUpdateCredit(new UsrCredit(uid, 5000, "", new Date(), 5000, 0));
		// Local credits now read 5000, but the server still counts two days, 200 credits, so the
		// order form stays open with its toast.
		ex.findViewById(R.id.tv_integral_gift).performClick();
		idle();
		ex.findViewById(R.id.bt_credit_three).performClick();
		gifts(ex).getChildAt(0).findViewById(R.id.bt_giftleft).performClick();
		assertTrue(order().isShowing());
		assertEquals("当前积分小于兑换商品的积分！", ShadowToast.getTextOfLatestToast());
		// stock out of date: the server has none left (206)
		ex.findViewById(R.id.bt_credit_one).performClick();
		// The 100-credit gift passes the local check with 5 in stock, but the server has none.
		gifts(ex).getChildAt(0).findViewById(R.id.bt_giftleft).performClick();
		assertTrue(order().isShowing());
		assertEquals("当前商品库存为零！", ShadowToast.getTextOfLatestToast());
		// Neither refused order left a record for this user.
		assertNull(lastRecord("giftorder", uid));
	}

	@Test
	public void creditsScreenSumsTodayAndThisMonth() {
		UsrCreditDetailDao dao = new UsrCreditDetailDao(DataHelper.getDataHelper(context).getUsrCreditDetailDao());
		Calendar c = Calendar.getInstance();
		// Today at 00:00:01, so both of the first two rows fall today.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 1);
		// +30 and -10 today, a net of 20.
		dao.save(new UsrCreditDetail(1, 0, 30, "1", "", "", c.getTime()));
		dao.save(new UsrCreditDetail(2, 0, -10, "2", "", "", c.getTime()));
		// If today is the 1st, the row at 00:00:00 on the 1st is also today's.
		boolean firstIsToday = c.get(Calendar.DAY_OF_MONTH) == 1;
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.SECOND, 0);
		// The first of the month at 00:00:00 counts toward the month.
		dao.save(new UsrCreditDetail(3, 0, 5, "1", "", "", c.getTime()));
		c.add(Calendar.SECOND, -1);
		// One second before the month starts, so 7 is excluded.
		dao.save(new UsrCreditDetail(4, 0, 7, "1", "", "", c.getTime()));
		c.add(Calendar.SECOND, 1);
		c.add(Calendar.MONTH, 1);
		// The first of next month, so 9 is excluded.
		dao.save(new UsrCreditDetail(5, 0, 9, "1", "", "", c.getTime()));

		SportGiftActivity home = Robolectric.buildActivity(SportGiftActivity.class).setup().get();
		// Today gives 30 - 10 = 20, or 25 when the 1st is today; the month gives 30 - 10 + 5 = 25.
		assertEquals(firstIsToday ? "+25" : "+20", text(home, R.id.tv_todaycerdit));
		assertEquals("+25", text(home, R.id.tv_month_cerdit));
	}
}
