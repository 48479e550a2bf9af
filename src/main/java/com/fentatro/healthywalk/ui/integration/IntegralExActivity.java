/*
 * Shows one of three fragments in integral_content, chosen by the tab pressed: 0 is the gift list,
 * 1 is the exchange menu, and any other index is the web page. currentTab stops showTab from
 * rebuilding when the selected tab is pressed again. refresh resets it to -1 to force a rebuild
 * after syncing gifts. The static instance points at the latest created page, and only that page's
 * own onDestroy clears it.
 */
package com.fentatro.healthywalk.ui.integration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.exit.GiftSync;
import com.fentatro.healthywalk.ui.BaseFragmentActivity;

/**
 * 积分兑换：礼品、服务、积分商城三个标签页
 */
public class IntegralExActivity extends BaseFragmentActivity {
	/** 打开时的兑换页，兑换成功后 ExchangeGiftDialog 用它刷新 */
	public static IntegralExActivity instance = null;

	private TextView[] tabs;
	/**
	 * -1 means no tab is shown yet, so the first showTab(0) is never skipped.
	 */
	private int currentTab = -1;

	private void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		currentTab = tab;
		Fragment fragment;
		if (tab == 0) {
			fragment = new GiftListFragment();
		} else if (tab == 1) {
			fragment = new ExchangeMenuFragment();
		} else {
			fragment = new WebPageFragment();
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == tab ? R.drawable.draw_button_yellow : R.drawable.draw_button_white);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.integral_content, fragment).commit();
	}

	/**
	 * 兑换后取回礼品库存，重建当前标签页
	 */
	public void refresh() {
		// The sync runs on the calling thread before the tab is rebuilt.
		new GiftSync(this).syncGifts(sysConfig);
		int tab = currentTab;
		currentTab = -1;
		showTab(tab);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.integral_ex);
		setTitle(R.string.integral_ex);
		setToolBarLeftButton2();
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_integral_gift),
				(TextView) findViewById(R.id.tv_integral_service), (TextView) findViewById(R.id.tv_integral_web) };
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
		showTab(0);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// This guard stops an older page's destruction from clearing the instance set by a newer
		// one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
