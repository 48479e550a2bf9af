/*
 * Lists gifts the user can exchange credits for, filtered by four credit bands picked with
 * buttons: 0–100, 101–500, 501–1000 and 1001–9999. onActivityCreated sets context and config and
 * runs initViews, which finds the views, creates the repositories and reads the credit balance
 * once. It then loads the first band and highlights its button. Each loadGifts call starts a
 * background gift sync, then at once reads the band from the local store, drops items with no
 * stock and lays them out two per row as GiftItemView rows. The balance in userCredit goes to
 * every row and is not reread when a band is picked.
 */
package com.fentatro.healthywalk.ui.integration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.SysGiftRepository;
import com.fentatro.healthywalk.dao.UsrCreditRepository;
import com.fentatro.healthywalk.exit.GiftSync;
import com.fentatro.healthywalk.entity.SysGift;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.ui.integration.goods.GiftItemView;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.SysConfig;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends Fragment {

	private Context context;
	private SysConfig config;
	/**
	 * Read once in initViews; stays 0 when the user has no credit record.
	 */
	private int userCredit;

	private Button creditButtonOne;
	private Button creditButtonTwo;
	private Button creditButtonThree;
	private Button creditButtonFour;
	private LinearLayout giftContainer;
	
	private UsrCreditRepository creditDao = null;
	private SysGiftRepository giftDao = null;
	
	/**
	 * Clears the highlight on all four buttons so the clicked handler can then mark just its own
	 * button yellow.
	 */
	private void resetButtonBackgrounds() {
		creditButtonOne.setBackgroundResource(R.drawable.draw_button_white);
		creditButtonTwo.setBackgroundResource(R.drawable.draw_button_white);
		creditButtonThree.setBackgroundResource(R.drawable.draw_button_white);
		creditButtonFour.setBackgroundResource(R.drawable.draw_button_white);
	}
	
	public void initViews() {
		giftContainer = (LinearLayout) getView().findViewById(R.id.ly_gift);
		creditButtonOne = (Button) getView()
				.findViewById(R.id.bt_credit_one);
		creditButtonTwo = (Button) getView()
				.findViewById(R.id.bt_credit_two);
		creditButtonThree = (Button) getView()
				.findViewById(R.id.bt_credit_three);
		creditButtonFour = (Button) getView()
				.findViewById(R.id.bt_credit_four);
	
		creditDao = new UsrCreditRepository(context);
		giftDao = new SysGiftRepository(context);
		UsrCredit crd = creditDao.getCredit(config.getUserID_()); 
		if (crd != null){
			userCredit = crd.getCredits();
		}
		creditButtonOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The band bounds go straight to getSysGifts; each click rebuilds the list and
				 // then moves the highlight to this button.
				 loadGifts(0, 100);
				 resetButtonBackgrounds();
				 creditButtonOne
						.setBackgroundResource(R.drawable.draw_button_yellow);
			}
		});
		creditButtonTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 loadGifts(101, 500);
				 resetButtonBackgrounds();
				 creditButtonTwo
						.setBackgroundResource(R.drawable.draw_button_yellow);
			}
		});
		creditButtonThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 loadGifts(501, 1000);
				 resetButtonBackgrounds();
				 creditButtonThree
						.setBackgroundResource(R.drawable.draw_button_yellow);
			}
		});
		creditButtonFour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 loadGifts(1001, 9999);
				 resetButtonBackgrounds();
				 creditButtonFour
						.setBackgroundResource(R.drawable.draw_button_yellow);
			}
		});
	}
	
	public void loadGifts(final int min, final int max){
		// The sync runs on its own thread and is not waited for, so the rows built below come from
		// what the local store held before it finished; newly synced gifts show on a later load.
		Thread t = new Thread(new Runnable(){

			@Override
			public void run() {
				syncData();				
			}
			
		});
		t.start();
		List<SysGift> gifts = giftDao.getSysGifts(min, max);
		List<SysGift> inStock = new ArrayList<SysGift>();
		for(SysGift o:gifts){
			// Gifts with stock 0 or below are left out before pairing, so no row holds a sold-out
			// gift.
			if (o.getStock() > 0){
				inStock.add(o);
			}
		}
		
		// Old rows are removed first, so switching bands replaces the list instead of adding to
		// it.
		giftContainer.removeAllViews();
		// each row shows two gifts; an odd last gift gets an empty second slot
		for(int i = 0; i< inStock.size();){			
			// Example: with 5 gifts in stock, i takes 0, 2 and 4. Rows hold gifts 0–1 and 2–3, and
			// at i = 4 the test 5 < 5 fails, so gift 4 is shown alone.
			if (i+1 < inStock.size()){
				SysGift o = inStock.get(i);
				String gift1 = o.getGiftName();
				int credit1 = o.getCredit();
				String url1 = o.getGiftPicture();
				String giftId1 = DoNumberUtil.LonToStr(o.getGiftID());
				
				SysGift o2 = inStock.get(i+1);
				String gift2 = o2.getGiftName();
				int credit2 = o2.getCredit();
				String url2 = o2.getGiftPicture();
				String giftId2 = DoNumberUtil.LonToStr(o2.getGiftID());
				
				GiftItemView giv = new GiftItemView(context, gift1, credit1, url1, gift2, credit2, url2, userCredit, 
						config.getUserID_(), giftId1, giftId2);
				giftContainer.addView(giv);
			} else {
				SysGift o = inStock.get(i);
				String gift1 = o.getGiftName();
				int credit1 = o.getCredit();
				String url1 = o.getGiftPicture();
				String giftId1 = DoNumberUtil.LonToStr(o.getGiftID());
				
				// The unused second slot gets 0 credits and the ID string "0" in place of a gift.
				GiftItemView giv = new GiftItemView(context, gift1, credit1, url1, "", 0, "", userCredit,
						config.getUserID_(), giftId1, "0");
				giftContainer.addView(giv);
			}
			
			
			i = i + 2;
		}
	}
	
  
	/**
	 * Runs on the worker thread started by loadGifts and reads the context and config fields, so
	 * onActivityCreated must have set them first.
	 */
	public void syncData() {
		GiftSync sync = new GiftSync(context);
		sync.syncGifts(config);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		config = SysConfig.getConfig(context);
		initViews();
		// The default band is loaded only after initViews has created the repositories and found
		// the container that loadGifts uses.
		loadGifts(0, 100);
		creditButtonOne.setBackgroundResource(R.drawable.draw_button_yellow);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		return inflater
				.inflate(R.layout.integral_exchange, container, false);
	}
}
