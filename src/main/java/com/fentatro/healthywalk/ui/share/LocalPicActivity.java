/*
 * Offers twelve bundled drawables as background choices and returns the chosen one's position, 1
 * to 12, as the result code. onCreate sets the layout, title and toolbar button, then calls
 * initThumbnails. initThumbnails binds each ImageView, loads its picture through the inherited
 * imageLoader and gives it a click handler that sets the result and finishes. ShareActivity starts
 * this screen with request code 5 and maps result code n back to jxtx_share n. The thumbnail order
 * here and its switch there must therefore stay in step. Leaving without a tap sets no result, so
 * the caller gets 0 and falls into its default branch.
 */
package com.fentatro.healthywalk.ui.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.ui.BaseActivity;

public class LocalPicActivity extends BaseActivity {

	/**
	 * Thumbnail n shows jxtx_share n and returns result code n when tapped.
	 */
	private ImageView thumbnail1;
	private ImageView thumbnail2;
	private ImageView thumbnail3;
	private ImageView thumbnail4;
	private ImageView thumbnail5;
	private ImageView thumbnail6;
	private ImageView thumbnail7;
	private ImageView thumbnail8;
	private ImageView thumbnail9;
	private ImageView thumbnail10;
	private ImageView thumbnail11;
	private ImageView thumbnail12;

	/**
	 * Must run after setContentView2Base, since every findViewById here looks in that layout.
	 */
	public void initThumbnails() {
		thumbnail1 = (ImageView) findViewById(R.id.Im_share01);
		thumbnail2 = (ImageView) findViewById(R.id.Im_share02);
		thumbnail3 = (ImageView) findViewById(R.id.Im_share03);
		thumbnail4 = (ImageView) findViewById(R.id.Im_share04);
		thumbnail5 = (ImageView) findViewById(R.id.Im_share05);
		thumbnail6 = (ImageView) findViewById(R.id.Im_share06);
		thumbnail7 = (ImageView) findViewById(R.id.Im_share07);
		thumbnail8 = (ImageView) findViewById(R.id.Im_share08);
		thumbnail9 = (ImageView) findViewById(R.id.Im_share09);
		thumbnail10 = (ImageView) findViewById(R.id.Im_share10);
		thumbnail11 = (ImageView) findViewById(R.id.Im_share11);
		thumbnail12 = (ImageView) findViewById(R.id.Im_share12);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share01, thumbnail1, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share02, thumbnail2, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share03, thumbnail3, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share04, thumbnail4, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share05, thumbnail5, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share06, thumbnail6, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share07, thumbnail7, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share08, thumbnail8, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share09, thumbnail9, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share10, thumbnail10, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share11, thumbnail11, options);
		imageLoader.displayImage("drawable://" + R.drawable.jxtx_share12, thumbnail12, options);
		// Codes run 1 to 12 in thumbnail order. Code 4 here means the fourth picture, not
		// ConfirmActivity's confirm, because ShareActivity reads it under request code 5.
		thumbnail1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// setResult(int) sends no data Intent, so the chosen picture is identified by the
				// code alone.
				setResult(1);
				finish();
			}
		});
		thumbnail2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(2);
				finish();
			}
		});
		thumbnail3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(3);
				finish();
			}
		});
		thumbnail4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(4);
				finish();
			}
		});
		thumbnail5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(5);
				finish();
			}
		});
		thumbnail6.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(6);
				finish();
			}
		});
		thumbnail7.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(7);
				finish();
			}
		});
		thumbnail8.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(8);
				finish();
			}
		});
		thumbnail9.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(9);
				finish();
			}
		});
		thumbnail10.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(10);
				finish();
			}
		});
		thumbnail11.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(11);
				finish();
			}
		});
		thumbnail12.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(12);
				finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.local_pic);
		setTitle(R.string.bottombar_text4);
		setToolBarLeftButton2();
		// Thumbnails are bound and loaded only after the layout, title and toolbar are set.
		initThumbnails();
	}
}
