/*
 * Runs the personal home screen, which shows the user's profile, last walk, family group, credits
 * and medals, and edits per-user settings. onCreate finds the views, then loadSettings creates the
 * cache repositories and reads userSysID, which every later loader and listener uses, and only
 * after that are listeners attached and the sections filled. onResume refreshes location, profile,
 * membership tier, family and the sensitivity label each time the screen returns. The toggles
 * store "1" or "0" in the cache repository keyed by userSysID, and the walk and reminder toggles
 * also start or stop services. Exit confirms, clears data on a worker thread, then reopens
 * MainActivity through a main-thread Handler.
 */
package com.fentatro.healthywalk.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fentatro.healthywalk.MainActivity;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.LibCitysRepository;
import com.fentatro.healthywalk.dao.MedalService;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.dao.UsrCreditRepository;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.entity.UsrMedal;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.exit.DatabaseCleaner;
import com.fentatro.healthywalk.exit.SportDataSync;
import com.fentatro.healthywalk.service.AlarmStartService;
import com.fentatro.healthywalk.step.StepService;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.UpdateChecker;
import com.fentatro.healthywalk.ui.dialog.ConfirmDialog;
import com.fentatro.healthywalk.ui.medal.ShowMedalActivity;
import com.fentatro.healthywalk.ui.personal.dialog.FamilyDialog;
import com.fentatro.healthywalk.ui.set.AboutUsActivity;
import com.fentatro.healthywalk.ui.set.FeedBackActivity;
import com.fentatro.healthywalk.ui.set.PrivacyClauseActivity;
import com.fentatro.healthywalk.ui.set.S2_CitySettingActivity;
import com.fentatro.healthywalk.ui.walk.WalkTableActivity;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.widget.Z002_PopupWheel;
import com.ralritra.util.DefendManager;
import com.ralritra.util.PrefsUtil;
import com.ralritra.util.ToastUtil;

import java.util.List;

