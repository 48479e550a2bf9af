/*
 * Builds one ranking row for a family member: avatar, name, distance, time, a progress bar of
 * distance against a scale value, and a praise count. The full constructor stores the member's
 * values and then fills the views that init created. The same stored values feed the two click
 * handlers that init registers. Tapping the row opens PersonalInfo with those values as extras,
 * and tapping the praise area calls FamilyService.savePraise, updating the icon and count when it
 * succeeds. isNice() picks the icon from the isNice string, which the praise handler sets to "1"
 * after a successful praise.
 */
package com.fentatro.healthywalk.ui.family.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.ui.family.PersonalInfo;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * <pre>
 * 家庭页面
 * </pre>
 * 
 */
public class Step_Item extends LinearLayout {

	protected TextView tv_info;
	protected TextView tv_title;
	protected ImageView tv_touxiang;
	protected TextView tv_step;
	protected TextView tv_time;
	protected RelativeLayout l_month1;
	protected ProgressBar progressbar;
	/**
	 * Set only by the full constructor; both click handlers use it, to start PersonalInfo and to
	 * build FamilyService.
	 */
	protected Context mContext;
	/**
	 * These member values are kept so the row click can forward them as extras; isNice and
	 * praisecount also change when a praise succeeds.
	 */
	private String name;
	private String time;
	private String photo;
	private String steps;
	private String nice;
	private String date;
	private String distance;
	private LinearLayout ly_nice;
	private ImageView im_nice;
	private TextView tv_nice;
	private RelativeLayout r_layout;
	private int flag;
	private String isNice;
	private String userSysID;
	private String rankFlag;
	private String praiseMemo;
	private int praisecount;

	public DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.page_advice_ty).showImageForEmptyUri(R.drawable.page_advice_ty).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.page_advice_ty).cacheInMemory(true).cacheOnDisk(true).build();
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public Step_Item(Context context) {
		super(context, null);
		this.init();
	}

	public Step_Item(Context context, String info, String name, float bl,
			String distance, String photo, String time, String steps,
			String nice, String date, int flag, String isNice,
			String userSysID, String rankFlag, String praiseMemo,int praisecount) {
		// init runs here first, so every view field exists before the values below are applied.
		this(context);
		this.mContext = context;
		
		this.name = name;
		this.time = time;
		this.photo = photo;
		this.steps = steps;
		this.nice = nice;
		this.date = date;
		this.distance = distance;
		this.flag = flag;
		this.isNice = isNice;
		this.userSysID = userSysID;
		this.rankFlag = rankFlag;
		this.praiseMemo = praiseMemo;
		this.praisecount = praisecount;

		// Flags 1 and 2 hide the praise icon and count; the enclosing ly_nice keeps its click
		// listener.
		if (flag == 1 || flag == 2) {
			im_nice.setVisibility(View.GONE);
			tv_nice.setVisibility(View.GONE);;
		}

		// Needs isNice assigned above, and sets the icon to match the incoming praise state.
		isNice();

		tv_info.setText(info);
		imageLoader.displayImage(photo, tv_touxiang, options);

		tv_title.setText(name);
		// distance is shown exactly as passed, with 公里 appended and no reformatting.
		tv_step.setText(distance + "公里");
		tv_time.setText(time);
		tv_nice.setText(praisecount + "");

		// ProgressBar takes ints, so bl and distance are both scaled by 1000 and truncated to keep
		// three decimals: bl 5 gives max 5000, distance "2.5" gives progress 2500, and the bar is
		// half full.
		progressbar.setMax((int) (bl * 1000));
		progressbar.setProgress((int) (DoNumberUtil.floatNullDowith(distance) * 1000));

		// Only rows whose info is exactly "1" get the white, top-rounded background; other rows
		// keep the layout's background.
		if (info.equals("1")) {
			r_layout.setBackgroundResource(R.drawable.draw_corner_white_top);
		}
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.step_item, this, true);

		// 获取控件
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_touxiang = (ImageView) findViewById(R.id.tv_touxiang);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_step = (TextView) findViewById(R.id.tv_step);
		tv_time = (TextView) findViewById(R.id.tv_time);
		l_month1 = (RelativeLayout) findViewById(R.id.l_month1);
		progressbar = (ProgressBar) findViewById(R.id.progress);
		im_nice = (ImageView) findViewById(R.id.im_nice);
		ly_nice = (LinearLayout) findViewById(R.id.ly_nice);
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		tv_nice = (TextView) findViewById(R.id.tv_nice);

		// Extras are read from the fields at click time, so a praise made earlier in this row is
		// included in the praisecount passed on.
		l_month1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalInfo.class);
				intent.putExtra("name", name);
				intent.putExtra("photo", photo);
				intent.putExtra("time", time);
				intent.putExtra("steps", steps);
				intent.putExtra("date", date);
				intent.putExtra("distance", distance);
				intent.putExtra("nice", nice);
				intent.putExtra("rankFlag", rankFlag);
				intent.putExtra("praisecount", praisecount);
				intent.putExtra("praiseMemo", praiseMemo);
				intent.putExtra("userID", userSysID);
				mContext.startActivity(intent);
			}
		});

		// Praise is sent only while isNice is "0". The icon, count and isNice change only when
		// savePraise returns true; otherwise the view is left unchanged.
		ly_nice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (isNice.equals("0")) {
					FamilyService fm = new FamilyService(mContext);
					if (fm.savePraise(userSysID, rankFlag, praiseMemo)) {
						im_nice.setBackgroundDrawable(getResources().getDrawable(R.drawable.jxtx_jiating_xin02));
						// The count is raised locally from the stored value and is not fetched
						// again.
						praisecount =  praisecount + 1;
						tv_nice.setText(praisecount + "");
						isNice = "1";
					}
				} 

			}
		});
	}
	
	/**
	 * xin03 is shown for "0", the only state in which a praise can still be sent; any other value
	 * shows xin02, the same icon the praise handler sets after success.
	 */
	private void isNice() {
		if (isNice.equals("0")) {
			im_nice.setBackgroundDrawable(getResources().getDrawable(R.drawable.jxtx_jiating_xin03));
		} else {
			im_nice.setBackgroundDrawable(getResources().getDrawable(R.drawable.jxtx_jiating_xin02));
		}
	}
}
