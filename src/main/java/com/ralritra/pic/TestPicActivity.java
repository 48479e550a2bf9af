/*
 * Lists the image buckets returned by the AlbumHelper singleton in a grid and opens
 * ImageGridActivity with the tapped bucket's image list, the FROMENAME value and the come-source
 * code. onCreate must initialise the helper before readIntent asks it for buckets, and readIntent
 * must run before initViews hands that list to the adapter.
 */
package com.ralritra.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.CareApplication;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.LogUtils;
import com.ralritra.webview.RalritraMainProEnterActivity;

import java.io.Serializable;
import java.util.List;

public class TestPicActivity extends Activity {
	
	GridView gridView;
	List<ImageBucket> buckets;
	AlbumHelper helper;
	ImageBucketAdapter adapter;
	/**
	 * Static, so other classes can read it without this activity; readIntent decodes it from the
	 * add-picture icon each time the screen is created.
	 */
	public static Bitmap defaultBitmap;
	private CareApplication app;
	private LinearLayout titleLeft;
	private TextView titleRight;
	private int comeSource = -1;
	private String fromName = "";
	
	/**
	 * Extras without the source key give 0, since Bundle.getInt defaults to 0; an intent with no
	 * extras leaves -1.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null) {
				comeSource = data.getInt("web_view_come_source");		
			}
		}
		buckets = helper.getBuckets(false);
		defaultBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
	}
	private void initViews() {
		
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(TestPicActivity.this, buckets);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TestPicActivity.this,ImageGridActivity.class);
				// The bucket's list is passed as a Serializable extra, so its runtime type must be
				// serializable.
				intent.putExtra("imagelist", (Serializable) buckets.get(position).imageList);
				intent.putExtra("FROMENAME", fromName);
				intent.putExtra("web_view_come_source", comeSource);
				LogUtils.E("TestPicActivity", "gridView_to_ImageGridActivity+mPassOver:"+comeSource);
				startActivity(intent);
			}
		});
		titleLeft = (LinearLayout) findViewById(R.id.include_title3_left);
		titleLeft.setOnClickListener(clickListener);
		titleRight = (TextView) findViewById(R.id.include_title3_right);
		titleRight.setOnClickListener(clickListener);
	}
	
	/**
	 * Only the left title button acts: it sets hello to 340 and asks the application to finish its
	 * registered activities; the right title shares this listener but matches no branch.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (TestPicActivity.this.titleLeft == v) {
				RalritraMainProEnterActivity.hello=340;
				app.finishActivities();
			}
		}
	};
    public void onBackPressed(){
        super.onBackPressed();
        
    }

	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.E("TestPicActivity", "onCreate执行了");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		
		app = (CareApplication) getApplication();
		app.addActivity(TestPicActivity.this);
		helper = AlbumHelper.getInstance();
		helper.init(getApplicationContext());
		fromName = getIntent().getStringExtra("FROMENAME");
		readIntent();
		initViews();
	}
	
	protected void onDestroy() {
		LogUtils.E("TestPicActivity", "onDestroy执行了");
		super.onDestroy();
	}

	/**
	 * Back finishes only this screen and consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			LogUtils.E("TestPicActivity", "onKeyDown_mPassOver:"+comeSource);
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		LogUtils.E("TestPicActivity", "onResume执行了");
		super.onResume();
	}

	protected void onStop() {
		LogUtils.E("TestPicActivity", "onStop执行了");
		super.onStop();
	}

}
