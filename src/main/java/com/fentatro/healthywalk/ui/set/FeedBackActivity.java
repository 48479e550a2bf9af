/*
 * On create, fills the phone field from stored user info when a record exists. The right button
 * trims the text and refuses a blank one with a prompt. Otherwise it sends phone and detail
 * through FeedbackSubmitter. Success thanks the user and closes the page; failure shows the
 * network prompt and keeps the typed text.
 */
package com.fentatro.healthywalk.ui.set;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.exit.FeedbackSubmitter;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.BaseUtil;

/**
 * 意见反馈：填写内容与联系电话（默认本机号码），提交到服务器后关闭
 */
public class FeedBackActivity extends BaseActivity {

	private EditText detailEdit;
	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.feedback);
		setTitle(R.string.my_feedback);
		setToolBarLeftButton2();
		setToolBarRightButtonByString0(R.string.setsubmit);
		detailEdit = (EditText) findViewById(R.id.et_feedback);
		phoneEdit = (EditText) findViewById(R.id.et_feedback_phone);
		UsrInfo userInfo = new UsrInfoRepository(mContext).getUserInfo(userSysID);
		if (userInfo != null) {
			phoneEdit.setText(userInfo.getMobile());
		}
	}

	@Override
	public void rightButtonClick() {
		String detail = detailEdit.getText().toString().trim();
		if (BaseUtil.isSpace(detail)) {
			Toast.makeText(mContext, "请输入您的意见或建议", Toast.LENGTH_LONG).show();
		} else if (new FeedbackSubmitter(mContext).submitFeedback(sysConfig,
				phoneEdit.getText().toString().trim(), detail)) {
			Toast.makeText(mContext, "感谢您的反馈", Toast.LENGTH_LONG).show();
			close();
		} else {
			Toast.makeText(mContext, R.string.prompt_net, Toast.LENGTH_LONG).show();
		}
	}
}
