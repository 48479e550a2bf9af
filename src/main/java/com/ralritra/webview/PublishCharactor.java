/*
 * Posts a text-only entry to the running circle and closes the screen on success. It reuses the
 * picture-post layout with the image grid hidden. send() checks the text and builds the form
 * fields, choosing the upload URL from where the screen was opened. The static post() then adds
 * the user id and an invite code, shows a progress dialog and uploads. On failure it shows a toast
 * and runs the caller's Runnable; on success it sets RalritraMainProEnterActivity.hello to 10 and
 * finishes.
 */
package com.ralritra.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.ralritra.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表文字帖（长按拍照按钮进入），发送后返回跑友圈并刷新
 */
public class PublishCharactor extends Activity {
	private EditText contentEdit;
	/**
	 * Made unclickable while a send is in flight and clickable again only when the upload fails.
	 */
	private View sendLayout;
	/**
	 * The application's display-time key; null or "showTime" (any case) means no topic, both for
	 * the label and for the t_theme field.
	 */
	private String topic;
	/**
	 * Comes from the web_view_come_source extra and is -1 when it is absent: 1 and 2 switch the
	 * URL and add t_area, 3 switches the invite code.
	 */
	private int comeSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg);
		comeSource = getIntent().getIntExtra("web_view_come_source", -1);
		LogUtils.E("PublishCharactor", "FROMENAME:" + getIntent().getStringExtra("FROMENAME") + " mPassOver:" + comeSource);
		// The shared layout's picture grid has no use in a text post.
		findViewById(R.id.noScrollgridview).setVisibility(View.GONE);
		topic = ((CareApplication) getApplication()).getDisplayTimeKey();
		TextView topicView = (TextView) findViewById(R.id.huati_name_tv);
		topicView.setText(topic);
		topicView.setVisibility(topic == null || topic.equalsIgnoreCase("showTime") ? View.GONE : View.VISIBLE);
		contentEdit = (EditText) findViewById(R.id.published_cotent_et);
		sendLayout = findViewById(R.id.lf_fasong);
		sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		findViewById(R.id.lf_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void send() {
		String content = contentEdit.getText().toString();
		// The trim is only for the emptiness check, and the untrimmed text is what is sent: "   "
		// is rejected, while " hi " goes out with its spaces.
		if (TextUtils.isEmpty(content.trim())) {
			ToastUtil.showToast(getApplicationContext(), "请输入内容");
			return;
		}
		// Stops a second tap from sending the same post twice; a successful send finishes the
		// activity, so only the error path turns the button back on.
		sendLayout.setClickable(false);
		Map<String, String> values = new HashMap<String, String>();
		values.put("t_content", content);
		if (topic != null && !topic.equalsIgnoreCase("showTime")) {
			values.put("t_theme", topic);
		}
		String url = ServerUrls.getTextPostbarUrl();
		// 活动页（来源 1、2）的帖子同图片帖：带地区，发到活动圈
		if (comeSource == 1 || comeSource == 2) {
			// Without a stored weather city, the code "101020100" is sent.
			values.put("t_area", SysConfig.getConfig(this).getCustomConfig("config_weather_city_code", "101020100"));
			url = ApiUrls.baseUrl + "RunManager/ydgroup/saveAndPostbar";
		}
		// No files are passed, so only the text fields go into the multipart request.
		post(this, comeSource, "正在发送,请等待.......", url, null, values, new Runnable() {
			@Override
			public void run() {
				sendLayout.setClickable(true);
			}
		});
	}

	/**
	 * 发到跑友圈（文字帖与视频）：带上用户和邀请码，成功后返回跑友圈并刷新；失败时提示，再执行 onError
	 */
	public static void post(final Activity activity, int comeSource, String message, String url,
			List<File> files, Map<String, String> values, final Runnable onError) {
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", message);
		SysConfig cfg = SysConfig.getConfig(activity);
		// Writes into the caller's map, so the map passed in gains t_userid and t_invite.
		values.put("t_userid", cfg.getUserID());
		// 跑友圈（来源3）用企业邀请码，活动页用页面给的邀请码
		values.put("t_invite", comeSource == 3 ? new UsrCacheRepository(activity).getCacheValueOrDefault(cfg.getUserID_(), "use_com_invitation", "")
				: cfg.getCustomConfig("config_invite_code", ""));
		MultipartUploader.upload(url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The dialog is dismissed in both callbacks, so it never outlives the request.
				progressDialog.dismiss();
				ToastUtil.showToast(activity.getApplicationContext(), "发送失败，请检查网络");
				onError.run();
			}
		}, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				// Set before finish(), so the value is already in place when the earlier screen
				// comes back.
				RalritraMainProEnterActivity.hello = 10;
				activity.finish();
			}
		}, "file", files, values);
	}
}
