package com.fentatro.healthywalk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.util.AppInfoUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新检查：向服务器取最新版本，比当前新则提示下载，否则通知 onLatest()
 */
public class UpdateChecker {
	public interface UpdateListener {
		void onLatest();
	}

	private Context context;
	private UpdateListener updateListener;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public void check() {
		checkUpdate();
	}

	public void checkUpdate() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("token", SysConfig.getConfig(context).getToken());
				paramMap.put("from", "android");
				ResultJSONVo resultVO = WebUtil.getResultJSONVoFile("mobctgetversion", paramMap, context, null);
				if (resultVO == null || !"100".equals(resultVO.getCode())) {
					return;
				}
				final JSONObject data = resultVO.getData();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (data.optInt("versionCode") > AppInfoUtil.getAppVersionCode(context)) {
							offerDownload(data.optString("versionName"), data.optString("downloadUrl"));
						} else if (updateListener != null) {
							updateListener.onLatest();
						}
					}
				});
			}
		}).start();
	}

	private void offerDownload(String versionName, final String downloadUrl) {
		// 发起检查的页面已关闭时不再弹框
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName)
				.setMessage("是否下载新版本？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
