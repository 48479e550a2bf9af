package com.ralritra.shipin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.net.MultipartUploader;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;
import com.ralritra.util.ToastUtil;
import com.ralritra.webview.RalritraMainProEnterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 用系统相机录一段视频，上传到跑友圈后返回（跑友圈页面刷新）
 */
public class VideoNewActivity extends Activity {
	private int comeSource = -1;
	private ProgressDialog progressDialog;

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
		progressDialog = ProgressDialog.show(this, "提示", "正在上传视频,请等待.......");
		SysConfig cfg = SysConfig.getConfig(this);
		Map<String, String> values = new HashMap<String, String>();
		values.put("t_userid", cfg.getUserID());
		// 跑友圈（来源3）用企业邀请码，活动页用页面给的邀请码
		values.put("t_invite", comeSource == 3 ? new UsrCacheRepository(this).getCacheValueOrDefault(cfg.getUserID_(), "use_com_invitation", "")
				: cfg.getCustomConfig("config_invite_code", ""));
		MultipartUploader.upload(ServerUrls.getSaveVideoUrl(), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.showToast(getApplicationContext(), "发送失败，请检查网络");
				finish();
			}
		}, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				RalritraMainProEnterActivity.hello = 10;
				finish();
			}
		}, "file", Collections.singletonList(video), values);
	}
}
