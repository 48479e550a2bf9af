/*
 * Shows one person's walking stats, passed in through Intent extras, plus the people who praised
 * them, and can share a screenshot. onCreate runs init, which reads the extras and fills the
 * views, and also stores userID, rankFlag and familyID. getpraisemessage then fetches the praise
 * JSON with those three fields, and _reInitData renders it in rows of five. This order matters:
 * the fetch needs the fields set in init, and rendering needs result. The right toolbar button
 * captures a cropped screenshot once and shows a ShareDialog inside share_layout.
 */
package com.fentatro.healthywalk.ui.family;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.ShareDialog;
import com.fentatro.healthywalk.ui.rank.praise.PraiseRow;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * “我的”，显示个人步数,用户名,总步数,总距离,累计用时,来自朋友圈对你点赞
 * 
 */

public class PersonalInfo extends BaseActivity {
	private ImageView im_photo;
	private TextView tv_nameinfo,tv_distanceinfo,tv_timeinfo,tv_stepsinfo,tv_dateinfo,tv_niceinfo;
	public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Raw praise JSON from getpraisemessage; _reInitData draws nothing when it is empty.
     */
    private String result;
    /**
     * Cached screenshot: it is captured on the first share only, and later shares reuse it.
     */
    private Bitmap bmp1;
    private LinearLayout share_layout;
    /**
     * The same placeholder drawable is shown while loading, for an empty URI and on failure;
     * images are decoded as RGB_565 and cached in memory and on disk.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.page_advice_ty)
    .showImageForEmptyUri(R.drawable.page_advice_ty) 
    .considerExifParams(true)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .imageScaleType(ImageScaleType.EXACTLY)
	.showImageOnFail(R.drawable.page_advice_ty)
	 .cacheInMemory(true)
    .cacheOnDisk(true) 
    .build();
    private String rankFlag;
    private String userID;//点击的人的ID
    /**
     * Filled from the praiseMemo extra and passed to getPraiseMessage as the family argument.
     */
    private String familyID;
    private LinearLayout ly_listIv,l_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.personal_info);
		setTitle(R.string.personal_info);// 个人信息
		setToolBarLeftButton2();
		setToolBarRightButtonByString0(R.string.sharetext);// 分享
		init();
		getpraisemessage();
		_reInitData();
	}

	@Override
	public void rightButtonClick() {
		// Clearing first keeps repeated taps from stacking several dialogs inside the layout.
		share_layout.removeAllViews();
		share_layout.setVisibility(View.VISIBLE);
		if(bmp1==null){
			try {
				View dView = getWindow().getDecorView();
				dView.setDrawingCacheEnabled(true);
				Bitmap bmp = dView.getDrawingCache();
				int width = getWindowManager().getDefaultDisplay().getWidth();
			    int height = getWindowManager().getDefaultDisplay().getHeight();
			    int top=getWindow().findViewById(android.R.id.content).getTop();
			    // The crop offset below the content top scales with screen width, 45 units on a
			    // 320-wide design. E.g. a 720 px width gives w = 45*720/320 = 101 (integer
			    // division), so the crop starts 101 px below the content top and keeps
			    // height-top-w rows.
			    int w=45*width/320;
			    bmp1 = Bitmap.createBitmap(bmp,0,top+w, width, height-top-w);
				// Releases the decor view's drawing cache after the crop has been taken.
				dView.destroyDrawingCache();
				
			} catch (Exception e) {
			}
		}
		share_layout.setVisibility(View.VISIBLE);
		share_layout.addView(new ShareDialog(mContext, this, "悦动人生", "点赞信息", bmp1, new ShareDialog.ShareListener() {
			@Override
			public void itemSubmit() {
				// The dialog's callback empties and hides share_layout, restoring the state before
				// sharing.
				cancelShare();
			}
		}));
	}
