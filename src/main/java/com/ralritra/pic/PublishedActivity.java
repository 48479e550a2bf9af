/*
 * Builds a post from typed text and pictures and uploads it as one multipart request. Picture
 * paths collect in the static PhotoSelection.selectedPaths, either from the camera result handled
 * in onActivityResult or from the album screen opened through PhotoPopup. PhotoGridAdapter decodes
 * those paths into PhotoSelection.bitmaps on a background thread and saves a copy of each through
 * BitmapSaver. It then posts to a main-thread Handler so the grid redraws, and onRestart repeats
 * this when the screen returns. sendPublish maps the selected paths to those saved copies, picks
 * the URL and form fields by comeSource, and on success clears the shared selection and opens
 * RalritraMainProEnterActivity.
 */
package com.ralritra.pic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentatro.healthywalk.CareApplication;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.net.MultipartUploader;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;
import com.ralritra.shipin.ServerUrls;
import com.ralritra.util.GsonUtil;
import com.ralritra.util.ToastUtil;
import com.ralritra.webview.Marker;
import com.ralritra.webview.RalritraMainProEnterActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表说说的界面
 */
public class PublishedActivity extends Activity {
	private GridView gridView;
	private PhotoGridAdapter adapter;
	private final String tag = getClass().getSimpleName();
	
	private List<Bitmap> bitmapList;
	private List<String> pathList;
	
	private FrameLayout sendLayout;
	private FrameLayout cancelLayout;
	private CareApplication app;
	private EditText contentEdit;
	private TextView topicView;
	private ProgressDialog progressDialog;
	private String fromName = "";
	/**
	 * Read from the intent in onCreate and stays -1 when the intent has no extras; sendPublish
	 * treats 1 and 2 alike, 3 differently, and any other value as unknown.
	 */
	private int comeSource=-1;
	private String userId=null;
	String topic;
	String content;
	/**
	 * Rebuilt from PhotoSelection.selectedPaths on every send, holding the saved-copy path for
	 * each selected picture.
	 */
	List<String> imagePaths = new ArrayList<String>();
	private Marker webViewListener = new Marker() {
	};
	
