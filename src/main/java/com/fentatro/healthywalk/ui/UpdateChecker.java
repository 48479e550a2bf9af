/*
 * checkUpdate registers a lifecycle follower on the Application, then asks the server for version
 * data on a background thread. A null result or a code other than "100" unregisters the follower
 * and ends silently. On the main thread, a versionCode above the installed one is stored in
 * newVersion and offered at once through showOffer. Otherwise the follower is removed and onLatest
 * is called. While an offer is pending, each resumed Activity becomes context and retries
 * showOffer. showOffer unregisters the follower and clears newVersion, so the offer appears once.
 */
package com.fentatro.healthywalk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

	/**
	 * Each resumed Activity replaces this while the follower is registered, so the dialog and
	 * startActivity use the latest page.
	 */
	private Context context;
	private UpdateListener updateListener;
	/** 比当前新的版本，提示前 */
	private JSONObject newVersion;

	/** 跟随检查期间显示的页面：发起检查的页面（启动页）随即关闭时，提示显示在其后的页面上 */
	private final Application.ActivityLifecycleCallbacks follower = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityResumed(Activity activity) {
			context = activity;
			showOffer();
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		public void onActivityDestroyed(Activity activity) {}
	};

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
		// A main-looper handler makes the version comparison, the dialog and onLatest run on the
		// UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		final Application app = (Application) context.getApplicationContext();
		// The follower is registered before the request starts, so a page resumed during the
		// network call is already tracked.
		app.registerActivityLifecycleCallbacks(follower);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("token", SysConfig.getConfig(context).getToken());
				paramMap.put("from", "android");
				ResultJSONVo resultVO = WebUtil.getResultJSONVoFile("mobctgetversion", paramMap, context, null);
				// On failure no callback fires, so onLatest is not called either.
				if (resultVO == null || !"100".equals(resultVO.getCode())) {
					app.unregisterActivityLifecycleCallbacks(follower);
					return;
				}
				final JSONObject data = resultVO.getData();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A missing versionCode reads as 0 through optInt. For example, server 15
						// against installed 12 stores the data and shows the offer.
						if (data.optInt("versionCode") > AppInfoUtil.getAppVersionCode(context)) {
							newVersion = data;
							showOffer();
							return;
						}
						app.unregisterActivityLifecycleCallbacks(follower);
						if (updateListener != null) {
							updateListener.onLatest();
						}
					}
				});
			}
		}).start();
	}

	/** 有新版本时在 context 上提示；它已关闭时等下一个显示的页面 */
	private void showOffer() {
		// This returns when nothing is pending or when context is a finishing Activity. The
		// follower then stays registered, so the next resumed page retries.
		if (newVersion == null || context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(follower);
		offerDownload(newVersion.optString("versionName"), newVersion.optString("downloadUrl"));
		// Clearing this makes any further showOffer call return at the first check.
		newVersion = null;
	}

	private void offerDownload(String versionName, final String downloadUrl) {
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
