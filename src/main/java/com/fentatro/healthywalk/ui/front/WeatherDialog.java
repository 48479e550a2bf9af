/*
 * Shows a weather detail dialog that is built entirely in its constructor from the WeatherInfo
 * returned by WeatherUtil.getTodayWeatherInfo. Today's icon, condition and high and low
 * temperatures are shown, each with its difference from the temp6 values. Three forecast rows use
 * weather2–4 and temp2–4 beside weekdays and dates one to three days ahead. When no info is
 * returned, every view keeps its layout state and only the return button, which dismisses the
 * dialog, is wired.
 */
package com.fentatro.healthywalk.ui.front;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.entity.common.WeatherInfo;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.WeatherUtil;
import com.fentatro.healthywalk.util.widget.MyCirleHead;

import java.util.Date;

/**
 * 天气详情对话框
 */
public class WeatherDialog extends Dialog {
	
	/** 上下文 */
	protected Context mContext;

	// 公共头
	private MyCirleHead a1_head_view;
	private TextView tv_grace;
	private TextView tv_todaychange;
	private TextView tv_todayup;
	private TextView tv_todayupcontrast;
	private TextView tv_todaylow;
	private TextView tv_todaylowcontrast;
	
	// Week
	private TextView tv_week1;
	private TextView tv_date1;
	private TextView tv_diff1;
	private TextView tv_week2;
	private TextView tv_date2;
	private TextView tv_diff2;
	private TextView tv_week3;
	private TextView tv_date3;
	private TextView tv_diff3;

	private TextView tv_weather1;
	private TextView tv_weather2;
	private TextView tv_weather3;

	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private TextView tv_return;

	public WeatherDialog(Context context) {
		super(context, R.style.dialog);
		
		this.mContext = context;
		
		// Window features must be requested before setContentView adds content, so this call has
		// to stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.weather_dialog);

		a1_head_view = (MyCirleHead) findViewById(R.id.a1_head_view);

		tv_grace = (TextView) findViewById(R.id.tv_grace);
		tv_todaychange = (TextView) findViewById(R.id.tv_todaychange);
		tv_todayup = (TextView) findViewById(R.id.tv_todayup);
		tv_todayupcontrast = (TextView) findViewById(R.id.tv_todayupcontrast);
		tv_todaylow = (TextView) findViewById(R.id.tv_todaylow);
		tv_todaylowcontrast = (TextView) findViewById(R.id.tv_todaylowcontrast);
		
		// week
		
		tv_week1 = (TextView) findViewById(R.id.tv_week1);
		tv_date1 = (TextView) findViewById(R.id.tv_date1);
		tv_diff1 = (TextView) findViewById(R.id.tv_diff1);
		tv_week2 = (TextView) findViewById(R.id.tv_week2);
		tv_date2 = (TextView) findViewById(R.id.tv_date2);
		tv_diff2 = (TextView) findViewById(R.id.tv_diff2);
		tv_week3 = (TextView) findViewById(R.id.tv_week3);
		tv_date3 = (TextView) findViewById(R.id.tv_date3);
		tv_diff3 = (TextView) findViewById(R.id.tv_diff3);

		tv_week3 = (TextView) findViewById(R.id.tv_week3);
		tv_date3 = (TextView) findViewById(R.id.tv_date3);
		tv_diff3 = (TextView) findViewById(R.id.tv_diff3);
		
		// weather
		tv_weather1 = (TextView) findViewById(R.id.tv_weather1);
		tv_weather2 = (TextView) findViewById(R.id.tv_weather2);
		tv_weather3 = (TextView) findViewById(R.id.tv_weather3);

		// layout
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);

		// 返回按钮
		tv_return = (TextView) findViewById(R.id.tv_return);

