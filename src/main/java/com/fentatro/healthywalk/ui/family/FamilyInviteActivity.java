/*
 * Shows the invite form, and, if the user already owns a family, that family's name and a
 * two-per-row member grid read from cached config. onCreate binds views in init, whose call to
 * isHaveFamily sets familyID and activeNo. _reInitData then builds its config key from familyID,
 * so init must run first. Tapping the refer button runs invite, which checks the phone number and
 * either invites it into the known family or creates a new family from the entered name. It then
 * opens the SMS composer with the invite code. The back button goes to FamilyActivity once a
 * family ID is known.
 */
package com.fentatro.healthywalk.ui.family;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.family.component.Family_Item;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击"朋友组"，如果还没朋友就显示见面，邀请你的朋友来加入说明，如果有朋友了就显示该朋友
 * 
 */

public class FamilyInviteActivity extends BaseActivity {
	

	private EditText et_phoenNumber, et_familyName;
	private LinearLayout l_refer;
	private TextView tv_familyName;
	private LinearLayout ly_showFamily;// 朋友组显示
	private LinearLayout ly_family_name;// 输入朋友组昵称

	/**
	 * Stays empty until isHaveFamily matches a record for this user; while empty, invite creates a
	 * family and leftButtonClick just finishes.
	 */
	private String familyID = "";// 如果没有familyid,则创建家庭
	/**
	 * Invite code taken from the matched family record and inserted into the SMS body by sendSms.
	 */
	private String activeNo="";

