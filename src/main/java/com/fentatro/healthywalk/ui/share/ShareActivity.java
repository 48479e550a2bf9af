/*
 * Builds a card showing today's steps and distance over a chosen background, then captures it as a
 * screenshot and hands it to a share dialog. onCreate binds every view and handler in bindViews,
 * then fills the labels in showTodaySport. Backgrounds arrive through chained activity results. An
 * album pick (request 0) goes to preview (3). A camera shot (1) is cropped in place (2) and then
 * previewed (4). A bundled picture comes back under request 5. A preview result of 4 applies the
 * image. The right toolbar button captures the screen once and caches it in sharedImg until the
 * dialog's itemSubmit clears it.
 */
package com.fentatro.healthywalk.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.entity.UsrSport;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.ShareDialog;
import com.fentatro.healthywalk.util.DateUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class ShareActivity extends BaseActivity {

	/**
	 * Holds the album result between request 0 and the preview's return on request 3, where its
	 * Uri is read again. Being static, it is shared by every instance of this activity.
	 */
	private static Intent pickedIntent = null;
	private TextView stepsLabel;
	private TextView distanceLabel;

	/**
	 * Camera output and crop output both go to this one file at the external storage root. It is
	 * removed after preview request 4, when it is too large, and in onDestroy.
	 */
	File tempPhoto = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	Uri tempPhotoUri = Uri.fromFile(tempPhoto);
	
	private TextView steps1Label;
	private TextView distance1Label;
	private TextView steps2Label;
	private TextView distance2Label;
	private TextView timeLabel;

	// Returns the file's size, creating an empty file when it does not exist
	private static long fileSize(File file) throws IOException {

		// A missing file is created empty and reported as 0.
		return file.exists() ? file.length()
				: file.createNewFile() ? 0 : 0;
	}

	private TextView localPicLabel;
	private LinearLayout bottomBar;
	private LinearLayout shareLayout;
	private LinearLayout logoLayout;
	/**
	 * The cached screenshot. While it is non-null, rightButtonClick reuses it instead of capturing
	 * again.
	 */
	private Bitmap sharedImg = null;

	/**
	 * Created in bindViews and read by showTodaySport, so bindViews must run first.
	 */
	private SportService sportRecords = null;

	/**
	 * The input and EXTRA_OUTPUT are the same Uri, so the cropped 1024×680 JPEG overwrites
	 * temp.jpg. Because "return-data" is false, no bitmap travels back in the Intent. The result
	 * arrives under request code 2.
	 */
	private void startCrop(Uri uri) {

		final Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 1024);
		intent.putExtra("outputY", 680);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, 2);
	}

	/**
	 * Decodes the full image into backgroundLayout, or prints the stack trace and returns null if
	 * opening fails. Callers here ignore the returned bitmap.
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

	/**
	 * 预览选中的背景，ConfirmActivity 确认后以 4 返回到 requestCode
	 */
	private void confirmBackground(Uri uri, int requestCode) {
		// The Uri travels as a Parcelable extra under "data", the key ConfirmActivity reads.
		Intent intent = new Intent(mContext, ConfirmActivity.class);
		intent.putExtra("data", uri);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Called from the dialog's itemSubmit. It empties and hides the share panel and drops the
	 * cached bitmap, so the next right-button tap captures a fresh screen.
	 */
	private void resetScreenshot() {
		shareLayout.removeAllViews();
		shareLayout.setVisibility(View.GONE);
		sharedImg = null;
	}

	public void bindViews() {
		this.stepsLabel = (TextView) findViewById(R.id.tv_share_steps);
		this.distanceLabel = (TextView) findViewById(R.id.tv_share_distance);
		this.steps1Label = (TextView) findViewById(R.id.tv_share_steps1);
		this.distance1Label = (TextView) findViewById(R.id.tv_share_distance1);
		this.steps2Label = (TextView) findViewById(R.id.tv_share_steps2);
		this.distance2Label = (TextView) findViewById(R.id.tv_share_distance2);
		this.timeLabel = (TextView) findViewById(R.id.tv_share_time);
		contentLabel = (TextView) findViewById(R.id.tv_content);
		content1Label = (TextView) findViewById(R.id.tv_content1);
		content2Label = (TextView) findViewById(R.id.tv_content2);
		trendsLayout = (LinearLayout) findViewById(R.id.ly_trends);
		changePicLayout = (LinearLayout) findViewById(R.id.ly_change_pic);
		editButton = (Button) findViewById(R.id.btn_edit);
		confirmLabel = (TextView) findViewById(R.id.tv_confirm);
		contentEdit = (EditText) findViewById(R.id.ed_content);
		changePicButton = (Button) findViewById(R.id.bt_change_pic);
		shootLabel = (TextView)findViewById(R.id.tv_shot);
		backgroundLayout = (LinearLayout)findViewById(R.id.ly_backgroud);
		albumLabel = (TextView)findViewById(R.id.tv_album);
		formatButton = (Button) findViewById(R.id.bt_format);
		formatLayout = (LinearLayout) findViewById(R.id.ly_format);
		formatOneLabel = (TextView) findViewById(R.id.tv_formatone);
		formatTwoLabel = (TextView) findViewById(R.id.tv_formattwo);
		formatThreeLabel = (TextView) findViewById(R.id.tv_formatthree);
		formatHomeLayout = (LinearLayout) findViewById(R.id.ly_format_home);
		formatPanelOne = (LinearLayout) findViewById(R.id.ly_format_home1);
		formatPanelTwo = (LinearLayout) findViewById(R.id.ly_format_home2);
		this.localPicLabel = (TextView) findViewById(R.id.tv_local);
		this.bottomBar = (LinearLayout) findViewById(R.id.l_bottom);
		this.shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		
		this.logoLayout = (LinearLayout) findViewById(R.id.l_logo);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
		// The logo height scales with screen width at 100 px per 640 px. For a 1080-wide screen
		// that is 1080 / 640 × 100 = 168.75, truncated to 168.
		lp.height = (int)(sysConfig.getScreenWidth() / 640.0f * 100);
		logoLayout.setLayoutParams(lp);
		sportRecords = new SportService(mContext);
		
		editButton.setOnClickListener(new View.OnClickListener() {

			// Each toggle keeps its own open state; a panel hidden since by another panel or action
			// counts as closed, so the next tap opens it again.
			int expanded = 0;

			public void onClick(View v) {
				if (1 != expanded || View.VISIBLE != trendsLayout.getVisibility()) {
					// Opening this panel hides the other two, so only the toggled panel remains
					// visible.
					trendsLayout.setVisibility(View.VISIBLE);
					changePicLayout.setVisibility(View.GONE);
					formatLayout.setVisibility(View.GONE);
					expanded = 1;
				} else {
					trendsLayout.setVisibility(View.GONE);
					expanded = 0;
				}
			}
		});
		
		confirmLabel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The trimmed text goes into all three content labels, one per card format, so
				// switching format keeps it. Empty input clears all three.
				String inputContent = contentEdit.getText().toString().trim();
				contentLabel.setText(inputContent);
				content1Label.setText(inputContent);
				content2Label.setText(inputContent);
				trendsLayout.setVisibility(View.GONE);
			}
		});

		changePicButton.setOnClickListener(new View.OnClickListener() {

			int expanded = 0;

			public void onClick(View v) {
				if (1 != expanded || View.VISIBLE != changePicLayout.getVisibility()) {
					changePicLayout.setVisibility(View.VISIBLE);
					trendsLayout.setVisibility(View.GONE);
					formatLayout.setVisibility(View.GONE);
					expanded = 1;
				} else {
					changePicLayout.setVisibility(View.GONE);
					expanded = 0;
				}
			}
		});
		
		shootLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera result comes back on request code 1.
				takePhoto();
				changePicLayout.setVisibility(View.GONE);
			}
			
		});
		
		albumLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picked image comes back on request code 0.
				pickPhoto();
				changePicLayout.setVisibility(View.GONE);
			}
		});
		
		localPicLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LocalPicActivity.class);
				// The result code 1 to 12 names a bundled picture and is handled under request 5.
				startActivityForResult(intent, 5);
				changePicLayout.setVisibility(View.GONE);
			}
		});
		
		formatButton.setOnClickListener(new View.OnClickListener() {

			int expanded = 0;

			public void onClick(View v) {
				if (1 != expanded || View.VISIBLE != formatLayout.getVisibility()) {
					formatLayout.setVisibility(View.VISIBLE);
					trendsLayout.setVisibility(View.GONE);
					changePicLayout.setVisibility(View.GONE);
					expanded = 1;
				} else {
					formatLayout.setVisibility(View.GONE);
					expanded = 0;
				}
			}
		});

		formatOneLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each format label shows exactly one of the three panels. One shows
				// formatPanelOne, two shows formatPanelTwo, and three shows formatHomeLayout.
				formatPanelOne.setVisibility(View.VISIBLE);
				formatHomeLayout.setVisibility(View.GONE);
				formatPanelTwo.setVisibility(View.GONE);
			}
		});

		formatTwoLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				formatPanelTwo.setVisibility(View.VISIBLE);
				formatPanelOne.setVisibility(View.GONE);
				formatHomeLayout.setVisibility(View.GONE);
			}
		});
		
		formatThreeLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				formatHomeLayout.setVisibility(View.VISIBLE);
				formatPanelOne.setVisibility(View.GONE);
				formatPanelTwo.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Returns true when no file exists at the path. It is used to skip cropping when the camera
	 * wrote nothing.
	 */
	public boolean isMissingFile(String url) {
		return !(new File(url).exists());
	}
	
	public void showTodaySport() {
		// Looks up today's record by the "yyyy-MM-dd" date and the inherited userSysID. With no
		// record, the labels keep their layout text and the panels are left as they are.
		String currentDate = DateUtil.getFormatDate("yyyy-MM-dd", new Date());
		UsrSport sport = sportRecords.getSportSteps(userSysID, currentDate);
		if(sport != null) {
			timeLabel.setText(DateUtil.getFormatDate("yyyy.MM.dd", new Date()));
			// The distance is divided by 1000 and shown to two decimals. For example, 1234 becomes
			// 1.234 and displays as "约1.23公里".
			distanceLabel.setText("约" + String.format("%.2f", (float)sport.getDistance()/1000) + "公里");
			distance1Label.setText("约" + String.format("%.2f", (float)sport.getDistance()/1000) + "公里");
			distance2Label.setText("约" + String.format("%.2f", (float)sport.getDistance()/1000) + "公里");
			stepsLabel.setText("走了" + sport.getSteps() + "步");
			steps2Label.setText("走了" + sport.getSteps() + "步");
			steps1Label.setText("走了" + sport.getSteps() + "步");

			// hidden layouts
			trendsLayout.setVisibility(View.GONE);
			changePicLayout.setVisibility(View.GONE);
			formatLayout.setVisibility(View.GONE);
		} 
	}
	
	public void takePhoto() {
		final Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to temp.jpg. The request 1 handler checks only that the
		// file exists, not the result code.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);

		startActivityForResult(intent, 1);
	}
	
	public void pickPhoto() {
		final Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		ShareActivity.this.startActivityForResult(
				intent, 0);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Each request code is one step of a background flow. Results under unlisted codes are
		// ignored.
		switch (requestCode) {
		case 0: {
			// data is null when the picker is left without a choice, so nothing is stored and no
			// preview opens.
			if (null != data) {
				pickedIntent = data;
				confirmBackground(data.getData(), 3);
			}
			break;
		}
		case 1: {

			// The crop runs only if the camera produced temp.jpg. The crop's own result code is
			// never checked.
			if (!isMissingFile(tempPhoto.getPath())) {
				// crop and scale
				startCrop(tempPhotoUri);
			}
			break;
		}
		case 2: {
			if (null != tempPhotoUri) {
				// fileSize creates the file if it is absent and reports 0. A missing crop output
				// therefore still passes the limit and opens the preview.
				final File tempFile = tempPhoto;
				long size = 0;
				try {
					size = fileSize(tempFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Images over 1,500,000 bytes are skipped to limit decode size; the temp file is
				// deleted once the preview returns (request code 4).
				if (size <= 1500000) {
					confirmBackground(tempPhotoUri, 4);
				} else if (tempFile.exists()) {
					tempFile.delete();
				}
			}
			break;
		}
		case 3: {
			// ConfirmActivity's confirm code is 4, and cancel yields 0, which keeps the current
			// background. The Uri is read again from the static pickedIntent.
			if (4 == resultCode) {
				setBackgroundFromUri(pickedIntent.getData());
			}
			break;
		}
		case 4: {
			if (4 == resultCode) {
				setBackgroundFromUri(tempPhotoUri);
			}
			// The file is deleted whether the preview was confirmed or cancelled. By this point a
			// confirmed image has already been decoded into memory.
			tempPhoto.delete();
			break;
		}
		case 5: {

			// Result code n maps to jxtx_share n, mirroring LocalPicActivity. A 0 from leaving
			// without a choice hits default and changes nothing.
			switch (resultCode) {
			case 1:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share01);
				break;
			case 2:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share02);
				break;
			case 3:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share03);
				break;
			case 4:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share04);
				break;
			case 5:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share05);
				break;
			case 6:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share06);
				break;
			case 7:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share07);
				break;
			case 8:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share08);
				break;
			case 9:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share09);
				break;
			case 10:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share10);
				break;
			case 11:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share11);
				break;
			case 12:
				backgroundLayout.setBackgroundResource(R.drawable.jxtx_share12);
				break;
			default:
				break;
			}

			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, and bindViews must run before showTodaySport
		// uses the labels and sportRecords.
		this.setContentView2Base(R.layout.share_home);
		setTitle(R.string.bottombar_text4);
		setToolBarLeftButton2();
		setToolBarRightButtonByString0(R.string.sharetext);
		this.bindViews();

		this.showTodaySport();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any temp.jpg left by capture or crop flows that never reached request 4.
		File tempFile = tempPhoto;
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	@Override
	public void rightButtonClick() {
		// A capture happens only when no screenshot is cached. Otherwise the dialog below reuses
		// the earlier one.
		if (null == sharedImg) {
			try {

				// The bottom bar and panels are hidden so they stay out of the capture. Only the
				// bottom bar is shown again afterwards, on both the success and the exception
				// path.
				this.bottomBar.setVisibility(View.GONE);
				this.formatLayout.setVisibility(View.GONE);
				this.trendsLayout.setVisibility(View.GONE);
				this.changePicLayout.setVisibility(View.GONE);
				View view = getWindow().getDecorView();
				view.setDrawingCacheEnabled(true); // 启用DrawingCache并创建位图
				Bitmap cache = view.getDrawingCache();
				// 去除状态栏
				int bmpWidth = getWindowManager().getDefaultDisplay().getWidth();
				int bmpHeight = getWindowManager().getDefaultDisplay()
						.getHeight();
				int statusBar = getWindow().findViewById(
						android.R.id.content).getTop();
				// The action bar height is estimated as 45/320 of the screen width. On a 1080×1920
				// screen with a 63 px status bar, the bar is 151 px, so the crop starts at y = 214
				// and is 1706 px tall.
				int mActionBarHeight = bmpWidth * 45 / 320;
				sharedImg = Bitmap.createBitmap(cache, 0, statusBar + mActionBarHeight,
						bmpWidth, bmpHeight - statusBar - mActionBarHeight);
				view.destroyDrawingCache();
				this.bottomBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				// The dialog below is still built, with sharedImg still null when the capture
				// failed.
				this.bottomBar.setVisibility(View.VISIBLE);
			}
		}
		
		// The panel is rebuilt on every tap: any earlier dialog is removed, and a new one is
		// pinned to the bottom with resetScreenshot as its submit callback.
		shareLayout.removeAllViews();
		shareLayout.setVisibility(View.VISIBLE);
		shareLayout.setGravity(Gravity.BOTTOM);
		shareLayout.addView(new ShareDialog(mContext, this, "悦动人生", "运动分享",
				sharedImg, new ShareDialog.ShareListener() {

					@Override
					public void itemSubmit() {
						resetScreenshot();
					}

				}));
	}

	/**
	 * These fields are declared here but all bound in bindViews.
	 */
	private LinearLayout trendsLayout;
	private TextView contentLabel;
	private TextView content1Label;
	private TextView content2Label;
	private LinearLayout changePicLayout;

	private Button editButton;
	private TextView confirmLabel;
	private EditText contentEdit;
	private Button changePicButton;
	private TextView shootLabel;
	/**
	 * The single target for all three background sources: album, camera and bundled pictures.
	 */
	private LinearLayout backgroundLayout;
	private TextView albumLabel;

	private Button formatButton;
	private LinearLayout formatLayout;
	private TextView formatOneLabel;
	private TextView formatTwoLabel;
	private TextView formatThreeLabel;
	private LinearLayout formatHomeLayout;
	private LinearLayout formatPanelOne;
	private LinearLayout formatPanelTwo;
}
