/*
 * The right button reads the typed code and rejects it when blank or equal to the current
 * invitation. Otherwise checkFamilyNum tries to join the new group. Only when it returns true is
 * deleteFamilyMember called to leave the old group, after which the page closes.
 */
package com.fentatro.healthywalk.ui.personal;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.BaseUtil;

/**
 * 修改朋友组：显示当前朋友组（extras familyName、familyInvitation），输入新的邀请码后
 * 先加入新朋友组（服务器校验），再退出原来的朋友组
 */
public class FamilyInvitationRevise extends BaseActivity {

	private String familyInvitation;
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.family_revise);
		setTitle(R.string.family_revise);
		setToolBarLeftButton2();
		setToolBarRightButtonByString0(R.string.setsubmit);
		familyInvitation = getIntent().getStringExtra("familyInvitation");
		((TextView) findViewById(R.id.tv_revise_name)).setText(getIntent().getStringExtra("familyName"));
		((TextView) findViewById(R.id.tv_revise_code)).setText(familyInvitation);
		codeEdit = (EditText) findViewById(R.id.et_revise_code);
	}

	@Override
	public void rightButtonClick() {
		// The code is trimmed before both checks, so " ABC " matches a current code "ABC" and is
		// rejected.
		String code = codeEdit.getText().toString().trim();
		if (BaseUtil.isSpace(code) || code.equals(familyInvitation)) {
			Toast.makeText(mContext, "请输入新的朋友组邀请码！", Toast.LENGTH_LONG).show();
			return;
		}
		FamilyService familyService = new FamilyService(mContext);
		// 校验失败时 checkFamilyNum 自己提示
		if (familyService.checkFamilyNum(code, sysConfig)) {
			familyService.deleteFamilyMember(sysConfig);
			Toast.makeText(mContext, "朋友组修改成功", Toast.LENGTH_LONG).show();
			close();
		}
	}
}
