/*
 * Lets the user trade credits for one of three services. Each of three buttons rereads the user's
 * credit record from the local store. If the balance meets that button's threshold (850, 2000 or
 * 300), it opens a booking screen; otherwise it shows a long toast saying the credits are too few.
 * onActivityCreated sets the context and config before initViews runs, because initViews needs the
 * inflated view and uses the config for the user ID. The credits and totalCredits fields are
 * shared by all three click handlers and hold the values read last.
 */
package com.fentatro.healthywalk.ui.integration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrCreditRepository;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.util.SysConfig;

public class ExchangeMenuFragment extends Fragment {

	private Context context;

	private Button exchange850Button;
	private Button exchange2000Button;
	private Button exchange300Button;
	private SysConfig config;
	private UsrCreditRepository creditDao = null;
	/**
	 * Both stay 0 until a credit record has been found.
	 */
	private int credits;
	private int totalCredits;
	public void initViews() {

		exchange850Button = (Button) getView().findViewById(R.id.b_1);
		exchange2000Button = (Button) getView().findViewById(R.id.b_2);
		exchange300Button = (Button) getView().findViewById(R.id.b_3);
		
		creditDao = new UsrCreditRepository(context);
		refreshCredits();
		
		exchange850Button.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// Rereading before the check counts credits earned or spent since the fragment
				// opened; with 849 credits the 850 button shows the toast.
				refreshCredits();
				if (credits >= 850){
					Intent intent = new Intent(context, IntegralSvActivityRe.class);
					startActivity(intent);
				} else {
					String msg = "兑换需要850积分，您的积分不足！";
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			}
		});
		exchange2000Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshCredits();
				if (credits >= 2000){
					 Intent intent = new Intent(context, IntegralSvActivityRe1.class);
					 startActivity(intent);
				} else {
					String msg = "兑换需要2000积分，您的积分不足！";
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
				
			}
		});
		exchange300Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshCredits();
				if (credits >= 300){
					Intent intent = new Intent(context, IntegralSvActivityRe3.class);
					// This is the only booking screen handed the current balances, as int extras
					// named credits and totalCredits.
					intent.putExtra("credits", credits);
					intent.putExtra("totalCredits", totalCredits);
					startActivity(intent);
				} else {
					String msg = "兑换需要300积分，您的积分不足！";
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
	
	public void refreshCredits(){
		UsrCredit crd = creditDao.getCredit(config.getUserID_()); 
		// When getCredit returns null the fields keep their previous values rather than being
		// reset to 0.
		if (crd != null){
			totalCredits = crd.getTotalCredits();
			credits = crd.getCredits();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		config = SysConfig.getConfig(context);
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container nothing is inflated, so the fragment shows no view.
		if (container == null) {
			return null;
		}
		return inflater
				.inflate(R.layout.integral_exchange_sv, container, false);
	}
}
