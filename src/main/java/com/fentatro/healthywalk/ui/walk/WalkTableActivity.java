/*
 * Draws one month of walking as a bar per day plus a month summary, for the month of showDate
 * (yyyy-MM-dd) taken from the starting intent. Tapping the month label opens
 * MonthPickerController; the chosen date replaces showDate and refreshTable redraws the page. The
 * right toolbar button passes the same showDate to WalkListActivity.
 */
package com.fentatro.healthywalk.ui.walk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.MonthPickerController;

import java.util.Date;
import java.util.List;

/** 运动记录（表格）：所选月份每天的距离和本月合计 */
public class WalkTableActivity extends BaseActivity {
	private LinearLayout panel;
	private TextView monthText;
	private TextView totalText;
	public SportService sportStore = null;
	/**
	 * Blank when the intent carried no showDate; refreshTable then draws nothing.
	 */
	private String showDate;

	public void refreshTable() {
		if (!BaseUtil.isSpace(showDate)) {
			// Clears the previous rows, since every refresh adds a full set of rows again.
			panel.removeAllViews();
			Date showDate_ = DateUtil.getDate("yyyy-MM-dd", showDate);
			monthText.setText(DateUtil.getFormatDate("yyyy年MM月", showDate_));
			UsrSport month = sportStore.getMonthSteps(userSysID, showDate_);
			// Distances are metres shown as kilometres with two decimals, e.g. 12340 gives
			// "12.34"; a month with no summary row shows 0 steps and "0.00".
			totalText.setText(getString(R.string.walk_month_total,
					sportStore.getMonthSportNum(userSysID, showDate_),
					month == null ? 0 : month.getSteps(),
					String.format("%.2f", (month == null ? 0 : month.getDistance()) / 1000f)));
			// 每天一行，条的长度按本月最远的一天折算
			List<UsrSport> days = sportStore.getMonthDistances(userSysID, showDate_);
			int max = 0;
			for (UsrSport day : days) {
				max = Math.max(max, day.getDistance());
			}
			// Row i is labelled day i+1, so the list's order gives the day numbers.
			for (int i = 0; i < days.size(); i++) {
				int distance = days.get(i).getDistance();
				// The bar weight is the day's share of the longest day, e.g. 2000 of an 8000-metre
				// maximum gives 0.25; when every day is 0 the max check avoids 0/0 and all weights
				// stay 0. The row is inflated without attaching so that addView adds it once.
				View row = getLayoutInflater().inflate(R.layout.walk_table_row, panel, false);
				((TextView) row.findViewById(R.id.tv_day)).setText((i + 1) + "");
				((LinearLayout.LayoutParams) row.findViewById(R.id.v_bar)
						.getLayoutParams()).weight = max > 0 ? distance / (float) max : 0;
				((TextView) row.findViewById(R.id.tv_day_distance)).setText(String
						.format("%.2f", distance / 1000f));
				panel.addView(row);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.walktable);
		setTitle(R.string.sport_record);
		sportStore = new SportService(this);
		setToolBarRightButtonByString0(R.string.walk_record_list);
		setToolBarLeftButton2();
		panel = (LinearLayout) findViewById(R.id.panel);
		monthText = (TextView) findViewById(R.id.tv_yue);
		totalText = (TextView) findViewById(R.id.tv_total);
		if (this.getIntent().getExtras() != null) {
			this.showDate = this.getIntent().getStringExtra("showDate");
		}
		monthText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MonthPickerController mc = new MonthPickerController();
				// If showDate is null, the picker gets null and starts at today.
				mc.showPopupWindow(mContext, monthText, DateUtil.getDate("yyyy-MM-dd", showDate));
				mc.setListener(new MonthPickerController.TimePickerControllerListener() {

					@Override
					public void onTimeChanged(Date timestamp) {
						showDate = DateUtil.getFormatDate("yyyy-MM-dd", timestamp);
						refreshTable();
					}
				});
			}
		});
		refreshTable();
	}

	@Override
	public void rightButtonClick() {
		Intent intent = new Intent(mContext, WalkListActivity.class);
		intent.putExtra("showDate", showDate);
		mContext.startActivity(intent);
	}
}
