/*
 * Shows and edits the signed-in user's profile: photo, nickname, height, weight, masked mobile,
 * email, ID card number, sex, birthday, and the company and friend-group invite codes. initViews
 * loads values from UsrInfoRepository and the per-user cache store, and the focus listeners check
 * each field when it loses focus. A new photo goes from the chooser dialog to the camera or
 * gallery, then to the crop activity, then to showCroppedPhoto. rightButtonClick checks every
 * field, saves locally and then uploads on background threads. The "config_has_set_nickname" flag
 * decides whether back asks to leave the app and whether submit opens the home screen.
 */
package com.fentatro.healthywalk.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.exit.UserProfile;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.dialog.ConfirmDialog;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateTimePickerController;
import com.fentatro.healthywalk.util.DateTimePickerController.TimePickerControllerListener;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.EmailUtil;
import com.fentatro.healthywalk.util.IdcardValidator;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.SysConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class PersonalActivity extends BaseActivity {

	private LinearLayout changePhotoLayout;
	/**photo start*/
	private ImageView photoView;
	private TextView photoHint;
	/**photo end*/

	private EditText nickNameEdit;
	/**
	 * 身高
	 */
	private TextView heightText;
	/**
	 * 体重
	 */
	private TextView weightText;
	/**
	 * 手机号
	 */
	private TextView mobileText;
	/**
	 * 邮箱
	 */
	private EditText mailEdit;
	/**
	 * 身份证初始显示
	 */
	private TextView codeText;
	/**
	 * 身份证输入
	 */
	private EditText codeEdit;

	/**
	 * 性别
	 */
	private Spinner sexSpinner;

	/**
	 * 邀请码
	 */
	private TextView companyInviteText;
	/**
	 * 邀请码
	 */
	private EditText companyInviteEdit;
	/**
	 * 朋友组显示
	 */
	private TextView familyInviteText;
	/**
	 * 朋友组输入
	 */
	private EditText familyInviteEdit;
	/**
	 * Row that holds the friend-group code; once a group exists, tapping it opens the invitation
	 * edit screen.
	 */
	private LinearLayout familyInviteLayout;
	/**
	 * 朋友组编辑图标
	 */
	private ImageView familyEditImage;
	private ImageView sexImage;
	/**
	 * Sex code sent on save: spinner position 0 maps to "1" and every other position maps to "2".
	 * It is overwritten from userInfo in initViews and again on each spinner selection.
	 */
	private String sexCode = "1";
	private LinearLayout bossLayout;
	private UsrInfo userInfo;

	private static final String[] sexItems = { "男", "女" };
	private LinearLayout l_birthday;
	private TextView tv_birthday;
	/**
	 * Fallback birthday, shown when the stored user has none and used as the picker's starting
	 * date.
	 */
	private Date birthday = DateUtil.getDate("yyyy-MM-dd", "1988-08-08");
	boolean flag = false;
	/**
	 * Last bitmap returned by the crop activity, kept after it is shown and written to photo1.jpg.
	 */
	private Bitmap bitmap;
	// 定义保存头像的sd卡的路径
	private File photoFile;

	/**
	 * Request codes come from this class: 1 is a gallery pick, 2 is a camera shot into photoFile,
	 * 3 is the crop result. The branches test the intent data or the file size, never resultCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
			break;
		case 2:
			try {
				// The camera writes to photoFile. A size of 0 (no picture written, or the file was
				// just created empty by getFileSize) skips the crop.
				if (PersonalActivity.getFileSize(photoFile) != 0) {
					cropImage(Uri.fromFile(photoFile));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			if (data != null) {
				showCroppedPhoto(data);
			}
			// The camera's temporary photo.jpg is deleted after every crop result, whether or not
			// the crop returned a picture.
			photoFile.delete();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private UsrInfoRepository userInfoRepository = null;
	private UsrCacheRepository userPrefsStore = null;
	private UsrFamilyRepository familyRepository = null;

	/**
	 * Returns the byte count FileInputStream.available() reports for an existing file. A missing
	 * file is created empty and 0 is returned, so the caller treats it like an empty capture.
	 */
	private static long getFileSize(File f) throws IOException {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
			fis.close();

		} else {
			f.createNewFile();
		}

		return size;
	}

	/**
	 * Finds every view, builds the three repositories and fills the fields from the stored user
	 * and the cache. It must run before initSexSpinner and before the listeners in onCreate,
	 * because both use these view references and userInfo.
	 */
	public void initViews() {
		photoView = (ImageView) findViewById(R.id.im_setphoto);
		photoHint = (TextView) findViewById(R.id.tv_setphoto);

		nickNameEdit = (EditText) findViewById(R.id.ed_setname);

		heightText = (TextView) findViewById(R.id.ed_height);

		weightText = (TextView) findViewById(R.id.ed_weight);

		mobileText = (TextView) findViewById(R.id.tv_mobile);

		mailEdit = (EditText) findViewById(R.id.et_mail);

		codeText = (TextView) findViewById(R.id.tv_code);

		codeEdit = (EditText) findViewById(R.id.et_code);

		sexSpinner = (Spinner) findViewById(R.id.sp_sex);
		sexImage = (ImageView) findViewById(R.id.im_sex);

		changePhotoLayout = (LinearLayout) findViewById(R.id.ly_change_im);
		bossLayout = (LinearLayout) findViewById(R.id.home_boss);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		l_birthday = (LinearLayout) findViewById(R.id.l_birthday);

		companyInviteText = (TextView) findViewById(R.id.tv_comInvitation);
		companyInviteEdit = (EditText) findViewById(R.id.et_comInvitation);
		familyInviteText = (TextView) findViewById(R.id.tv_familyInvitation);
		familyInviteLayout = (LinearLayout) findViewById(R.id.bt_familyInvitationRevise);
		familyInviteEdit = (EditText) findViewById(R.id.et_familyInvitation);

		// Camera output path, read back by onActivityResult case 2 and deleted after cropping.
		photoFile = new File(Environment.getExternalStorageDirectory() + "/photo.jpg");

		familyEditImage = (ImageView) findViewById(R.id.im_xiugai);
		userInfoRepository = new UsrInfoRepository(mContext);
		userPrefsStore = new UsrCacheRepository(mContext);
		familyRepository = new UsrFamilyRepository(mContext);

		Log.i("net_request", "id: " + userSysID);
		userInfo = userInfoRepository.getUserInfo(userSysID);
		if (userInfo != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(userInfo.getPhoto());
			photoView.setImageBitmap(bitmap);
			// Masks the middle of the mobile number by keeping indexes 0–2 and everything from
			// index 7. For example "12345678901" becomes "123****8901".
			String mobile = userInfo.getMobile().substring(0, 3) + "****"
					+ userInfo.getMobile().substring(7, userInfo.getMobile().length());
			mobileText.setText(mobile);
			if (BaseUtil.isSpace(userInfo.getNickName())) {
				nickNameEdit.setHint("快来为自己取个昵称吧");
			} else {
				nickNameEdit.setText(userInfo.getNickName());
			}
		} else {
			nickNameEdit.setHint("快来为自己取个昵称吧");
			mobileText.setHint("必填");
		}

		// Height and weight are cached as bare numbers and shown with a unit suffix. On first use
		// the defaults 175 and 65 are written to the cache so that later reads find a value.
		if (BaseUtil.isSpace(userPrefsStore.getCacheValueOrDefault(userSysID, "usrHeight", ""))) {
			userPrefsStore.putCacheValue(userSysID, "usrHeight", "175");
			heightText.setText("175CM");
		} else {
			heightText.setText(userPrefsStore.getCacheValueOrDefault(userSysID, "usrHeight", "") + "CM");
		}
		if (BaseUtil.isSpace(userPrefsStore.getCacheValueOrDefault(userSysID, "usrWeight", ""))) {
			userPrefsStore.putCacheValue(userSysID, "usrWeight", "65");
			weightText.setText("65KG");
		} else {
			weightText.setText(userPrefsStore.getCacheValueOrDefault(userSysID, "usrWeight", "") + "KG");
		}

		// Each refresh chooses between the editable field and the read-only display, based on
		// whether a value is already stored.
		refreshIdCardView();
		refreshCompanyInviteView();

		refreshFamilyView();

		nickNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While focused, the field gets a border. On blur it clears the border and
				// restores the hint if left blank; the email field below does the same.
				if (hasFocus == true) {
					nickNameEdit.setBackgroundResource(R.drawable.border);
				} else {
					if (BaseUtil.isSpace(nickNameEdit.getText().toString().trim())) {
						nickNameEdit.setHint("快来为自己取个昵称吧");
					}
					nickNameEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
			}
		});
		mailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					mailEdit.setBackgroundResource(R.drawable.border);
				} else {
					if (BaseUtil.isSpace(mailEdit.getText().toString().trim())) {
						mailEdit.setHint("请输入您的邮箱");
					}
					mailEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
			}
		});

		heightText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Focus removes the "CM" suffix so the user edits a bare number. On blur the
				// suffix comes back only if the text has at most 3 characters: "180" becomes
				// "180CM", while "180.5" stays without a unit. rightButtonClick strips "CM"
				// anyway.
				if (hasFocus == true) {
					heightText.setBackgroundResource(R.drawable.border);
					heightText.setText(heightText.getText().toString().trim().replace("CM", ""));
				} else {
					heightText.setBackgroundResource(R.drawable.draw_corner_blue);
					String height = heightText.getText().toString().trim();
					if (!height.contains("CM") && height.length() <= 3) {
						heightText.setText(height + "CM");
					}
				}

			}
		});

		weightText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus == true) {
					weightText.setBackgroundResource(R.drawable.border);
					weightText.setText(weightText.getText().toString().trim().replace("KG", ""));
				} else {
					weightText.setBackgroundResource(R.drawable.draw_corner_blue);
					String weight = weightText.getText().toString().trim();
					// Same pattern as height, with a 5-character limit: "65.5" becomes "65.5KG",
					// but "100.25" is left as is.
					if (!weight.contains("KG") && weight.length() <= 5) {
						weightText.setText(weight + "KG");
					}
				}
			}
		});

		// 点击空白处收起软键盘并清除焦点
		bossLayout.setOnTouchListener(new View.OnTouchListener() {
			// Returning false lets the touch continue to child views. Clearing focus fires each
			// field's blur handler, which validates and re-adds units.
			public boolean onTouch(View v, MotionEvent event) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				nickNameEdit.clearFocus();
				mailEdit.clearFocus();
				codeEdit.clearFocus();
				companyInviteEdit.clearFocus();
				familyInviteEdit.clearFocus();
				heightText.clearFocus();
				weightText.clearFocus();
				return false;
			}
		});
		// Overwrites the default sexCode with the stored one and shows the stored birthday and
		// email when present.
		if (userInfo != null) {

			sexCode = userInfo.getSex();

			if (userInfo.getBirthday() != null) {
				tv_birthday.setText(DateUtil.getFormatDate("yyyy-MM-dd", userInfo.getBirthday()));
				birthday = userInfo.getBirthday();
			} else {
				tv_birthday.setText(DateUtil.getFormatDate("yyyy-MM-dd", birthday));
			}
			if (!BaseUtil.isSpace(userInfo.getMail())) {
				mailEdit.setText(userInfo.getMail());
			} else {
				mailEdit.setHint("请输入您的邮箱");
			}
		}
	}

	/**
	 * Builds the screen and wires the click and focus listeners. The left toolbar button is added
	 * only after the nickname flag has been set to "1", that is, after a first successful save.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView2Base(R.layout.personalset);
		if (sysConfig.getCustomConfig("config_has_set_nickname", "0").equals("1")) {
			setToolBarLeftButton2();

		}
		setTitle(R.string.personal_information);
		setToolBarRightButtonByString0(R.string.setsubmit);
		initViews();
		initSexSpinner();

		l_birthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the picker at the value of the birthday field. The callback writes only
				// the displayed text, and rightButtonClick saves that text, not the birthday
				// field.
				DateTimePickerController dateTimePickerController = new DateTimePickerController();
				dateTimePickerController.showPopupWindow(mContext, l_birthday, birthday);
				dateTimePickerController.setListener(new TimePickerControllerListener() {
					public void onTimeChanged(Date date) {
						tv_birthday.setText(DateUtil.getFormatDate("yyyy-MM-dd", date));
					}
				});
			}
		});
		photoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoChooser();

			}
		});
		photoHint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoChooser();
			}
		});
		sexImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the sex icon opens the spinner's dropdown.
				sexSpinner.performClick();
			}
		});

		sexSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					sexCode = "1";
				} else {
					sexCode = "2";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A non-blank ID number is checked on blur by validateIdCard. The background is
				// cleared in both branches.
				if (hasFocus == true) {
					codeEdit.setBackgroundResource(R.drawable.border);
				} else {
					String intText = codeEdit.getText().toString().trim();
					if (BaseUtil.isSpace(intText)) {
						codeEdit.setHint("请输入你的身份证号码");
						codeEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					} else {
						validateIdCard(intText);
						codeEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					}
				}
			}
		});

		companyInviteEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					companyInviteEdit.setBackgroundResource(R.drawable.border);
				} else {
					String intText = companyInviteEdit.getText().toString().trim();
					if (BaseUtil.isSpace(intText)) {
						companyInviteEdit.setHint("请输入您的公司邀请码");
						companyInviteEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					} else {
						// When the check succeeds, checkCompanyInvite has already cached the code
						// and refreshed the views; these lines set the display again from the
						// typed text. A rejected code is cleared so it cannot be resubmitted by
						// accident.
						if (checkCompanyInvite(intText)) {
							String etcodeE = companyInviteEdit.getText().toString().trim();
							companyInviteText.setVisibility(View.VISIBLE);

							companyInviteText.setText(etcodeE);
							companyInviteEdit.setVisibility(View.GONE);
						} else {
							companyInviteEdit.setText("");
							companyInviteEdit.setHint("请输入您的公司邀请码");
							companyInviteEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
						}
					}
				}
			}
		});

		familyInviteEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					familyInviteEdit.setBackgroundResource(R.drawable.border);
				} else {
					String intText = familyInviteEdit.getText().toString().trim();
					if (BaseUtil.isSpace(intText)) {
						familyInviteEdit.setHint("请输入您的朋友组邀请码");
						familyInviteEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					} else {
						// checkFamilyInvite shows its own toasts and swaps the views on success.
						// Only the background reset happens here.
						checkFamilyInvite(intText);
						familyInviteEdit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					}
				}
			}
		});
	}

	/**
	 * Fills the spinner from sexItems and preselects the stored sex: "1" selects position 0, and
	 * any other stored value, including null, selects position 1.
	 */
	private void initSexSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
				sexItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sexSpinner.setAdapter(adapter);
		if (userInfo != null) {
			if ("1".equals(userInfo.getSex())) {
				sexSpinner.setSelection(0);
			} else {
				sexSpinner.setSelection(1);
			}
		}

	}

	/**
	 * Shows a yes/no dialog and closes the activity only when the user confirms.
	 */
	private void confirmExit() {
		new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				close();
			}
		}, "您确定要退出悦动人生吗？", "是", "否").show();
	}

	/**
	 * Before the first nickname save the back key asks for confirmation; after that it closes
	 * directly. The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sysConfig.getCustomConfig("config_has_set_nickname", "0").equals("0")) {
				confirmExit();
				return false;
			} else {
				close();
			}
		}
		return false;

	}

	/**
	 * The crop was requested with return-data true, so the bitmap arrives in the "data" extra. It
	 * is shown and written to photo1.jpg, whose path is then stored and "configischangephoto" set,
	 * so submit uploads it. Without extras nothing changes.
	 */
	private void showCroppedPhoto(Intent picdata) {
		/**
		 * 从裁剪结果的 Bundle 中获取图片
		 */
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			/**
			 * 获取bitmap，然后显示到ImageView
			 */
			bitmap = extras.getParcelable("data");
			photoView.setImageBitmap(bitmap);
			if (bitmap != null) {
				try {
					File f = new File(Environment.getExternalStorageDirectory(), "photo1.jpg");
					FileOutputStream out = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					if (userInfo != null) {
						userInfo.setPhoto(f.getPath());
					}
					userInfoRepository.updatePhoto(userSysID, f.getPath());
					sysConfig.setCustomConfig("configischangephoto", "1");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 裁剪选中的图片
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*"); // 设置文件类型
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		// 原始剪裁图片存储
		File f = new File(Environment.getExternalStorageDirectory(), "photo1.jpg");
		Uri ur = Uri.fromFile(f);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ur);
		// The photo path is stored only once the crop returns its picture (showCroppedPhoto), so
		// a cancelled crop leaves the old photo.
		startActivityForResult(intent, 3);

	}

	/**
	 * With no family member stored, shows an empty code field. Otherwise shows the stored active
	 * number and makes the row open the invitation editor. onResume calls it again, so changes
	 * made in that editor show on return.
	 */
	public void refreshFamilyView() {
		UsrFamily userFamily = familyRepository.getFamilyMember(userSysID);
		if (userFamily == null) {
			familyInviteEdit.setVisibility(View.VISIBLE);
			familyInviteEdit.setText("");
			familyInviteEdit.setHint("请输入您的朋友组邀请码");
			familyInviteText.setVisibility(View.GONE);
			familyEditImage.setVisibility(View.GONE);
		} else {
			familyInviteEdit.setVisibility(View.GONE);
			familyInviteText.setVisibility(View.VISIBLE);
			familyEditImage.setVisibility(View.VISIBLE);
			familyInviteLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openFamilyInvitation();
				}
			});
			familyInviteText.setText(userFamily.getActiveNO());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshFamilyView();
	}

	/**
	 * Called from the ID field's blur handler. A number that fails IdcardValidator gets an error
	 * toast. If the server check through UserProfile.checkIdNum returns false, nothing is saved
	 * and no toast is shown here.
	 */
	private void validateIdCard(String etCode) {
		if (BaseUtil.isSpace(etCode)) {
			Toast.makeText(mContext, "身份证号码不能为空！", Toast.LENGTH_LONG).show();
		} else {
			// Only 18-character numbers go on to the checksum and the server check. The user code
			// is stored locally only after both pass.
			if (etCode.length() != 18) {
				Toast.makeText(mContext, "请输入18位的身份证号码！", Toast.LENGTH_LONG).show();
			} else {
				// 身份证号码校验，包括验证码
				IdcardValidator validator = new IdcardValidator();
				if (validator.isValidatedAllIdcard(etCode)) {
					UserProfile userProfile = new UserProfile(mContext);
					if (userProfile.checkIdNum(etCode, sysConfig)) {
						Toast.makeText(mContext, "身份证号码校验成功", Toast.LENGTH_LONG).show();
						userInfoRepository.updateUserCode(userSysID, etCode);
						if (userInfo != null) {
							userInfo.setUserCode(etCode);
						}
						// With userCode now set, the refresh hides the input and shows the masked
						// value from BaseUtil.encodeUserCode.
						refreshIdCardView();
					}
				} else {
					Toast.makeText(mContext, "您输入的身份证号码有误！请重新输入！", Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	/**
	 * Starts FamilyInvitationRevise with the stored active number and a family name. It does
	 * nothing when the user has no family member record.
	 */
	private void openFamilyInvitation() {
		UsrFamily userFamily = familyRepository.getFamilyMember(userSysID);
		if (userFamily != null) {
			Intent intent = new Intent(mContext, FamilyInvitationRevise.class);
			intent.putExtra("familyInvitation", userFamily.getActiveNO());
			String familyName = null;
			List<UsrFamily> families = familyRepository.getFamilies();
			// Scans every family and keeps the name of the last one whose user id matches. An
			// empty string is passed when none matches.
			for (UsrFamily family : families) {
				familyName = (family.getUserSysID() == userSysID) ? family.getFamilyName() : familyName;
			}
			if (familyName != null) {
				intent.putExtra("familyName", familyName);
			} else {
				intent.putExtra("familyName", "");
			}

			startActivity(intent);
		}

	}

	/**
	 * Validates the friend-group code with FamilyService.checkFamilyNum. On success it switches to
	 * display mode using the active number read back from the repository, not the typed text; on
	 * failure it empties the field.
	 */
	private void checkFamilyInvite(String familyCode) {
		if (BaseUtil.isSpace(familyCode)) {
			Toast.makeText(mContext, "请输入正确的朋友组邀请码！", Toast.LENGTH_LONG).show();
		} else {
			FamilyService familyService = new FamilyService(mContext);
			if (familyService.checkFamilyNum(familyCode, sysConfig)) {
				Toast.makeText(mContext, "朋友组邀请码校验成功", Toast.LENGTH_LONG).show();
				familyInviteEdit.setVisibility(View.GONE);
				familyInviteText.setVisibility(View.VISIBLE);
				familyInviteLayout.setVisibility(View.VISIBLE);
				UsrFamily userFamily = familyRepository.getFamilyMember(userSysID);
				// If the repository still has no member, the display keeps whatever text it had
				// before.
				if (userFamily != null) {
					familyInviteText.setText(userFamily.getActiveNO());
				}

				familyEditImage.setVisibility(View.VISIBLE);

				familyInviteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						openFamilyInvitation();
					}
				});
			} else {
				familyInviteEdit.setText("");
				familyInviteEdit.setHint("请输入您的朋友组邀请码");
			}
		}
	}

	/**
	 * Returns true only when the server accepts the code. The accepted code is cached under
	 * "use_com_invitation", which refreshCompanyInviteView reads to switch into display mode.
	 */
	private boolean checkCompanyInvite(String companyCode) {
		if (BaseUtil.isSpace(companyCode)) {
			Toast.makeText(mContext, "请输入正确的公司邀请码！", Toast.LENGTH_LONG).show();
			return false;
		} else {
			UserProfile userProfile = new UserProfile(mContext);
			if (userProfile.checkActiveNumber(companyCode, sysConfig)) {
				Toast.makeText(mContext, "公司邀请码校验成功", Toast.LENGTH_LONG).show();
				userPrefsStore.putCacheValue(userSysID, "use_com_invitation", companyCode);
				refreshCompanyInviteView();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Shows the ID input when the stored user has no user code, and the masked code otherwise.
	 * When no user is stored, it only resets the nickname and mobile hints.
	 */
	private void refreshIdCardView() {

		if (userInfo != null) {
			if (codeEdit != null) {
				if (BaseUtil.isSpace(userInfo.getUserCode())) {
					codeEdit.setVisibility(View.VISIBLE);
					codeEdit.setHint("请输入你的身份证号码");
					codeText.setVisibility(View.GONE);
				} else {
					codeEdit.setVisibility(View.GONE);
					codeText.setVisibility(View.VISIBLE);
					codeText.setText(BaseUtil.encodeUserCode(userInfo.getUserCode()));
				}
			}
		} else {
			nickNameEdit.setHint("快来为自己取个昵称吧");
			mobileText.setHint("必填");
		}

	}

	/**
	 * A cached company code switches the field to read-only display. "config_company_invent_code"
	 * records whether the displayed, trimmed code is non-empty.
	 */
	private void refreshCompanyInviteView() {
		if (BaseUtil.isSpace(userPrefsStore.getCacheValueOrDefault(userSysID, "use_com_invitation", ""))) {
			companyInviteEdit.setVisibility(View.VISIBLE);
			companyInviteEdit.setHint("请输入您的公司邀请码");
			companyInviteText.setVisibility(View.GONE);
		} else {
			companyInviteEdit.setVisibility(View.GONE);
			companyInviteText.setVisibility(View.VISIBLE);
			companyInviteText.setText(userPrefsStore.getCacheValueOrDefault(userSysID, "use_com_invitation", ""));

			boolean isCompanyInventCode = !TextUtils.isEmpty(companyInviteText.getText().toString().trim()) ? true
					: false;
			SysConfig.getConfig(PersonalActivity.this).setCustomConfigBoolean("config_company_invent_code",
					isCompanyInventCode);
		}
	}

	/**
	 * Offers the gallery (request 1) or the camera (request 2). The camera writes to the same
	 * photo.jpg path as photoFile, which onActivityResult checks.
	 */
	private void showPhotoChooser() {
		new AlertDialog.Builder(
				PersonalActivity.this
				).setTitle("设置头像").
		setNegativeButton("相册",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*" );
				startActivityForResult(intent ,1);

			}
		}).setPositiveButton("拍照",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent_photo = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera save the full picture to this file instead of
				// returning it in the result intent.
				intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "photo.jpg")));
				startActivityForResult(intent_photo ,2);
			}
		}).show();
	}

	/**
	 * Saves the form in a fixed order and stops at the first failure. Example: "175CM" becomes
	 * "175", which parses to 175.0, falls inside 50–300 and is cached. "40CM" is rejected with a
	 * toast and nothing is saved.
	 */
	@Override
	public void rightButtonClick() {
		String heightStr = heightText.getText().toString().trim().replace("CM", "");
		if (BaseUtil.isSpace(heightStr) || !BaseUtil.isFloatNumber(heightStr)) {
			Toast.makeText(getApplicationContext(), "请输入正确身高", Toast.LENGTH_LONG).show();
		} else {
			float height = DoNumberUtil.floatNullDowith(heightStr);
			if (height < 50 || height > 300) {
				Toast.makeText(getApplicationContext(), "请输入正确身高", Toast.LENGTH_LONG).show();
			} else {
				// Height is cached before weight is checked, so a bad weight still leaves the new
				// height stored.
				userPrefsStore.putCacheValue(userSysID, "usrHeight", heightStr);
				String weightStr = weightText.getText().toString().trim().replace("KG", "");
				if (BaseUtil.isSpace(weightStr) || !BaseUtil.isFloatNumber(weightStr)) {
					Toast.makeText(getApplicationContext(), "请输入正确体重", Toast.LENGTH_LONG).show();
				} else {
					float weight = DoNumberUtil.floatNullDowith(weightStr);
					if (weight < 5 || weight > 500) {
						Toast.makeText(getApplicationContext(), "请输入正确体重", Toast.LENGTH_LONG).show();
					} else {
						// The weight passes through BaseUtil.cutFloat1 and DoNumberUtil.FloatToStr
						// before caching, so the cache holds that string form rather than the raw
						// input.
						weight = BaseUtil.cutFloat1(weight);
						weightStr = DoNumberUtil.FloatToStr(weight);
						userPrefsStore.putCacheValue(userSysID, "usrWeight", weightStr);
						// The photo upload starts before the nickname and email checks, so it runs
						// even if a later check fails. It runs only when showCroppedPhoto has set
						// "configischangephoto" to "1". Without an in-memory user, the photo path
						// is read from the repository.
						new Thread() {
							public void run() {

								UserProfile userProfile = new UserProfile(mContext);
								if (sysConfig.getCustomConfig("configischangephoto", "0").equals("1")) {
									if (userInfo != null) {
										userProfile.uploadPhoto(new File(userInfo.getPhoto()), sysConfig);
									} else {
										UsrInfo info = userInfoRepository.getUserInfo(userSysID);
										String photoFile = info == null ? null : info.getPhoto();
										if (photoFile != null) {
											userProfile.uploadPhoto(new File(photoFile), sysConfig);
										}
									}
								}
							}
						}.start();
						String nickName = nickNameEdit.getText().toString().trim();
						LogUtil.e("nickName=" + nickName);

						// A nickname must be non-blank and must not make BaseUtil.isTeshu return
						// true.
						if (BaseUtil.isSpace(nickName)) {
							Toast.makeText(mContext, "请输入正确的昵称", Toast.LENGTH_LONG).show();
						} else if (BaseUtil.isTeshu(nickName)) {
							Toast.makeText(mContext, "昵称不能包含特殊字符", Toast.LENGTH_LONG).show();
						} else {
							String birthdayStr = tv_birthday.getText().toString().trim();
							String mail = mailEdit.getText().toString().trim();
							// An empty email is allowed. A non-empty one must pass
							// EmailUtil.checkEmail.
							if (BaseUtil.isSpace(mail) || EmailUtil.checkEmail(mail)) {
								// Clearing focus fires every blur handler first, so the ID and
								// invite checks run and units are re-added before the local save.
								nickNameEdit.clearFocus();
								mailEdit.clearFocus();
								codeEdit.clearFocus();
								companyInviteEdit.clearFocus();
								familyInviteEdit.clearFocus();
								heightText.clearFocus();
								weightText.clearFocus();
								// Nickname, sex, email and the displayed birthday text are saved
								// locally, and the server update then runs on a background thread.
								userInfoRepository.updateBasicInfo(userSysID, nickName, sexCode, mail, birthdayStr);
								new Thread() {
									public void run() {
										UserProfile userProfile = new UserProfile(mContext);
										userProfile.updateUserInfo(sysConfig);
									};
								}.start();
								// The first successful save sets the nickname flag to "1" and
								// opens the home screen. Later saves just close.
								if (sysConfig.getCustomConfig("config_has_set_nickname", "0").equals("0")) {
									sysConfig.setCustomConfig("config_has_set_nickname", "1");
									Intent intent = new Intent(mContext, A1_HomeActivity.class);
									startActivity(intent);
									close();
								} else {
									close();
								}
							} else {
								Toast.makeText(mContext, "请填写正确的邮箱", Toast.LENGTH_LONG).show();
							}

						}
					}
				}
			}
		}
	}

}
