/*
 * Shows a confirmation dialog for a completed exchange with the gift's image, name and credit
 * cost, and one button that dismisses it. The constructor binds the views first, then stores the
 * gift data and draws it, so showGift runs only once both views and fields are set.
 */
package com.fentatro.healthywalk.ui.integration.exchange;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.util.SysConfig;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExchangeSuccessDialog extends Dialog {
    Context context;
    private ImageView picView;
    private TextView  nameView,creditView;
    private int userId, credit;
	private String title,imageUrl;
	private UsrCacheRepository exchangeDao=null;
    private SysConfig config;
    
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.page_advice_ty)
			.showImageForEmptyUri(R.drawable.page_advice_ty).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.page_advice_ty).cacheInMemory(true)
			.cacheOnDisk(true).build();
	public ImageLoader imageLoader = ImageLoader.getInstance();
    private Button closeButton;
    
	public ExchangeSuccessDialog(Context context, String imageUrl, String title, int credit) 
	{
		super(context, R.style.dialog);
		// The layout is set before bindViews so the view lookups there find their targets.
		setContentView(R.layout.exchange_gift_success); 
		this.context = context;
        bindViews();
        
		this.title = title;
		this.imageUrl = imageUrl;
		this.credit = credit;
		showGift();
	}
	private void bindViews() {
		nameView = (TextView) findViewById(R.id.tv_giftname);
		creditView = (TextView) findViewById(R.id.tv_giftneedcredit);
		picView = (ImageView) findViewById(R.id.im_clientgift);
        this.config = SysConfig.getConfig(this.context);
		// The user id is read from the app config rather than passed in by the caller.
		this.userId = config.getUserID_();
  		exchangeDao = new UsrCacheRepository(context);
  		closeButton =(Button) findViewById(R.id.bt_cilentgift);
  		closeButton.setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View arg0) {
  				dismiss();
  			}
  		});
	}

    public void showGift() {
    		this.imageLoader.displayImage(this.imageUrl, this.picView, this.imageOptions);
            this.nameView.setText(this.title); 
            // Joining the credit to an empty string makes it text, so setText does not read the
            // number as a resource id.
            this.creditView.setText(this.credit + "");
    }
        
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Window window = getWindow();  
		// Starts with the keyboard hidden and lets the window resize if the keyboard is shown.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   
	}
}