	public UsrInfoRepository bllUsrInfo = null;
	private UsrFamilyRepository bllUsrFamily = null;
	private LinearLayout ly_listIv;
	private LinearLayout l_data;
	private LinearLayout l_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.invite);
		setTitle(R.string.invitationfamily);// 邀请朋友
		init();
		_reInitData();

		l_refer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				invite();
			}
		});

	}

	private void _reInitData() {
		// The key ends with the family ID, e.g. ID 12 gives "usrstepsfamily&1&12", so each family
		// has its own cached member list.
		String jsonFinal = sysConfig.getCustomConfig("usrstepsfamily&1&" + familyID);
		if (!BaseUtil.isSpace(jsonFinal)) {
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(jsonFinal);
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// Old rows are removed and the data panel shown only when the list has entries; an
				// empty list leaves the no-data panel that isHaveFamily set.
				if (jsonArray.length() > 0) {// 清空旧的列表项
					ly_listIv.removeAllViews();
					l_nodata.setVisibility(LinearLayout.GONE);
					l_data.setVisibility(LinearLayout.VISIBLE);
				}
				// Members are laid out two per row: index i pairs with i+1 while that exists, and
				// a trailing odd member gets a row with null second name and icon. E.g. 5 members
				// give rows (0,1), (2,3), (4).
				for (int i = 0; i < jsonArray.length(); i += 2) {
					if (i < (jsonArray.length() - 1)) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						JSONObject jsonObject2 = jsonArray.getJSONObject(i + 1);
						String name1 = jsonObject1.getString("name");
						String image1 = jsonObject1.getString("icon");
						String name2 = jsonObject2.getString("name");
						String image2 = jsonObject2.getString("icon");
						Family_Item f = new Family_Item(mContext, name1, image1, name2, image2);
						ly_listIv.addView(f);
					} else {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						String name = jsonObject1.getString("name");
						String image = jsonObject1.getString("icon");
						Family_Item f = new Family_Item(mContext, name, image, null, null);
						ly_listIv.addView(f);
					}
				}

			} catch (JSONException e) {
			}
		}
	}

	private void invite() {
		String phoneNumber = et_phoenNumber.getText().toString().trim();
		if (!BaseUtil.isMobileNO(phoneNumber)) {
			Toast.makeText(mContext, "请输入正确的电话号码", Toast.LENGTH_SHORT)
					.show();// 请输入正确的电话号码
		} else if (!BaseUtil.isSpace(familyID)) {
			// 如果家庭ID存在则邀请
			FamilyService familyService = new FamilyService(mContext);
			// The SMS composer opens only when the service reports the invitation succeeded.
			if (  familyService.inviteFamily( sysConfig,phoneNumber)) {
				sendSms(phoneNumber);
			}
		} else {
			String familyName = et_familyName.getText().toString().trim();
			if (BaseUtil.isSpace(familyName)) {
				Toast.makeText(mContext, "请输入朋友组昵称", Toast.LENGTH_SHORT).show();
			}else if(BaseUtil.isTeshu(familyName)){
				Toast.makeText(mContext, "昵称不能包含特殊字符", Toast.LENGTH_SHORT).show();
			} else {
				FamilyService familyService = new FamilyService(mContext);
				if (familyService.initFamily(sysConfig, phoneNumber, familyName)) {// 如果没有家庭就初始化parent
					// Re-reads the repository so familyID and activeNo come from the new family
					// before sendSms puts activeNo into the message.
					isHaveFamily();// 确认是否成功创建家庭
					sendSms(phoneNumber);
				}
			}
		}

	}

	private void sendSms(String phoneNumber) {
		// Clears the number field, then addresses the SMS through the smsto scheme and passes the
		// text in the sms_body extra.
		et_phoenNumber.setText("");
		// 邀请sms
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra(
				"sms_body",
				"快来加入我的悦动朋友圈，一起健走。请下载“悦动人生”健康运动管理APP（http://app.example/download）后，输入朋友邀请码"+activeNo+"即可参加。我在等你一起享受运动的乐趣哦！");
		mContext.startActivity(it);
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		et_phoenNumber = (EditText) findViewById(R.id.et_phoneNumber);
		et_familyName = (EditText) findViewById(R.id.et_familyName);
		l_refer = (LinearLayout) findViewById(R.id.l_refer);
		tv_familyName = (TextView) findViewById(R.id.tv_familyName);
		ly_showFamily = (LinearLayout) findViewById(R.id.ly_showFamily);
		ly_family_name = (LinearLayout) findViewById(R.id.ly_family_name);
		ly_listIv = (LinearLayout) findViewById(R.id.ly_listIv);
		l_data = (LinearLayout) findViewById(R.id.l_data);
		l_nodata = (LinearLayout) findViewById(R.id.l_nodata);
		setToolBarLeftButton2();
		bllUsrFamily = new UsrFamilyRepository(mContext);
		isHaveFamily();// 检查是否有朋友组

	}

	/**
	 * 判断系统是否存在家庭，存在则显示家庭信息
	 */
	public void isHaveFamily() {
		// Each call resets to the name-entry, no-data state, so a repeat call after creating a
		// family starts from defaults before a match below switches the views.
		ly_family_name.setVisibility(LinearLayout.VISIBLE);
		ly_showFamily.setVisibility(LinearLayout.GONE);
		l_nodata.setVisibility(LinearLayout.VISIBLE);
		l_data.setVisibility(LinearLayout.GONE);
		List<UsrFamily> familyList = bllUsrFamily.getFamilies();
		if (!BaseUtil.isSpace(familyList)) {
			for(int i=0;i<familyList.size();i++){
				UsrFamily family = familyList.get(i);
				// Every record is checked; if several belong to userSysID, the last one's name, ID
				// and code are the ones kept.
				if (family.getUserSysID()==userSysID) {
					ly_showFamily.setVisibility(LinearLayout.VISIBLE);
					ly_family_name.setVisibility(LinearLayout.GONE);
					tv_familyName.setText(family.getFamilyName());// 显示家庭名称
					familyID = DoNumberUtil.LonToStr(family.getFamilyID());
					activeNo=family.getActiveNO();
				}
			}
		}
	}

	@Override
	public void leftButtonClick() {
		// 如果familyid不为空就强制进入家庭组
		if (!BaseUtil.isSpace(familyID)) {
			Intent it = new Intent(mContext, FamilyActivity.class);
			startActivity(it);
			close();
		} else {
			finish();
		}
	}
}
