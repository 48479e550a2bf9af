/*
 * Shows the user's credit summary, read from the local credit tables: the current balance, the
 * current month's name, today's credit change and this month's total. Buttons open the credit
 * query and exchange screens. initViews fills these values once and starts a background sync of
 * gifts and hospitals. Each time the screen comes to the front, onResume starts another thread
 * that syncs credits, credit details and gifts, then redraws the balance and today's change.
 * mContext, sysConfig and userSysID come from BaseActivity and are used throughout.
 */
package com.fentatro.healthywalk.ui.integration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrCreditDetailRepository;
import com.fentatro.healthywalk.dao.UsrCreditRepository;
import com.fentatro.healthywalk.exit.CreditSync;
import com.fentatro.healthywalk.exit.GiftSync;
import com.fentatro.healthywalk.exit.HospitalSync;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.LogUtils;

import java.util.Date;

public class SportGiftActivity extends BaseActivity {

	private ImageView queryButton;
	private ImageView exchangeButton;
	private TextView creditsText;
	private TextView monthText;
	private TextView todayCreditText;
	private TextView monthCreditText;

	private UsrCreditRepository creditDao = null;
	private UsrCreditDetailRepository creditDetailDao = null;
	private Thread syncThread = null;
	/**
	 * Maps a two-digit month string from "01" to "12" to its Chinese month name by testing each
	 * value in turn; any other input, such as "1", returns null.
	 */
	public String monthName(String mon){
		String m = null;
		if(mon.equals("01")){
			m = "一月";
		}
		if(mon.equals("02")){
			m = "二月";
		}
		if(mon.equals("03")){
			m = "三月";
		}
		if(mon.equals("04")){
			m = "四月";
		}
		if(mon.equals("05")){
			m = "五月";
		}
		if(mon.equals("06")){
			m = "六月";
		}
		if(mon.equals("07")){
			m = "七月";
		}
		if(mon.equals("08")){
			m = "八月";
		}
		if(mon.equals("09")){
			m = "九月";
		}
		if(mon.equals("10")){
			m = "十月";
		}
		if(mon.equals("11")){
			m = "十一月";
		}
		if(mon.equals("12")){
			m = "十二月";
		}
		
		return m;
		
	}
	
	public void initViews() {

		queryButton = (ImageView) findViewById(R.id.im_query);
		exchangeButton = (ImageView) findViewById(R.id.im_exchange); 
		creditsText = (TextView) findViewById(R.id.tv_credits);
		monthText = (TextView) findViewById(R.id.tv_yuefen);
		monthCreditText = (TextView) findViewById(R.id.tv_month_cerdit);
		todayCreditText = (TextView) findViewById(R.id.tv_todaycerdit);
		creditDao = new UsrCreditRepository(mContext);
		creditDetailDao = new UsrCreditDetailRepository(mContext);
		queryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Measures only how long startActivity takes to return, not how long the new
				// screen takes to load, and logs that time in milliseconds.
				long start = System.currentTimeMillis();
				Intent intent = new Intent(mContext, IntegralQueryActivity.class);
				startActivity(intent);
				long end = System.currentTimeMillis();
				LogUtils.E("im_query--",""+(end-start));
			}
		});
		exchangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, IntegralExActivity.class);
				startActivity(intent);
			}
		});
		UsrCredit crd = creditDao.getCredit(userSysID);
		if(crd != null){
			creditsText.setText("+"+DoNumberUtil.IntToStr(crd.getCredits()));
		}else{
			creditsText.setText("0");
		}
		String month = DateUtil.getFormatDate("MM", new Date());
		monthText.setText("" + monthName(month));
		
		UsrCreditDetail usrCreditDetail = creditDetailDao.getCreditByDate(userSysID, new Date());
		if (usrCreditDetail != null) {
			// Zero and positive values get a plus sign (0 shows as +0, 15 as +15); negative values
			// keep their own minus sign, e.g. -20.
			if (usrCreditDetail.getCredits() >= 0) {
				todayCreditText.setText("+"+DoNumberUtil.IntToStr(usrCreditDetail.getCredits()));
			} else {
				todayCreditText.setText(DoNumberUtil.IntToStr(usrCreditDetail.getCredits()));
			}
		} else {
			todayCreditText.setText("0");
		}
		
		UsrCreditDetail monthCreditDetail = creditDetailDao.getCreditDetailByMonth(userSysID, new Date());
		int monthCredits = monthCreditDetail.getCredits();
		if (monthCredits >= 0){
			monthCreditText.setText("+"+DoNumberUtil.IntToStr(monthCredits));
		} else {
			monthCreditText.setText(DoNumberUtil.IntToStr(monthCredits));
		}
		// The gift and hospital syncs run one after the other on a single background thread;
		// nothing waits for them or redraws the screen when they end.
		final Thread t = new Thread(new Runnable(){

			@Override
			public void run() {
				syncGifts();
				syncHospitals();
			}
			
		});
		t.start();
	}
	
	public void syncGifts() {
		GiftSync sync = new GiftSync(mContext);
		sync.syncGifts(sysConfig);
	}
	
	public void syncHospitals(){
		HospitalSync sync = new HospitalSync(mContext);
		sync.fetchHospitals(sysConfig);
	}
	
	/**
	 * Starts a new credit and gift sync thread each time it runs; the old thread reference is
	 * simply dropped and never stopped.
	 */
	public void runSyncThread(){
		syncThread = null;
		 syncThread = new Thread(new Runnable(){

	    	 @Override
	    	public void run() {
	    		CreditSync sync = new CreditSync(mContext);
	    		sync.syncCredit(sysConfig);
	    		sync.syncCreditDetails(sysConfig);
	    		syncGifts();
	    	}
	    	 
	     });
	     syncThread.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.sport_gift);
		setTitle(R.string.sport_gift);
		setToolBarLeftButton2();
		initViews();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// The syncs run in the background, so the values read below come from the local tables as
		// they were before those syncs finish.
		runSyncThread();
		super.onResume();
		 UsrCredit credit = creditDao.getCredit(userSysID);
		 int userCredits = 0;
			if (credit != null){
				userCredits = credit.getCredits();
				// Here the balance is shown without the plus sign initViews adds, so 120 shows as
				// 120 once the screen has resumed.
				creditsText.setText(userCredits + "");
			} else {
				creditsText.setText("0");
			}
		UsrCreditDetail usrCreditDetail = creditDetailDao.getCreditByDate(userSysID, new Date());
		if (usrCreditDetail != null) {
			if (usrCreditDetail.getCredits() >= 0) {
				todayCreditText.setText("+"+DoNumberUtil.IntToStr(usrCreditDetail.getCredits()));
			} else {
				todayCreditText.setText(DoNumberUtil.IntToStr(usrCreditDetail.getCredits()));
			}
		} else {
			// With no record for today the change shows as a plain 0, without the plus sign a
			// stored zero would get.
			todayCreditText.setText("0");
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		syncThread = null;
	}
	
}
