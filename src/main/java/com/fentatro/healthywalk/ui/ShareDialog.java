/*
 * This is a panel view, not a dialog. The constructor inflates share_dialog into itself and routes
 * clicks on its four buttons to onClick. The two WeChat buttons call WXShareUtil.wxShare with the
 * same title, subject and bitmap, differing only in the last argument. The Weibo button sends
 * title and subject joined into one text.
 */
package com.fentatro.healthywalk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.WBShareUtil;
import com.fentatro.healthywalk.util.WXShareUtil;

/**
 * 分享面板：由调用方加入 share_layout，提供微信好友、朋友圈、新浪微博；点选或取消后回调 itemSubmit()
 */
public class ShareDialog extends LinearLayout implements View.OnClickListener {

	public interface ShareListener {
		void itemSubmit();
	}

	private Context context;
	private Activity activity;
	private String title;
	private String subject;
	private Bitmap bitmap;
	private ShareListener listener;

	public ShareDialog(Context context, Activity activity, String title, String subject,
			Bitmap bitmap, ShareListener listener) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.title = title;
		this.subject = subject;
		this.bitmap = bitmap;
		this.listener = listener;
		LayoutInflater.from(context).inflate(R.layout.share_dialog, this);
		findViewById(R.id.share_wx_friend).setOnClickListener(this);
		findViewById(R.id.share_wx_circle).setOnClickListener(this);
		findViewById(R.id.share_wb).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wx_friend:
			WXShareUtil.wxShare(context, title, subject, bitmap, "1");
			break;
		case R.id.share_wx_circle:
			WXShareUtil.wxShare(context, title, subject, bitmap, "2");
			break;
		case R.id.share_wb:
			// Weibo gets title, a space, then subject as a single text, with an empty second
			// string.
			WBShareUtil.wbShareT(context, activity, title + " " + subject, "", bitmap);
			break;
		default:
			break;
		}
		// This is reached after every branch, cancel included, so itemSubmit always fires and
		// listener must be non-null.
		listener.itemSubmit();
	}
}
