/*
 * Builds one list row holding two gifts side by side, each with an image, name, credit cost and
 * exchange button. The long constructor calls the short one to inflate the row and wire the
 * buttons, then stores both gifts' data and draws them. The right slot is hidden when it has no
 * name, so a row can carry a single gift. On a click the user's credit is reloaded from the local
 * credit store and compared with that gift's cost; then either an ExchangeGiftDialog opens or a
 * message states the credit needed.
 */
package com.fentatro.healthywalk.ui.integration.goods;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrCreditRepository;
import com.fentatro.healthywalk.entity.UsrCredit;
import com.fentatro.healthywalk.ui.integration.exchange.ExchangeGiftDialog;
import com.fentatro.healthywalk.util.BaseUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftItemView extends LinearLayout {
    private Context context;
	private ImageView leftPicView,rightPicView;
	private TextView leftNameView,rightNameView,leftCreditView,rightCreditView;
	private Button leftGiftButton,rightGiftButton;
	private RelativeLayout leftLayout,rightLayout;
	private int userCredit,leftCredit,rightCredit;
	private String leftImageUrl,rightImageUrl,leftName,rightName,leftProductCode,rightProductCode;
	private int userId;
	private UsrCreditRepository creditRepository = null;
   
	/**
	 * One placeholder drawable serves for loading, an empty URL and a failed load.
	 */
	public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gift_moren)
			.showImageForEmptyUri(R.drawable.gift_moren).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.gift_moren).cacheInMemory(true)
			.cacheOnDisk(true).build();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	public GiftItemView(Context context)
    {
        super(context, null);
        // The context is assigned before initViews because initViews passes it to
        // UsrCreditRepository.
        this.context = context;
        initViews();
    }
	
	public GiftItemView(Context context, String name1, int credit1, String logoUrl1, String name2, int credit2, String logoUrl2, int userCredit, int userId, String code1, String code2) 
	{ 
		// Delegating inflates the row and binds all views first, so the fields below can be drawn
		// into them.
		this(context);
		this.context=context;
		this.leftImageUrl = logoUrl1;
		this.leftName = name1;
		this.leftCredit = credit1;
		this.rightCredit = credit2;
		this.rightImageUrl = logoUrl2;
		this.rightName = name2;
		this.userCredit = userCredit;
		this.userId = userId;
		this.leftProductCode = code1;
		this.rightProductCode = code2;
		
		imageLoader.displayImage(leftImageUrl, leftPicView, imageOptions);
		leftNameView.setText(name1);
		leftCreditView.setText(credit1 + "");
		// A blank right name marks a row with one gift; INVISIBLE rather than GONE keeps the
		// slot's space, so the left gift keeps its place.
		if (BaseUtil.isSpace(this.rightName))
		{
			rightPicView.setVisibility(View.INVISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			imageLoader.displayImage(rightImageUrl, rightPicView, imageOptions);
			rightNameView.setText(name2);
			rightCreditView.setText(credit2 + "");
		}
     }

	public void initViews() {
		// Inflates into this view itself, so the findViewById calls below search the inflated row.
		LayoutInflater.from(this.getContext()).inflate(R.layout.goods_item, this, true);
		
		leftPicView = (ImageView) findViewById(R.id.im_goods_pic_left);
		leftNameView = (TextView) findViewById(R.id.tv_goods_name_left);
		leftCreditView = (TextView) findViewById(R.id.tv_goods_cerdit_left);
		rightPicView = (ImageView) findViewById(R.id.im_goods_pic_right);
		rightNameView = (TextView) findViewById(R.id.tv_goods_name_right);
		rightCreditView = (TextView) findViewById(R.id.tv_goods_cerdit_right);
				
		leftGiftButton = (Button) findViewById(R.id.bt_giftleft);
		rightGiftButton = (Button) findViewById(R.id.bt_giftright);
		
		leftLayout = (RelativeLayout) findViewById(R.id.r_left);
		rightLayout = (RelativeLayout) findViewById(R.id.r_right);
		
		creditRepository=new UsrCreditRepository(context);
		
		leftGiftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Credit is re-read on every click instead of relying on the constructor value, so
				// a change stored since the row was built is used.
				getUserCredit();
				// An equal cost is enough: with 500 credit, a 500-credit gift opens the dialog
				// while a 501-credit gift shows the message.
				if (leftCredit <= userCredit)
				{
					// The dialog keys the saved delivery address by userId.
					ExchangeGiftDialog exchangeDialog = new ExchangeGiftDialog(context, leftImageUrl, leftName, leftCredit, userId, leftProductCode);
					exchangeDialog.setCanceledOnTouchOutside(false);
					exchangeDialog.show();
				}
				else
				{
					Toast.makeText(GiftItemView.this.context, "兑换需要" + leftCredit + "积分，您的积分不足！", Toast.LENGTH_LONG).show();
				}
			}
		});
		rightGiftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getUserCredit();
				if (rightCredit <= userCredit)
				{
					// The right gift follows the same path as the left one, with its own cost,
					// name, image and product code.
					ExchangeGiftDialog exchangeDialog = new ExchangeGiftDialog(context, rightImageUrl, rightName, rightCredit, userId, rightProductCode);
					exchangeDialog.setCanceledOnTouchOutside(false);
					exchangeDialog.show();
				}
				else
				{
					Toast.makeText(GiftItemView.this.context, "兑换需要" + rightCredit + "积分，您的积分不足！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * userCredit is overwritten only when the repository returns a record for userId; otherwise
	 * the last known value stays and is used for the check.
	 */
	public void getUserCredit()
	{
		UsrCredit usrCredit = creditRepository.getCredit(userId);
		if (usrCredit != null)
		{
			userCredit = usrCredit.getCredits();
		}
	}
}