public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener {

	// 每日健走目标（公里）的可选值
	private String[] stepTargetOptions = { "2", "3", "4", "5", "6", "7", "8",
			"9", "10" };

	/**
	 * Created lazily by loadLastRecord, not in loadSettings.
	 */
	private SportService sportDao = null;
	private UsrInfoRepository userInfoDao = null;
	private UsrCacheRepository configDao = null;
	/**
	 * These three, like configDao, are created in loadSettings, so any method reading them must
	 * run after it.
	 */
	public UsrFamilyRepository familyDao = null;
	public UsrCreditRepository creditsDao = null;
	public MedalService medalDao = null;

	private TextView lastRecordText, locationText, familyText, userNameText,
			medalText, vipText, targetText, creditsText;
	private LinearLayout recordLayout, locationLayout, familyLayout,
			medalLayout, picLayout;
	private ImageView arrowImage, targetImage, photoImage, dMedalImage,
			tMedalImage;

	private RelativeLayout apkVersionLayout, feedBackLayout, aboutUsLayout,
			privacyClauseLayout, sensitivityLayout;
	private ToggleButton stepRemindToggle, walkMapToggle, walkSwitchToggle;
	private Button exitButton;

	/**
	 * Setting values are kept as the strings "1"/"0", as stored in the cache; lastSportDate stays
	 * null when no sport record exists, which disables the record row.
	 */
	private String familyName, lastSportDate, remindStepValue, walkMapValue,
			walkSwitchValue;

	private TextView versionText, sensitivityText;

	private ProgressDialog exitProgressDialog;
	private Context activityContext;
	private boolean walkEnabled, remindStepEnabled, walkMapEnabled;

	/**
	 * -1 means no mode was ever stored; showSensitivity renders it the same as mode 3.
	 */
	private int sensitivityMode = -1;

	/**
	 * Returns the empty string when the package lookup throws NameNotFoundException, so the
	 * version label is blank rather than failing.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 根据步行监测开关状态处理监测服务
	 * @param flag "1" - 开启，"0" - 关闭
	 */
	private void toggleStepService(String flag) {
		// Any value other than "1" goes to the stop branch; callers here only pass "1" or "0".
		if (flag.equals("1")) {
			DefendManager.getInstance().startServices(this);
			// 启动服务
			startService(new Intent(this, StepService.class));
		} else {
			DefendManager.getInstance().stopServices(this);
		}
	}

	private void initViews() {
		// Kept so the sensitivity dialog, built later inside click handlers, has an Activity
		// context for its theme.
		this.activityContext = this;
		setTitle(R.string.my);
		setToolBarLeftButton2();
		setToolBarRightButtonByString0(R.string.person_modify);

		lastRecordText = (TextView) findViewById(R.id.tv_lastrecord);
		recordLayout = (LinearLayout) findViewById(R.id.ly_record);

		locationText = (TextView) findViewById(R.id.tv_location);
		locationLayout = (LinearLayout) findViewById(R.id.l_location);

		familyText = (TextView) findViewById(R.id.tv_family);
		familyLayout = (LinearLayout) findViewById(R.id.l_family);

		medalText = (TextView) findViewById(R.id.tv_medal);
		medalLayout = (LinearLayout) findViewById(R.id.l_medal);

		vipText = (TextView) findViewById(R.id.tv_vip);

		photoImage = (ImageView) findViewById(R.id.im_photo);

		userNameText = (TextView) findViewById(R.id.tv_userName);

		stepRemindToggle = (ToggleButton) findViewById(R.id.c1_toggle);

		targetText = (TextView) findViewById(R.id.tv_target);
		creditsText = (TextView) findViewById(R.id.tv_usrcredits);

		dMedalImage = (ImageView) findViewById(R.id.im_my_Dpic);
		tMedalImage = (ImageView) findViewById(R.id.im_my_Tpic);

		picLayout = (LinearLayout) findViewById(R.id.ly_pic);

		arrowImage = (ImageView) findViewById(R.id.imageView3);
		targetImage = (ImageView) findViewById(R.id.im_target);

		apkVersionLayout = (RelativeLayout) findViewById(R.id.apkVersion);
		feedBackLayout = (RelativeLayout) findViewById(R.id.ly_back);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.ly_aboutUs);
		privacyClauseLayout = (RelativeLayout) findViewById(R.id.ly_privacy_clause);
		walkMapToggle = (ToggleButton) findViewById(R.id.c2_toggle);

		versionText = (TextView) findViewById(R.id.tv_version);

		// Built once here and shown only by exitApp; the exit Handler dismisses it.
		exitProgressDialog = new ProgressDialog(mContext);
		exitProgressDialog.setTitle("");
		exitProgressDialog.setMessage("正在退出程序，请稍后...");

		walkSwitchToggle = (ToggleButton) findViewById(R.id.c3_toggle);
		exitButton = (Button) findViewById(R.id.bt_exit);

		sensitivityLayout = (RelativeLayout) findViewById(R.id.ly_sensitive_adjustment);
		sensitivityText = (TextView) findViewById(R.id.txt_sensitive_adjustment);

	}

	/**
	 * Runs after loadSettings has already called setChecked on the map and walk toggles, so
	 * restoring saved state does not fire these listeners, rewrite the cache or restart services.
	 */
	private void bindListeners() {
		targetImage.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
		medalLayout.setOnClickListener(this);

		apkVersionLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		privacyClauseLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		sensitivityLayout.setOnClickListener(this);

		// Only writes the cache; nothing on this screen reacts to the map switch.
		walkMapToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				walkMapValue = isChecked ? "1" : "0";
				configDao.putCacheValue(userSysID, "WalkMapSwitch",
						walkMapValue);
			}
		});
		walkSwitchToggle.setOnCheckedChangeListener(walkSwitchListener);
	}

	private void initReserved() {
	}

	/**
	 * Called after bindListeners in onCreate because setOnClickListener makes a view clickable
	 * again; running it later lets setClickable(false) stick when there is no group.
	 */
	private void refreshFamily() {
		List<UsrFamily> ulist = familyDao.getFamilies();
		// When several families carry this user's ID, the last one in the list wins. familyName is
		// cleared first, so after leaving the group no name stays shown.
		familyName = null;
		for (UsrFamily family : ulist) {
			if (family.getUserSysID() == userSysID) {
				familyName = family.getFamilyName();
			}
		}
		// BaseUtil.isSpace is also used for null here, since familyName is null when no entry
		// matches; the row stays visible either way and only the text, arrow and clickability
		// change.
		if (BaseUtil.isSpace(familyName)) {
			familyLayout.setVisibility(View.VISIBLE);
			familyText.setText("尚未创建朋友组");
			arrowImage.setVisibility(View.INVISIBLE);
			familyLayout.setClickable(false);
		} else {
			familyLayout.setVisibility(View.VISIBLE);
			familyText.setText(familyName);
			arrowImage.setVisibility(View.VISIBLE);
			familyLayout.setClickable(true);
		}
	}

	private void refreshLocation() {
		// A located city takes priority; otherwise the name is looked up from the stored weather
		// city code.
		String location = sysConfig.getCustomConfig("config_location_city");
		Log.i("test", "setHome....");
		Log.i("test", "setHome中获取的定位城市： " + location);
		if (TextUtils.isEmpty(location)) {
			// "101020100" is only the fallback code used when no weather city code was ever
			// stored.
			String code = sysConfig.getCustomConfig("config_weather_city_code",
					"101020100");
			Log.i("test", "code: " + code);
			LibCitysRepository libCitysDao = new LibCitysRepository(mContext);
			String cityName = libCitysDao.getCityNameByWeatherCode(code);
			locationText.setText(cityName);
			Log.i("test", "从数据库获取城市");
		} else {
			locationText.setText(location);
			// Writes back the value that was just read from the same key, so the stored config is
			// unchanged.
			sysConfig.setCustomConfig("config_location_city", location);
			Log.i("test", "定位的城市。。。。");
		}
	}

	private void showStepTargetPicker() {
		Z002_PopupWheel instance = new Z002_PopupWheel(mContext,
				new Z002_PopupWheel.PopupValueLinstener() {
					@Override
					public void change(int item1, int item2, int item3) {
						// The wheel's first index maps to the first option, so item1 + 2 equals
						// stepTargetOptions[item1]; for example index 3 gives 5 km, and the last
						// index 8 gives 10 km.
						int selectedVal = item1 + 2;
						targetText.setText("每天健走" + selectedVal + "公里");
						configDao.putCacheValue(userSysID, "StepRemindTarget",
								"" + selectedVal);
					}
				});

		View v = ((Activity) mContext).getWindow().getDecorView();
		// The wheel always opens at index 0 (2 km) regardless of the stored target.
		instance.setData(stepTargetOptions, 0, 0);

		// Uses the decor view's current width, so the popup spans the window; the height is a
		// fixed 320.
		instance.setWidthAndHeight(v.getWidth(), 320);
		instance.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * exitApp runs only from onConfirm; the dialog offers no other callback here.
	 */
	private void confirmExit() {
		ConfirmDialog dialog = new ConfirmDialog(mContext,
				new ConfirmDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						exitApp();
					}
				}, "退出后将删除本手机软件所有数据，您需要重新登录。您确定要退出吗？", "是", "否");
		dialog.show();
	}

	public void loadSettings() {
		configDao = new UsrCacheRepository(mContext);
		familyDao = new UsrFamilyRepository(mContext);
		creditsDao = new UsrCreditRepository(mContext);
		medalDao = new MedalService(mContext);
		// userSysID and sex are inherited from BaseActivity and are filled here from sysConfig
		// before any per-user cache read.
		userSysID = sysConfig.getUserID_();
		sex = sysConfig.getUserSex();

		walkMapValue = configDao.getCacheValue(userSysID, "WalkMapSwitch");
		// On first run a blank switch value is stored as "1", so the walk map starts enabled and
		// later reads find a value.
		if (BaseUtil.isSpace(walkMapValue)) {
			configDao.putCacheValue(userSysID, "WalkMapSwitch", "1");
			walkMapValue = "1";
		}
		walkMapEnabled = walkMapValue.equals("1");
		walkMapToggle.setChecked(walkMapEnabled);

		walkSwitchValue = configDao.getCacheValue(userSysID, "WalkSwitch");
		// Same first-run default for the walk monitor switch; the toggle shows it but the service
		// is not started from here.
		if (BaseUtil.isSpace(walkSwitchValue)) {
			configDao.putCacheValue(userSysID, "WalkSwitch", "1");
			walkSwitchValue = "1";
		}
		walkEnabled = walkSwitchValue.equals("1");
		walkSwitchToggle.setChecked(walkEnabled);

		versionText.setText("" + getVersionName(this));

		// 初始化计步灵敏度模式
		sensitivityMode = (Integer) PrefsUtil.getPref(mContext,
				"Sensitive_adjustment", -1);
		showSensitivity(sensitivityMode);
	}

	public void showSensitivity(int sensitivity) {
		String showSensitivity = "灵敏度： 一般模式";
		// Any value not 1 to 4, including -1, keeps the default general-mode label, so both
		// branches set the same default text.
		if (sensitivity != -1) {
			switch (sensitivity) {
			case 1:
				showSensitivity = "灵敏度： 省电模式";
				break;
			case 2:
				showSensitivity = "灵敏度： 低频模式";
				break;
			case 3:
				showSensitivity = "灵敏度： 一般模式";
				break;
			case 4:
				showSensitivity = "灵敏度： 精准模式";
				break;
			}
			sensitivityText.setText(showSensitivity);
		} else {
			sensitivityText.setText(showSensitivity);
		}

	}

	/**
	 * Also re-run by remindToggleListener after each toggle, so every step here must stay safe to
	 * repeat.
	 */
	public void loadRemindStep() {
		remindStepValue = configDao.getCacheValue(userSysID,
				"RemindStepToggle");
		// First run stores the reminder as on and the target as the first option, "2", so the
		// label below has a value to show.
		if (BaseUtil.isSpace(remindStepValue)) {
			configDao.putCacheValue(userSysID, "RemindStepToggle", "1");
			configDao.putCacheValue(userSysID, "StepRemindTarget",
					stepTargetOptions[0]);
			remindStepValue = "1";
		}
		remindStepEnabled = remindStepValue.equals("1");

		String currTarget = configDao.getCacheValue(userSysID,
				"StepRemindTarget");
		if (remindStepValue.equals("0")) {
			targetText.setText("每天健走" + currTarget + "公里");
		} else {
			targetText.setText("每天健走" + currTarget + "公里");
		}
		// setChecked with an unchanged state does not call the listener, so the reload triggered
		// by the listener does not loop.
		stepRemindToggle.setChecked(remindStepEnabled);
		stepRemindToggle.setOnCheckedChangeListener(remindToggleListener);

		// This listener is shared: the target icon forwards its clicks here through performClick.
		targetText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示一个选择框
				showStepTargetPicker();
			}
		});
	}

	/**
	 * 0 hides the image; 1 to 8 pick medal drawables 08 to 15; other nonzero IDs show the image
	 * with whatever background it already had.
	 */
	public void showDMedal(int medalID) {
		if (medalID == 0) {
			dMedalImage.setVisibility(View.GONE);
		} else {
			dMedalImage.setVisibility(View.VISIBLE);
		}
		if (medalID == 1) {
			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai08));
		}
		if (medalID == 2) {

			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai09));
		}
		if (medalID == 3) {

			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai10));
		}
		if (medalID == 4) {
			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai11));
		}
		if (medalID == 5) {
			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai12));
		}
		if (medalID == 6) {
			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai13));
		}
		if (medalID == 7) {
			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai14));
		}
		if (medalID == 8) {
			dMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai15));
		}
	}

	public void loadLastRecord() {
		// Builds the repository on each call; lastSportDate is only set when a record exists, so
		// an earlier value stays if a later call finds none.
		sportDao = new SportService(mContext);
		UsrSport sport = sportDao.getLastSport(userSysID);
		if (sport != null) {
			// The yyyy-MM-dd form is passed on as the showDate extra when the record row is
			// clicked.
			lastSportDate = DateUtil.getFormatDate("yyyy-MM-dd",
					sport.getSportStartTime());
			lastRecordText.setText(lastSportDate);
		} else {
			lastRecordText.setText("暂无数据");
		}
	}

	/**
	 * 0 hides the image; 1 to 7 pick medal drawables 01 to 07; any other nonzero ID leaves the
	 * image visible with its current background.
	 */
	public void showTMedal(int medalID) {
		if (medalID == 0) {
			tMedalImage.setVisibility(View.GONE);
		} else {
			tMedalImage.setVisibility(View.VISIBLE);
		}
		if (medalID == 1) {
			tMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai01));
		}
		if (medalID == 2) {
			tMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai02));
		}
		if (medalID == 3) {
			tMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai03));
		}
		if (medalID == 4) {

			tMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai04));
		}
		if (medalID == 5) {
			tMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai05));
		}
		if (medalID == 6) {
			tMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai06));
		}
		if (medalID == 7) {
			tMedalImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.jxtx_medalcai07));
		}
	}

	public void loadUserInfo() {
		userInfoDao = new UsrInfoRepository(mContext);
		UsrInfo userInfo = userInfoDao.getUserInfo(userSysID);
		if (userInfo != null) {
			// The photo field holds a file path; if decodeFile returns null the image view is
			// simply cleared.
			if (!TextUtils.isEmpty(userInfo.getPhoto())) {
				Bitmap bm = BitmapFactory.decodeFile(userInfo.getPhoto());
				photoImage.setImageBitmap(bm);
			}
			userNameText.setText(userInfo.getNickName());
		}
	}

	public void loadMedalCount() {
		int medalNum = medalDao.getMedalNum(userSysID);
		medalText.setText("已获得" + medalNum + "枚");
	}

	public void loadVip() {

		// The label stays at the default unless config_usr_vip is "1" and config_usr_memo is "1"
		// to "6"; for example vip "1" with memo "7" keeps the default.
		String vipString = "非睿康客户";
		String isVip = sysConfig.getCustomConfig("config_usr_vip", "0");
		if (isVip.equals("1")) {
			String vipLevel = sysConfig.getCustomConfig("config_usr_memo", "0");
			if (vipLevel.equals("1"))
				vipString = "睿康黄金";
			if (vipLevel.equals("2"))
				vipString = "睿康铂金";
			if (vipLevel.equals("3"))
				vipString = "睿康白钻";
			if (vipLevel.equals("4"))
				vipString = "睿康黄钻";
			if (vipLevel.equals("5"))
				vipString = "睿康黑钻";
			if (vipLevel.equals("6"))
				vipString = "睿康皇冠";
		}
		vipText.setText(vipString);

		// config_is_vip is derived from the label, so it is true exactly when one of the six tiers
		// matched.
		if (!TextUtils.equals(vipString, "非睿康客户")) {
			sysConfig.setCustomConfigBoolean("config_is_vip", true);
		} else {
			sysConfig.setCustomConfigBoolean("config_is_vip", false);
		}
	}

	public void loadCredits() {
		// A missing credit row shows 0; the repository is queried twice when a row exists.
		if (creditsDao.getCredit(userSysID) != null) {
			creditsText.setText("可用"
					+ creditsDao.getCredit(userSysID).getCredits() + "积分");
		} else {
			creditsText.setText("可用0积分");
		}
	}

	public void loadMedals() {

		// Everything is hidden first so a list that became empty does not leave an old medal
		// shown.
		picLayout.setVisibility(View.GONE);
		dMedalImage.setVisibility(View.GONE);
		tMedalImage.setVisibility(View.GONE);

		List<UsrMedal> dMedals = medalDao.getMedalList(userSysID, "D");
		if (dMedals != null && dMedals.size() > 0) {
			picLayout.setVisibility(View.VISIBLE);
			// The last element of each list is taken as the medal to display; the container shows
			// if either list is non-empty.
			int dMedal = dMedals.get(dMedals.size() - 1).getMedalID();
			showDMedal(dMedal);
		}
		List<UsrMedal> tMedals = medalDao.getMedalList(userSysID, "T");
		if (tMedals != null && tMedals.size() > 0) {
			picLayout.setVisibility(View.VISIBLE);
			int tMedal = tMedals.get(tMedals.size() - 1).getMedalID();
			showTMedal(tMedal);
		}

	}

	/**
	 * Runs only on user changes, since it is attached in loadRemindStep after the saved state is
	 * applied.
	 */
	CompoundButton.OnCheckedChangeListener remindToggleListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			remindStepValue = isChecked ? "1" : "0";
			configDao.putCacheValue(userSysID, "RemindStepToggle",
					remindStepValue);
			// 提醒随开关重新定时：关掉的即刻取消
			startService(new Intent(mContext, AlarmStartService.class).putExtra("task", AlarmStartService.TASK_SCHEDULE));
			// Re-reading refreshes the target label and re-attaches this listener and the picker
			// click handler.
			loadRemindStep();
		}
	};

	public void showSensitivityDialog() {
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_stepmodel, null);
		Button modelOne = (Button) dialogView.findViewById(R.id.btn_mode1);
		Button modelTwo = (Button) dialogView.findViewById(R.id.btn_mode2);
		Button modelTree = (Button) dialogView.findViewById(R.id.btn_mode3);
		Button modelFour = (Button) dialogView.findViewById(R.id.btn_mode4);
		// Not cancelable, so the dialog closes only through one of the four mode buttons.
		final Dialog dialog = new Dialog(activityContext,
				R.style.ModeDialogTheme);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.show();

		modelOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button follows the same pattern with its own mode number 1 to 4: pass it to
				// StepService in the Sensitive_adjustment extra, update the label, close the
				// dialog.
				sensitivityMode = 1;
				ToastUtil.showToast(mContext, "开启省电模式成功");
				Intent intent = new Intent(PersonalHomeActivity.this,
						StepService.class);
				intent.putExtra("Sensitive_adjustment", sensitivityMode);
				startService(intent);
				showSensitivity(sensitivityMode);
				dialog.cancel();
			}
		});

		modelTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sensitivityMode = 2;
				ToastUtil.showToast(mContext, "开启低频模式成功");
				Intent intent = new Intent(PersonalHomeActivity.this,
						StepService.class);
				intent.putExtra("Sensitive_adjustment", sensitivityMode);
				startService(intent);
				showSensitivity(sensitivityMode);
				dialog.cancel();
			}
		});

		modelTree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sensitivityMode = 3;
				ToastUtil.showToast(mContext, "开启一般模式成功");
				Intent intent = new Intent(PersonalHomeActivity.this,
						StepService.class);
				intent.putExtra("Sensitive_adjustment", sensitivityMode);
				startService(intent);
				showSensitivity(sensitivityMode);
				dialog.cancel();
			}
		});

		modelFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sensitivityMode = 4;
				ToastUtil.showToast(mContext, "开启精准模式成功");
				Intent intent = new Intent(PersonalHomeActivity.this,
						StepService.class);
				intent.putExtra("Sensitive_adjustment", sensitivityMode);
				startService(intent);
				showSensitivity(sensitivityMode);
				dialog.cancel();
			}
		});
	}

	/**
	 * Stores the walk switch in the per-user cache and in sysConfig under the same key, then
	 * starts or stops the monitoring services to match.
	 */
	CompoundButton.OnCheckedChangeListener walkSwitchListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			walkSwitchValue = isChecked ? "1" : "0";
			configDao.putCacheValue(userSysID, "WalkSwitch", walkSwitchValue);
			sysConfig.setCustomConfig("WalkSwitch", walkSwitchValue);
			toggleStepService(walkSwitchValue);
		}
	};

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch the
	 * dialog and start activities.
	 */
	private Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitProgressDialog.dismiss();
			Intent intent = new Intent(mContext, MainActivity.class);
			PersonalHomeActivity.this.startActivity(intent);
		}
	};

	/**
	 * The dialog is shown on the main thread before the worker starts; the worker must not touch
	 * views, so it signals completion through exitHandler.
	 */
	public void exitApp() {
		exitProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				// Steps run in this order on the worker: preferences cleared, then the sync, then
				// the database cleaner, then the exit flag is set, each call returning before the
				// next starts.
				PrefsUtil.clearPrefs(mContext);

				new SportDataSync(mContext).syncAll(sysConfig);

				new DatabaseCleaner(mContext).clearAll(sysConfig);

				sysConfig.setCustomConfig("app_exit_flag", "1");

				// 通知界面关闭进度框并回到主界面
				exitHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.im_photo:
			Intent intent = new Intent(mContext, PersonalActivity.class);
			startActivity(intent);
			break;

		case R.id.im_target:
			// Reuses the click handler set on targetText in loadRemindStep so both views open the
			// same target picker.
			targetText.performClick();
			break;

		case R.id.ly_record:
			// Stays on this screen when loadLastRecord found no sport record.
			if (!BaseUtil.isSpace(lastSportDate)) {
				Intent trackintent = new Intent(mContext,
						WalkTableActivity.class);
				trackintent.putExtra("showDate", lastSportDate);
				startActivity(trackintent);
			}
			break;

		case R.id.l_medal:
			Intent mintent = new Intent(mContext, ShowMedalActivity.class);
			startActivity(mintent);
			break;
		case R.id.l_family:
			// The current familyName is handed to the dialog, and its change callback reloads the
			// family row.
			FamilyDialog fDialog = new FamilyDialog(mContext,
					new FamilyDialog.FamilyListener() {

						@Override
						public void onFamilyChanged() {
							// 刷新好友
							refreshFamily();
						}
					}, familyName);
			fDialog.show();
			break;
		case R.id.l_location:
			mContext.startActivity(new Intent(mContext,
					S2_CitySettingActivity.class));
			break;
		case R.id.apkVersion:
			// 检查版本更新
			UpdateChecker updateChecker = new UpdateChecker(mContext);
			updateChecker.setUpdateListener(new UpdateChecker.UpdateListener() {

				@Override
				public void onLatest() {
					Toast.makeText(mContext, "您使用的已经是最新版,不需要更新的亲", Toast.LENGTH_LONG).show();
				}
			});
			updateChecker.checkUpdate();
			break;
		case R.id.ly_back:
			startActivity(new Intent(mContext, FeedBackActivity.class));
			break;
		case R.id.ly_aboutUs:
			startActivity(new Intent(mContext, AboutUsActivity.class));
			break;
		case R.id.ly_privacy_clause:
			startActivity(new Intent(mContext, PrivacyClauseActivity.class));
			break;
		case R.id.ly_sensitive_adjustment:
			showSensitivityDialog();
			break;
		case R.id.bt_exit:
			confirmExit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.personal);
		initViews();
		loadSettings();
		bindListeners();
		loadRemindStep();
		loadLastRecord();
		initReserved();
		refreshFamily();
		loadCredits();
		loadMedals();
		loadMedalCount();
	}

	@Override
	public void onResume() {
		// Values that can change while another screen is on top are reloaded here; refreshFamily
		// also runs in onCreate, so on first open it runs twice.
		super.onResume();
		refreshLocation();
		loadUserInfo();
		loadVip();
		refreshFamily();
		showSensitivity(sensitivityMode);
	}

	@Override
	public void rightButtonClick() {
		Intent intent = new Intent(mContext, PersonalActivity.class);
		startActivity(intent);
	}
}
