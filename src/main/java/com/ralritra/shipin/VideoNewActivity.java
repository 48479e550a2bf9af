package com.ralritra.shipin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fentatro.healthywalk.util.LogUtils;
import com.ralritra.util.ToastUtil;
import com.ralritra.webview.PublishCharactor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;

/**
 * 用系统相机录一段视频，上传到跑友圈后返回（跑友圈页面刷新）
 */
public class VideoNewActivity extends Activity {
	private int comeSource = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		comeSource = getIntent().getIntExtra("web_view_come_source", -1);
		LogUtils.E("VideoNewActivity", "FROMENAME:" + getIntent().getStringExtra("FROMENAME") + " mPassOver:" + comeSource);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			finish();
			return;
		}
		File video = new File(getCacheDir(), "video.mp4");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(video);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(getApplicationContext(), "视频读取失败");
			finish();
			return;
		}
		PublishCharactor.post(this, comeSource, "正在上传视频,请等待.......", ServerUrls.getSaveVideoUrl(),
				Collections.singletonList(video), new HashMap<String, String>(), new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
	}
}
