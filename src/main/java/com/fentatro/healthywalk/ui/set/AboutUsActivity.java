/*
 * Reuses PrivacyClauseActivity and only sets its title and page fields in the constructor, which
 * runs before onCreate.
 */
package com.fentatro.healthywalk.ui.set;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.constant.NetConstant;

/**
 * 关于我们：同 PrivacyClauseActivity，在 WebView 中显示服务器页面 NetConstant.MOBABOUT
 */
public class AboutUsActivity extends PrivacyClauseActivity {

	public AboutUsActivity() {
		title = R.string.about_us;
		page = NetConstant.MOBABOUT;
	}
}