private void cancelShare() {
	share_layout.removeAllViews();
	share_layout.setVisibility(View.GONE);
	
}
	
	public void init(){
		tv_nameinfo=(TextView)findViewById(R.id.tv_nameinfo);
		tv_distanceinfo=(TextView)findViewById(R.id.tv_distanceinfo);
		tv_timeinfo=(TextView)findViewById(R.id.tv_timeinfo);
		tv_stepsinfo=(TextView)findViewById(R.id.tv_stepsinfo);
		tv_dateinfo=(TextView)findViewById(R.id.tv_dateinfo);
		tv_niceinfo=(TextView)findViewById(R.id.tv_niceinfo);
		im_photo=(ImageView)findViewById(R.id.im_photo);
		ly_listIv=(LinearLayout)findViewById(R.id.ly_listIv);
		// Each extra is read with get(...).toString(), so a missing key makes get return null and
		// the call throws. Every key read here must be present in the starting Intent.
		String name=getIntent().getExtras().get("name").toString();
		String time=getIntent().getExtras().get("time").toString();
		String headup=getIntent().getExtras().get("photo").toString();//头像
		String steps=getIntent().getExtras().get("steps").toString();//步数
		String distance=getIntent().getExtras().get("distance").toString();//距离
		rankFlag=getIntent().getExtras().get("rankFlag").toString();
		String praisecount=getIntent().getExtras().get("praisecount").toString();
		LogUtil.e("显示"+praisecount);
		// The praiseMemo extra is used as the family ID for the praise query.
		familyID=getIntent().getExtras().get("praiseMemo").toString();
		userID=getIntent().getExtras().get("userID").toString();
		tv_nameinfo.setText(name);
		tv_timeinfo.setText(time);
		tv_stepsinfo.setText(steps);
		// The date line always shows today's date from DateUtil, not a value from the extras.
		tv_dateinfo.setText(DateUtil.getToday());
		tv_distanceinfo.setText(distance);
		tv_niceinfo.setText(praisecount);
		imageLoader.displayImage(headup, im_photo, options);
		
		l_center=(LinearLayout)findViewById(R.id.l_center);
		share_layout=(LinearLayout)findViewById(R.id.share_layout);
		// 按640宽度等比缩放，设计高度为160
		LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) l_center.getLayoutParams();
		// Height scales from a 160-tall block on a 640-wide design, e.g. a 1080 px screen gives
		// 160*1080/640 = 270 px.
		float w=160*((float)sysConfig.getScreenWidth()/640);
		llp2.height=(int) w;
		l_center.setLayoutParams(llp2);
	}
	
	public void getpraisemessage(){
		FamilyService familyService =new FamilyService(mContext);
		// The service returns the JSON string directly, so result is ready when _reInitData runs
		// next in onCreate.
		result=familyService.getPraiseMessage(sysConfig, userID, rankFlag, familyID);
	}
	
	private void _reInitData() {
		if(!BaseUtil.isSpace(result)){
			JSONObject jsonObject;
			try {
				//获取json字符串中的objects
				jsonObject = new JSONObject(result);
				JSONArray jsonArray1 = jsonObject.getJSONArray("list");
				LogUtil.e("得到"+jsonArray1.length());
				//以5个为一组，进行显示
				for(int i=0;i<jsonArray1.length();i+=5){
					//当个数达到5个时
					if((i+4)<jsonArray1.length()){
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						String userName1 = jsonObject1.getString("userName");
						String userphoto1 = jsonObject1.getString("userphoto");
						JSONObject jsonObject2 = jsonArray1.getJSONObject(i+1);
						String userName2 = jsonObject2.getString("userName");
						String userphoto2 = jsonObject2.getString("userphoto");
						JSONObject jsonObject3 = jsonArray1.getJSONObject(i+2);
						String userName3 = jsonObject3.getString("userName");
						String userphoto3 = jsonObject3.getString("userphoto");
						JSONObject jsonObject4 = jsonArray1.getJSONObject(i+3);
						String userName4 = jsonObject4.getString("userName");
						String userphoto4 = jsonObject4.getString("userphoto");
						JSONObject jsonObject5 = jsonArray1.getJSONObject(i+4);
						String userName5 = jsonObject5.getString("userName");
						String userphoto5 = jsonObject5.getString("userphoto");
						PraiseRow f = new PraiseRow(mContext, userName1, userphoto1,userName2, userphoto2,userName3, userphoto3,userName4, userphoto4,userName5,
								userphoto5);
						ly_listIv.addView(f);	
						//当剩余1个时
					}else if(jsonArray1.length()-i==1){
						// One entry left: only the first slot of PraiseRow gets a name and photo,
						// and slots two to five are null.
						LogUtil.e(""+jsonArray1.length()/5);	
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						String userName1 = jsonObject1.getString("userName");
						String userphoto1 = jsonObject1.getString("userphoto");
						PraiseRow f = new PraiseRow(mContext, userName1, userphoto1,null, null,null,
								null, null,null,null,null);
						ly_listIv.addView(f);	
						//当剩余2个时
					}else if(jsonArray1.length()-i==2){
						// Two entries left: slots one and two are filled, and slots three to five
						// are null.
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						String userName1 = jsonObject1.getString("userName");
						String userphoto1 = jsonObject1.getString("userphoto");
						JSONObject jsonObject2 = jsonArray1.getJSONObject(i+1);
						String userName2 = jsonObject2.getString("userName");
						String userphoto2 = jsonObject2.getString("userphoto");
						PraiseRow f = new PraiseRow(mContext, userName1, userphoto1,userName2, userphoto2,null,
								null, null,null,null,null);
						ly_listIv.addView(f);	
						//当剩余3个时
					}else if(jsonArray1.length()-i==3){
						// Three entries left: slots four and five are null.
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						String userName1 = jsonObject1.getString("userName");
						String userphoto1 = jsonObject1.getString("userphoto");
						JSONObject jsonObject2 = jsonArray1.getJSONObject(i+1);
						String userName2 = jsonObject2.getString("userName");
						String userphoto2 = jsonObject2.getString("userphoto");
						JSONObject jsonObject3 = jsonArray1.getJSONObject(i+2);
						String userName3 = jsonObject3.getString("userName");
						String userphoto3 = jsonObject3.getString("userphoto");
						PraiseRow f = new PraiseRow(mContext, userName1, userphoto1,userName2, userphoto2,userName3,
								userphoto3, null,null,null,null);
						ly_listIv.addView(f);	
						//当剩余4个时
					}else if(jsonArray1.length()-i==4){
						// Four entries left, the largest partial case; e.g. 9 entries reach here
						// at i=5, and only slot five is null.
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						String userName1 = jsonObject1.getString("userName");
						String userphoto1 = jsonObject1.getString("userphoto");
						JSONObject jsonObject2 = jsonArray1.getJSONObject(i+1);
						String userName2 = jsonObject2.getString("userName");
						String userphoto2 = jsonObject2.getString("userphoto");
						JSONObject jsonObject3 = jsonArray1.getJSONObject(i+2);
						String userName3 = jsonObject3.getString("userName");
						String userphoto3 = jsonObject3.getString("userphoto");
						JSONObject jsonObject4 = jsonArray1.getJSONObject(i+3);
						String userName4 = jsonObject4.getString("userName");
						String userphoto4 = jsonObject4.getString("userphoto");
						PraiseRow f = new PraiseRow(mContext, userName1, userphoto1,userName2, userphoto2,userName3,
								userphoto3, userName4,userphoto4,null,null);
						ly_listIv.addView(f);	
					}
				}
			} catch (Exception e) {
			}
		
		}
		
		
	}

}
