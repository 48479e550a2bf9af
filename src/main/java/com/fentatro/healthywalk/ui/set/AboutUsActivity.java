package com.fentatro.healthywalk.ui.set;

import android.os.Bundle;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.constant.NetConstant;

/**
 * 关于我们：在 WebView 中显示服务器页面 NetConstant.MOBABOUT
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.set_web);
		setTitle(R.string.about_us);
		setToolBarLeftButton2();
		PrivacyClauseActivity.showPage(this, NetConstant.MOBABOUT);
	}
}
