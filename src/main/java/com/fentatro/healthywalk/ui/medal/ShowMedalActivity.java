/*
 * Draws the medal list from the local MedalService at once, then syncs medals from the server on a
 * worker thread and redraws on the UI thread. Each redraw clears the layout, lists single-day (D)
 * medals before cumulative (T) ones, and adds one text row per medal with its picture on the left.
 */
package com.fentatro.healthywalk.ui.medal;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.MedalService;
import com.fentatro.healthywalk.entity.UsrMedal;
import com.fentatro.healthywalk.exit.MedalSync;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章：先从服务器同步新勋章，再列出单日（D）与累计（T）勋章，图片同“我的”页面：
 * 累计勋章 1-7 为 jxtx_medalcai01-07，单日勋章 1-8 为 jxtx_medalcai08-15
 */
public class ShowMedalActivity extends BaseActivity {

	/**
	 * Fifteen drawables are indexed from 0. Cumulative IDs 1-7 map to 0-6, and single-day IDs 1-8
	 * map to 7-14.
	 */
	private static final int[] MEDAL_PICS = { R.drawable.jxtx_medalcai01, R.drawable.jxtx_medalcai02,
			R.drawable.jxtx_medalcai03, R.drawable.jxtx_medalcai04, R.drawable.jxtx_medalcai05,
			R.drawable.jxtx_medalcai06, R.drawable.jxtx_medalcai07, R.drawable.jxtx_medalcai08,
			R.drawable.jxtx_medalcai09, R.drawable.jxtx_medalcai10, R.drawable.jxtx_medalcai11,
			R.drawable.jxtx_medalcai12, R.drawable.jxtx_medalcai13, R.drawable.jxtx_medalcai14,
			R.drawable.jxtx_medalcai15 };

	private LinearLayout medalLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.show_medal);
		setTitle(R.string.my_medal);
		setToolBarLeftButton2();
		medalLayout = (LinearLayout) findViewById(R.id.ly_medals);
		showMedals();
		// The sync runs off the UI thread, so showMedals has to go back through runOnUiThread
		// because it changes views.
		new Thread() {
			@Override
			public void run() {
				new MedalSync(mContext).syncMedals(sysConfig);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMedals();
					}
				});
			}
		}.start();
	}

	private void showMedals() {
		MedalService medalService = new MedalService(mContext);
		List<UsrMedal> medals = new ArrayList<UsrMedal>(medalService.getMedalList(userSysID, "D"));
		medals.addAll(medalService.getMedalList(userSysID, "T"));
		medalLayout.removeAllViews();
		if (medals.isEmpty()) {
			addRow(0, getString(R.string.medal_none));
		}
		for (UsrMedal medal : medals) {
			// D medals get an offset of 7. For example, D medal 3 gives 7+3-1 = 9
			// (jxtx_medalcai10), and T medal 3 gives 2.
			int index = ("D".equals(medal.getMedalFlag()) ? 7 : 0) + medal.getMedalID() - 1;
			// An ID outside the table gives picture 0, so the row shows no icon.
			addRow(index >= 0 && index < MEDAL_PICS.length ? MEDAL_PICS[index] : 0, medal.getReserve() + "  "
					+ DateUtil.getFormatDate("yyyy-MM-dd", medal.getUpdateDateTime()));
		}
	}

	private void addRow(int picture, String text) {
		TextView row = new TextView(mContext);
		row.setCompoundDrawablesWithIntrinsicBounds(picture, 0, 0, 0);
		row.setCompoundDrawablePadding(12);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels, not dp.
		row.setPadding(24, 12, 24, 12);
		row.setTextColor(getResources().getColor(R.color.black));
		row.setText(text);
		medalLayout.addView(row);
	}
}
