/*
 * Lists one month of walk records for the current user. The month comes from showDate as
 * yyyy-MM-dd, set either by the "showDate" extra or by the month picker. refreshRecords rebuilds
 * the panel from UsrSportDao rows for that user and date. For each record it keeps, it adds a day
 * header followed by an item view. The toolbar right button opens WalkTableActivity with the same
 * showDate.
 */
package com.fentatro.healthywalk.ui.walk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrSportDao;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.walk.component.WalkDayView;
import com.fentatro.healthywalk.ui.walk.component.WalkItemView;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.MonthPickerController;
import com.j256.ormlite.dao.Dao;

import java.util.Date;
import java.util.List;

public class WalkListActivity extends BaseActivity {
	private LinearLayout panel;
	private TextView monthText;
	public SportService sportStore = null;
	/**
	 * This value drives both refreshRecords and the picker's start month. While it is blank,
	 * refreshRecords does nothing.
	 */
	private String showDate;

	public void refreshRecords() {
		if (!BaseUtil.isSpace(showDate)) {
			// The panel is cleared first, so each refresh replaces the list instead of appending
			// to it.
			panel.removeAllViews();
			Date showDate_ = DateUtil.getDate("yyyy-MM-dd", showDate);
			monthText.setText(DateUtil.getFormatDate("yyyy年MM月", DateUtil.getDate("yyyy-MM-dd", showDate)));
			DataHelper dataHelper = DataHelper.getDataHelper(mContext);
			Dao<UsrSport, Integer> dao = dataHelper.getUsrSportDao();
			UsrSportDao usrSportDao = new UsrSportDao(dao);
			List<UsrSport> list = usrSportDao.getUsrSportsRecordsData(userSysID, showDate_);
			// This is the first day of the month; it is the lower limit that each record's
			// createDate is checked against below.
			Date selectDate = DateUtil.getMonthFirstDay(showDate_);
			if (!BaseUtil.isSpace(list)) {
				for (UsrSport sport : list) {
					// A record is kept when the day difference from the month's first day to its
					// createDate is not negative and its reserve is "1". java.sql.Date.valueOf
					// needs createDate in yyyy-MM-dd form.
					if (DateUtil.dateDiff(DateUtil.DAY, selectDate, java.sql.Date.valueOf(sport.getCreateDate())) >= 0
							&& sport.getReserve().equals("1")) {
						// A header is added for every kept record, so two walks on the same day
						// produce two headers.
						panel.addView(new WalkDayView(mContext, sport
								.getCreateDate(), sport.getDistance()));
						panel.addView(new WalkItemView(mContext, DateUtil
								.getFormatDate("HH:mm",
										sport.getUpdateDateTime()), sport
								.getDistance(), sport.getSportTime(), sport
								.getSteps(), sport.getCalorie()));
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.walklist);
		setTitle(R.string.sport_record);
		sportStore = new SportService(this);
		setToolBarRightButton2(R.drawable.jxtx_synav05);
		setToolBarLeftButton2();
		panel = (LinearLayout) findViewById(R.id.panel);
		monthText = (TextView) findViewById(R.id.tv_yue);
		setToolBarLeftButton2();
		// showDate is set only when the intent has extras.
		if (this.getIntent().getExtras() != null) {
			this.showDate = this.getIntent().getExtras().get("showDate")
					.toString();
		}
		monthText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MonthPickerController mc = new MonthPickerController();
				mc.showPopupWindow(mContext, monthText, DateUtil.getDate("yyyy-MM-dd", showDate));
				mc.setListener(new MonthPickerController.TimePickerControllerListener() {
					
					@Override
					public void onTimeChanged(Date timestamp) {
						// The picked month is stored as yyyy-MM-dd, so refreshRecords and the next
						// picker opening both use it.
						showDate = DateUtil.getFormatDate("yyyy-MM-dd", timestamp);
						monthText.setText(DateUtil.getFormatDate("yyyy年MM月", timestamp));
						refreshRecords();
					}
				});
			}
		});
		refreshRecords();
	}

	@Override
	public void rightButtonClick() {
		Intent intent = new Intent(mContext, WalkTableActivity.class);
		// The table screen gets the same month that is shown here.
		intent.putExtra("showDate", showDate);
		mContext.startActivity(intent);
	}
}