	private String extraText = "";
	
	
	/**
	 * Bundle.getInt returns 0 for a missing key, so extras without the source key give 0 rather
	 * than keeping -1; both values fall to the unknown branch in sendPublish.
	 */
	private void readComeSource() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null) {
				comeSource = data.getInt("web_view_come_source");		
			}
		}
	}
	
	
	
	 /**
	  * Request code 0 is the one onActivityResult handles. The folder is created here because
	  * onActivityResult writes the camera thumbnail into it; mkdir makes only the last directory
	  * level.
	  */
	 private void takePicture() {
			LogUtils.E("TAKE_PICTURE", "p-"+PhotoSelection.selectedPaths.size()+"");
	        Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
	        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/morgan/");  
	        if(!file.exists()){  
	            file.mkdir();  
	        }
	        	startActivityForResult(getImageByCamera, 0);
	    }
	private void hideKeyboard() {
		InputMethodManager keyboard;
		keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Each call builds a new dialog and replaces the field, which the listeners and the cancel
	 * button later dismiss. It is cancelable, and nothing in this class links closing it to the
	 * upload.
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在发送,请等待.......");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Needs app to be set first, as onCreate does. A display-time key equal to showTime, ignoring
	 * case, hides the topic label; any other value is shown as the topic and is the t_theme sent
	 * for source 3.
	 */
	public void initViews() {
		bitmapList = new ArrayList<Bitmap>();
		pathList = new ArrayList<String>();
		userId=SysConfig.getConfig(this).getUserID();
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		contentEdit = (EditText) findViewById(R.id.published_cotent_et);
		topicView = (TextView) findViewById(R.id.huati_name_tv);
		if (app.getDisplayTimeKey().equalsIgnoreCase("showTime")) {
			topicView.setVisibility(View.GONE);
		} else {
			topicView.setVisibility(View.VISIBLE);
			topicView.setText(app.getDisplayTimeKey());
		}
		adapter = new PhotoGridAdapter(PublishedActivity.this);
		// Starts the decode thread before the grid is attached; its messages reach this adapter
		// through the field assigned just above.
		adapter.refresh();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell after the last picture is the add tile: with two pictures, positions 0
				// and 1 open PhotoActivity with that index as ID and position 2 opens the picture
				// popup. The popup shows itself from its constructor, so no reference is kept.
				if (position == PhotoSelection.bitmaps.size()) {
				new PhotoPopup(PublishedActivity.this, gridView);
				}else{
					Intent intent=new Intent(PublishedActivity.this,PhotoActivity.class);
				 	 intent.putExtra("ID", position);
					 startActivity(intent);
				}
			}
		});
		
		sendLayout = (FrameLayout) findViewById(R.id.lf_fasong);
		sendLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPublish();
			}
		});
		
		cancelLayout = (FrameLayout) findViewById(R.id.lf_quxiao);
		cancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog exists only after a send has started. Leaving here keeps
				// PhotoSelection untouched, so the same pictures reappear next time.
				if (PublishedActivity.this.progressDialog!=null) {
					PublishedActivity.this.progressDialog.dismiss();
				}
				PublishedActivity.this.finish();
			}
		});
	}
	
	
	/**
	 * The send button stays disabled until a listener re-enables it, so a second tap cannot start
	 * another upload while one is pending.
	 */
	public void sendPublish() {
		
				sendLayout.setClickable(false);
			LogUtils.I("morgan", "-------pppp-------------");
			hideKeyboard();
		imagePaths.clear();
		for (int i = 0; i < PhotoSelection.selectedPaths.size(); i++){
			 // Takes the name between the last slash and the last dot and rebuilds the path of the
			 // copy loadImages saved under that name, e.g. /sdcard/DCIM/a.jpg becomes saveDir + a
			 // + fileSuffix. Every selected path needs a dot after its last slash, or substring
			 // throws.
			 String filename = PhotoSelection.selectedPaths.get(i).substring(PhotoSelection.selectedPaths.get(i).lastIndexOf("/") + 1,PhotoSelection.selectedPaths.get(i).lastIndexOf("."));
			 imagePaths.add(BitmapSaver.saveDir+filename+BitmapSaver.fileSuffix);
			 LogUtils.E("hello ", "hello 图片文件地址"+imagePaths.get(i));
		}
		topic=app.getDisplayTimeKey();
		showProgressDialog();
		content = contentEdit.getText().toString();
		List<File> files=new ArrayList<File>();
		// Only copies that exist are attached, so a picture the decode thread has not saved yet is
		// left out without notice.
		for (int i = 0; i < imagePaths.size(); i++) {
		    File f = new File(imagePaths.get(i));
			if(f.exists()){
				files.add(f);
			LogUtils.E("size--",f.length()+"");
			}
		}
		 UsrCacheRepository repos = new UsrCacheRepository(PublishedActivity.this);
         // With no user logged in, userId is empty and the cache is read for user 0.
         String invation =  repos.getCacheValueOrDefault(SysConfig.getConfig(this).getUserID_(), "use_com_invitation","");
         Map<String, String> values =new HashMap<String, String>();
         SysConfig cfg = SysConfig.getConfig(this);
         // Sources 1 and 2 take the invite code from SysConfig, while source 3 uses the invitation
         // read from the user cache above.
         String inviteCode = cfg.getCustomConfig("config_invite_code", "");
         String getCityKey = "config_location_city";
         String getCodeKey = "config_weather_city_code";
         String defaultCode = "101020100";
         String currentCity = cfg.getCustomConfig(getCityKey);
         LogUtils.I("test", "setHome中获取的定位城市： "+currentCity);
         String weatherCode = "";
     	// Both branches read weatherCode the same way, falling back to defaultCode when none is
     	// stored; the else branch also writes the located city back under its own key.
     	if (TextUtils.isEmpty(currentCity)) {
			weatherCode = cfg.getCustomConfig(getCodeKey, defaultCode);
			LogUtils.I("test", "code: "+weatherCode);
		}else{
			cfg.setCustomConfig(getCityKey, currentCity);
			weatherCode = cfg.getCustomConfig(getCodeKey, defaultCode);
			LogUtils.I("test", "定位的城市。。。。");
		}
     	// Sets the default endpoint first; the branches below replace it, and an unknown source
     	// uploads here with an empty field map.
     	ServerUrls.setPostbarUrl(ApiUrls.baseUrl + "RunManager/app/saveAndPostbar",0);
     	
		// Sources 1 and 2 post user, invite, area and content to the group endpoint; source 3
		// posts theme, user, content and cached invitation to the app endpoint.
		if (comeSource == 1 ||comeSource == 2) {
			LogUtils.E("sendPhoto", "t_userid:"+userId+"t_invite:"+inviteCode+"t_area:"+weatherCode+"t_content:"+content);
			   values.put("t_userid", userId);
		     	values.put("t_invite", inviteCode);
		     	values.put("t_area", weatherCode);
		     	values.put("t_content", content);
				ServerUrls.setPostbarUrl(ApiUrls.baseUrl + "RunManager/ydgroup/saveAndPostbar",0);
		}else if (comeSource == 3) {
			values.put("t_theme", topic);
			values.put("t_userid", userId);
			values.put("t_content", content);
			values.put("t_invite", invation);
		    ServerUrls.setPostbarUrl(ApiUrls.baseUrl + "RunManager/app/saveAndPostbar",0);
		}else {
			LogUtils.E("PublishedActivity", "sendPhoto: 没有传递正确的跳转来源码mPassOver："+comeSource);
		}
		// Restores the button and dismisses the dialog but leaves the selection, so the user can
		// retry with the same pictures.
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.E("morgan", "------arg0--fail----"+error.toString());
				//发布失败	
				sendLayout.setClickable(true);
				PublishedActivity.this.progressDialog.dismiss();
				ToastUtil.showToast(getApplicationContext(), "发送失败，请检查网络");
			}
		};
		Response.Listener<String> successListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				sendLayout.setClickable(true);
				//发布后台成功
				LogUtils.I("morgan", "---arg0-success----"+response);
				// Clearing paths and bitmaps and resetting max to 0 together keeps the decode
				// loop's count in step with the lists for the next post.
				PhotoSelection.selectedPaths.clear();
				PhotoSelection.bitmaps.clear();
				PhotoSelection.max=0;
				// The source goes on under the same extra key this screen reads, so the next
				// screen receives the same value.
				Intent intent=new Intent(PublishedActivity.this,RalritraMainProEnterActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("web_view_come_source", comeSource);
				intent.putExtras(bundle);
				RalritraMainProEnterActivity.hello=10;
				startActivity(intent);
				finish();
				PublishedActivity.this.progressDialog.dismiss();
			}
		};
		LogUtils.E("PublishedActivity", "getPic_urll:"+ServerUrls.getPostbarUrl()+"values;"+GsonUtil.toJson(values));
		// Each attached file is sent under the part name file, with values as the text fields; one
		// of the two listeners above runs when the request ends.
		MultipartUploader.upload(ServerUrls.getPostbarUrl(), errorListener, successListener, "file", files,values);
	}

	   /**
	    * Only request code 0, the camera launch from takePicture, is handled; other results are
	    * ignored.
	    */
	   @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	
	        LogUtils.I("onActivityResult","onActivityResult");
	        switch (requestCode) {  
	        case 0:  
	        	// A camera result is kept only while fewer than six paths are selected. The "data"
	        	// extra is the camera's small bitmap, saved under a millisecond timestamp name in
	        	// the folder takePicture creates.
	        	if(PhotoSelection.selectedPaths.size() < 6 ){
	        	if(resultCode == RESULT_OK){  
	        	LogUtils.E("TAKE_PICTURE","drr="+PhotoSelection.selectedPaths.size()+"bmp="+PhotoSelection.bitmaps.size());
	                 String path = Environment.getExternalStorageDirectory() + "/morgan/";  
	                 String name = String.valueOf(System.currentTimeMillis()) + ".jpg";  
	                 String smallpath = path + name; 
	                 // A null intent saves nothing, and the path is added only if the saved file
	                 // exists, so a failed save leaves the selection unchanged.
	                 if(data!=null){
	                 Bitmap bitmap = (Bitmap) data.getExtras().get("data");//获取相机返回的数据，并转换为Bitmap图片格式   
	                 BitmapSaver.saveToPath(bitmap, smallpath);
	                 File bitFile = new File(smallpath);
	                if (bitFile.exists()) { 
	                	LogUtils.E("TAKE_PICTURE", ""+smallpath);
	                
	                 PhotoSelection.selectedPaths.add(smallpath);
	                }
	            }
	          }  
	        }
	          break;  
	        }
	    }
	
	/**
	 * The app field must be set before initViews reads its display-time key. addActivity registers
	 * this screen with the application, the same object whose finishActivities TestPicActivity
	 * calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.E("PublishedActivity", "onCreate执行了");
		setContentView(R.layout.activity_selectimg);
		readComeSource();
		fromName = getIntent().getStringExtra("FROMENAME");
		app = (CareApplication) getApplication();
		app.addActivity(this);
		initViews();
	}
	

	/**
	 * Draws the shared PhotoSelection.bitmaps plus one trailing add tile and holds no picture data
	 * of its own; loadImages fills the list and the handler redraws.
	 */
	@SuppressLint("HandlerLeak")
	public class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedIndex = -1;

		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		public void refresh() {
			loadImages();
		}

		public class ViewHolder {
			public ImageView imageView;
		}
		// 后台线程逐张加载已选图片，每加载一张通知刷新
		public void loadImages() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						LogUtils.E(tag+"TAKE_PICTURE","drr="+PhotoSelection.selectedPaths.size()+"bmp="+PhotoSelection.bitmaps.size()+"Bimp.max="+PhotoSelection.max);
						// PhotoSelection.max counts the selected paths already decoded. The loop
						// works from index max to the end of selectedPaths and stops once the two
						// match. max only advances after a load and save both succeed, a path that
						// cannot be loaded is dropped, and each loaded image posts message 1 so the
						// grid redraws one picture at a time.
						if (PhotoSelection.max == PhotoSelection.selectedPaths.size()) {
							// This final message is sent even when no path was new, so every
							// refresh ends with one redraw.
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								if (PhotoSelection.selectedPaths.size() > PhotoSelection.max) {
									LogUtils.E("" + tag,PhotoSelection.selectedPaths.size()+"--size---");
								String path = PhotoSelection.selectedPaths.get(PhotoSelection.max);
								System.out.println(path);
								Bitmap bm = PhotoSelection.loadBitmap(path);
								// The bitmap list stops at six, but max still advances below, so a
								// seventh path is decoded and saved yet never shown.
								if (PhotoSelection.bitmaps.size() < 6) {
							     	PhotoSelection.bitmaps.add(bm);
								}
								String newStr = path.substring(
										path.lastIndexOf("/") + 1,
										path.lastIndexOf("."));
								// Saving under the bare file name is what lets sendPublish find
								// the copy by that same name.
								BitmapSaver.saveWithName(bm, "" + newStr);
								
								PhotoSelection.max++;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						 } catch (IOException e) {
							e.printStackTrace();
							// The failing path is removed at index max without advancing it, so
							// the next path slides into that index and is tried next.
							PhotoSelection.selectedPaths.remove(PhotoSelection.max);
					 	 }
				 	  }
					}
				}
			}).start();
		}

		/**
		 * One extra cell for the add tile: three pictures give four cells.
		 */
		public int getCount() {
			return PhotoSelection.bitmaps.size() + 1;
		}
		/**
		 * Clicks use the position only, so no item or id is needed.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// With six pictures shown, the add tile lands at position 6 and is hidden, which stops
			// further adding from the grid.
			if (position ==PhotoSelection.bitmaps.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 6) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setImageBitmap(PhotoSelection.bitmaps.get(position));
			}
			return convertView;
		}
		/**
		 * Created with the adapter on the main thread, so handleMessage runs there; the decode
		 * thread sends message 1 instead of touching the adapter, since views must be changed on
		 * the main thread.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Creating an instance shows it at once at the bottom of the given view; a background drawable
	 * together with focusable and outside-touchable lets a touch outside close it.
	 */
	public class PhotoPopup extends PopupWindow {

		public PhotoPopup(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button albumButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			cameraButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					// The camera opens only with fewer than six pictures; the popup closes either
					// way.
					if (PhotoSelection.bitmaps.size()<6) {
					takePicture();
					}
					dismiss();
				}
			});
			albumButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The album screen gets the same source value so it can pass it along.
					Intent intent = new Intent(PublishedActivity.this,TestPicActivity.class);
					intent.putExtra("web_view_come_source", comeSource);
					startActivity(intent);
					dismiss();
				}
			});
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	protected void onDestroy() {
		LogUtils.E("PublishedActivity", "onDestroy执行了");
		super.onDestroy();
	}

	/**
	 * Back finishes the screen and consumes the key; the shared selection is kept.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			LogUtils.E("PublishedActivity", "onKeyDown_mPassOver:"+comeSource);
				finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils.E("PublishedActivity", "onNewIntent执行了");
		super.onNewIntent(intent);
	}


	/**
	 * Runs the decode loop again whenever the screen returns, so paths added to
	 * PhotoSelection.selectedPaths meanwhile are decoded and shown.
	 */
	@Override
	protected void onRestart() {
		adapter.refresh();
		super.onRestart();
	}


	protected void onResume() {
		LogUtils.E("PublishedActivity", "onResume执行了");
		super.onResume();
	}

	protected void onStop() {
		LogUtils.E("PublishedActivity", "onStop执行了");
		super.onStop();
	}

}
