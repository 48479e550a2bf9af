/*
 * Shows a gift's image, name and credit cost in a dialog with a delivery form, prefilled from the
 * address saved for the user. The constructor inflates the layout, binds views and the address
 * repository, fills the form and shows the gift, in that order, since each step uses what the one
 * before set up. On submit the four fields are checked, the order is sent through GiftOrder, the
 * address is stored, and the returned code decides the next step. That step is to close quietly,
 * open ExchangeSuccessDialog, or show a message. Closing after an exchange also syncs credit data
 * and refreshes the exchange screen when it is open.
 */
package com.fentatro.healthywalk.ui.integration.exchange;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrAddressRepository;
import com.fentatro.healthywalk.exit.CreditSync;
import com.fentatro.healthywalk.exit.GiftOrder;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.ui.integration.IntegralExActivity;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class ExchangeGiftDialog extends Dialog {
    private ImageView picView;
    private TextView  nameView,creditView;
    private Button submitButton,closeButton;
	private String title,imageUrl,productCode,userName,telephone;
	private int credit,userId;
	private UsrAddressRepository addressDao=null;
    Context context;
    private EditText  nameInput,phoneInput,addressInput,postcodeInput;
    private String userAddress;
    private String zipCode;
    private SysConfig config;
    
    /**
     * The same placeholder drawable stands in while loading, for an empty URL and on failure;
     * images are decoded as RGB_565 and cached both in memory and on disk.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.page_advice_ty)
			.showImageForEmptyUri(R.drawable.page_advice_ty).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.page_advice_ty).cacheInMemory(true)
			.cacheOnDisk(true).build();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ExchangeGiftDialog(Context context,String imageUrl, String title,int credit,int userId, String productCode) 
	{
		// The content view must be set before bindViews, because findViewById only finds views
		// once the layout has been inflated.
		super(context, R.style.dialog);
		setContentView(R.layout.exchange_gift);		
		
		this.title = title;
		this.imageUrl = imageUrl;
		this.credit = credit;
		this.userId = userId;
		this.productCode = productCode;
		this.context = context;
		this.config = SysConfig.getConfig(this.context);
		bindViews();		
		// fillAddress reads through addressDao, which bindViews creates, so it has to run after
		// bindViews.
		fillAddress();
		loadGift();
	}
	private void bindViews() {
		picView = (ImageView) findViewById(R.id.im_clientgift);
		nameView = (TextView) findViewById(R.id.tv_giftname);
		creditView = (TextView) findViewById(R.id.tv_giftneedcredit);
		
		submitButton = (Button) findViewById(R.id.bt_cilentgift);
		closeButton =(Button) findViewById(R.id.bt_close);
		nameInput = (EditText) findViewById(R.id.et_cilentname);
		phoneInput = (EditText) findViewById(R.id.et_clientphone);
		addressInput = (EditText) findViewById(R.id.et_clientadress);
		postcodeInput = (EditText) findViewById(R.id.et_clientcode);
		
		// Created here, before any click can happen, so that fillAddress and the submit handler
		// can both use it.
		addressDao=new UsrAddressRepository(context);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is disabled while the click is handled and enabled again at the end
				// of the handler, on every branch including a failed field check.
				submitButton.setEnabled(false);
				userName = nameInput.getText().toString().trim();
				telephone = phoneInput.getText().toString().trim();
				userAddress = addressInput.getText().toString().trim();
				zipCode = postcodeInput.getText().toString().trim();
				// Fields are checked in the order name, phone, address, postcode; only the first
				// blank one is reported, and then no order is sent and no address saved.
				if (BaseUtil.isSpace(userName)){
					Toast.makeText(context, "请输入您的姓名！", Toast.LENGTH_LONG).show();
				}
            	else if (BaseUtil.isSpace(telephone)){
            		Toast.makeText(context, "请输入您的电话号码！", Toast.LENGTH_LONG).show();
				}
                else if (BaseUtil.isSpace(userAddress)){
                	Toast.makeText(context, "请输入您的地址！", Toast.LENGTH_LONG).show();
				}
                else if (BaseUtil.isSpace(zipCode)){
                	Toast.makeText(context, "请输入您的邮政编码！", Toast.LENGTH_LONG).show();
				}
                else
                {
                	GiftOrder order = new GiftOrder(context);
          			// The returned code is handled below as blank, "1", "2" or "3"; any other
          			// value shows nothing and leaves the dialog open.
          			String returnResult = order.saveGiftOrder(config, userName, userAddress, productCode, telephone, zipCode);
          			
          			// The address is saved once validation passes, whatever the order result,
          			// including "2" and "3". It is keyed by userId: a new row if none exists,
          			// otherwise the existing row is overwritten.
          			UsrAddress currentAddress = addressDao.getAddress(userId);
          			if (currentAddress == null){
          				UsrAddress address = new UsrAddress();
          				address.setUserName(userName);
          				address.setTelephone(telephone);
          				address.setUserAddress(userAddress);
          				address.setZipCode(zipCode);
          				address.setUserSysID(userId);
          				address.setUpdateDateTime(new Date());
          				addressDao.saveAddress(address);
            		}
            		else{
            			currentAddress.setUserName(userName);
	       				currentAddress.setTelephone(telephone);
	       				currentAddress.setUserAddress(userAddress);
	       				currentAddress.setZipCode(zipCode);
	       				currentAddress.setUserSysID(userId);
	       				currentAddress.setUpdateDateTime(new Date());
          				addressDao.updateAddress(currentAddress);
            		}
          			// A blank result closes the form without a success dialog. The exchange screen
          			// refreshes if open, then the credit summary and details are synced.
          			if(BaseUtil.isSpace(returnResult)){
          				ExchangeGiftDialog.this.dismiss();
    					// The exchange screen's static instance is null-checked because it is only
    					// set while that screen exists.
    					if(IntegralExActivity.instance!=null)
    					{
    						IntegralExActivity.instance.refresh();
    					}
    					CreditSync  creditSync = new CreditSync(context);
    					creditSync.syncCredit(config);
    					creditSync.syncCreditDetails(config);
          			}
          			// "1": the exchange went through, show the success dialog
          			else if("1".equals(returnResult)){
          				// Credit is synced before the success dialog opens, and the exchange
          				// screen is refreshed only once that dialog is dismissed.
          				CreditSync  creditSync = new CreditSync(context);
    					creditSync.syncCredit(config);
    					creditSync.syncCreditDetails(config);
    					ExchangeGiftDialog.this.dismiss();
    					final ExchangeSuccessDialog exchangeDialog = new ExchangeSuccessDialog(context, imageUrl, title, credit);
    					exchangeDialog.setCanceledOnTouchOutside(false);
    					exchangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(IntegralExActivity.instance!=null)
								{
									IntegralExActivity.instance.refresh();
								}
							}
						});
    					exchangeDialog.show();
          			}
          			else if("2".equals(returnResult)){
          				// For "2" and "3" the dialog is not dismissed, so the form stays open with
          				// the entered values.
          				Toast.makeText(context, "当前积分小于兑换商品的积分！", Toast.LENGTH_LONG).show();
          			}
          			else if("3".equals(returnResult)){
          				Toast.makeText(context, "当前商品库存为零！", Toast.LENGTH_LONG).show();
          			}
                }
                submitButton.setEnabled(true);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

    /**
     * The int credit is joined to an empty string so setText receives text rather than treating
     * the number as a resource id.
     */
    public void loadGift() {
    		this.imageLoader.displayImage(this.imageUrl, this.picView, this.imageOptions);
            this.nameView.setText(this.title); 
            this.creditView.setText(this.credit + "");
    }
    /**
     * Prefills the form from the address saved under userId, or clears every field when none
     * exists.
     */
    public void fillAddress() {
    	UsrAddress usrAddress=addressDao.getAddress(userId);
    	if(usrAddress!=null){
    		nameInput.setText(usrAddress.getUserName());
    		addressInput.setText(usrAddress.getUserAddress());
    		phoneInput.setText(usrAddress.getTelephone());
    		postcodeInput.setText(usrAddress.getZipCode());
    	}else{
    		nameInput.setText("");
    		addressInput.setText("");
    		phoneInput.setText("");
    		postcodeInput.setText("");
    	}
	
    }
    /**
     * Keeps the soft keyboard hidden when the dialog opens, even though the form starts with
     * editable fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();  
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
	}
}