		// weather
		WeatherInfo today = WeatherUtil.getTodayWeatherInfo(mContext);
		// A null result skips all filling, and the dialog shows the layout's defaults.
		if (today != null) {

			// PM2.5 text takes priority over wind1; when both are blank, tv_grace keeps the
			// visibility set in the layout.
			if (!BaseUtil.isSpace(today.getPm25())) {
				tv_grace.setVisibility(View.VISIBLE);
				tv_grace.setText(today.getPm25() + "  PM2.5(" + today.getPm() + ")");
			} else if (!BaseUtil.isSpace(today.getWind1())) {
				tv_grace.setVisibility(View.VISIBLE);
				tv_grace.setText(today.getWind1());
			}
			
			// 天气
			a1_head_view.setImageResource(WeatherUtil.getWeatherIcon(today.getImg1()));
			tv_todaychange.setText("今天  " + today.getWeather1());
			// temp1 holds two values separated by ~ with ℃ units; "25℃~18℃" gives up "25" and low
			// "18", and the first part is always shown as the high.
			String up = today.getTemp1().split("~")[0].replace("℃", "");
			String low = today.getTemp1().split("~")[1].replace("℃", "");

			tv_todayup.setText(up + "°");
			tv_todaylow.setText(low + "°");

			String yesup = today.getTemp6().split("~")[0].replace("℃", "");
			String yeslow = today.getTemp6().split("~")[1].replace("℃", "");

			// Differences are whole degrees from DoNumberUtil.intNullDowith: an up of 25 against a
			// temp6 high of 22 gives 3 and the text 比昨天升高3°, while -2 is negated so the text shows
			// 2.
			int upcontrast = DoNumberUtil.intNullDowith(up) - DoNumberUtil.intNullDowith(yesup);
			int lowcontrast = DoNumberUtil.intNullDowith(low) - DoNumberUtil.intNullDowith(yeslow);
			
			if (upcontrast > 0) {
				tv_todayupcontrast.setText("比昨天升高" + upcontrast + "°");
			} else if (upcontrast < 0) {
				tv_todayupcontrast.setText("比昨天降低" + -upcontrast + "°");
			} else {
				tv_todayupcontrast.setText("和昨天一样");
			}

			if (lowcontrast > 0) {
				tv_todaylowcontrast.setText("比昨天增高" + lowcontrast + "°");
			} else if (lowcontrast < 0) {
				tv_todaylowcontrast.setText("比昨天降低" + -lowcontrast + "°");
			} else {
				tv_todaylowcontrast.setText("和昨天一样");
			}

			// Week
			tv_weather1.setText(today.getWeather2());
			tv_weather2.setText(today.getWeather3());
			tv_weather3.setText(today.getWeather4());

			// "20℃~12℃" becomes "20°/12°".
			tv_diff1.setText(today.getTemp2().replace("~", "/").replace("℃","°"));
			tv_diff2.setText(today.getTemp3().replace("~", "/").replace("℃","°"));
			tv_diff3.setText(today.getTemp4().replace("~", "/").replace("℃","°"));

			// Each date comes from its own new Date(), offset by 1, 2 and 3 days.
			Date one = DateUtil.dateAdd(DateUtil.DAY, 1, new Date());
			Date two = DateUtil.dateAdd(DateUtil.DAY, 2, new Date());
			Date three = DateUtil.dateAdd(DateUtil.DAY, 3, new Date());

			tv_week1.setText(DateUtil.getWeekdayWeek(one));
			tv_week2.setText(DateUtil.getWeekdayWeek(two));
			tv_week3.setText(DateUtil.getWeekdayWeek(three));

			// M/dd prints the month without padding and the day with two digits.
			tv_date1.setText(DateUtil.getFormatDate("M/dd",one));
			tv_date2.setText(DateUtil.getFormatDate("M/dd",two));
			tv_date3.setText(DateUtil.getFormatDate("M/dd",three));

			// 无 or a temperature containing 999 in either of the first two forecasts hides all
			// three rows, not only the affected one.
			if ( today.getWeather2().equals("无") || today.getTemp2().contains("999")
					|| today.getWeather3().equals("无") || today.getTemp3().contains("999") ) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
			}

			// The third forecast hides only its own row; because this check runs after the one
			// above, it can hide more rows but never show them again.
			if ( today.getWeather4().equals("无") || today.getTemp4().contains("999") ) {
				layout3.setVisibility(View.GONE);
			}
		}
		

		// The only listener in the dialog; it closes the dialog with dismiss().
		tv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}
