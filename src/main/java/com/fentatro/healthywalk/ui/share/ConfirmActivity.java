/*
 * Shows an image, passed in as a Uri under the "data" extra, as a full-screen preview and lets the
 * user accept or reject it. onCreate sets the layout, then initViews binds the views, then
 * loadSharedImage decodes the Uri into the background. initViews must run first because
 * setBackgroundFromUri writes into backgroundLayout. Cancel finishes without setting a result, so
 * the caller sees 0. Confirm finishes with result code 4, which ShareActivity checks before it
 * applies the same image itself.
 */
package com.fentatro.healthywalk.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class ConfirmActivity extends BaseActivity {

	private LinearLayout backgroundLayout;
	private Button cancelButton;
	private Button confirmButton;
	
	/**
	 * Decodes the whole image at full size into the background. If the stream cannot be opened,
	 * the stack trace is printed and null comes back. loadSharedImage ignores the returned bitmap.
	 */
	private Bitmap setBackgroundFromUri(Uri uri) {
		Bitmap sourceImg = null;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			sourceImg = BitmapFactory.decodeStream(in);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(sourceImg);
			backgroundLayout.setBackgroundDrawable(bitmapDrawable);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sourceImg;
	}

	public void initViews() {
		this.backgroundLayout = (LinearLayout) findViewById(R.id.ly_share_backgroud);
		cancelButton = (Button)findViewById(R.id.bt_share_concle);
		confirmButton = (Button)findViewById(R.id.btn_share_confirm);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		confirmButton.setOnClickListener(new ShareLaunchListener());
		
	}
	
	public void loadSharedImage() {
		Intent intent = getIntent();
		Bundle bunble = intent.getExtras();
		// The key "data" must match the extra that ShareActivity.confirmBackground puts.
		Uri uri = (Uri) bunble.get("data");
		setBackgroundFromUri(uri);
	}
	
	class ShareLaunchListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The intent carries no data, because the caller acts only on the result code 4.
			Intent intent = new Intent(mContext, ShareActivity.class);
			setResult(4, intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView2Base(R.layout.share_perview);
		initViews();
		loadSharedImage();
	}

}
