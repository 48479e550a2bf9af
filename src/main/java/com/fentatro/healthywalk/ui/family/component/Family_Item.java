package com.fentatro.healthywalk.ui.family.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.BaseUtil;
import com.d.a.b.a.d;
import com.d.a.b.c_2;
import com.d.a.b.d_2;

/**
 * <pre>
 * 家庭页面
 * </pre>
 * 
 */
public class Family_Item extends LinearLayout {

	protected TextView tv_title1;
	protected TextView tv_title2;
	protected ImageView tv_touxiang1;
	protected ImageView tv_touxiang2;
	public c_2 options = new c_2.a().a(R.drawable.page_advice_ty).b(R.drawable.page_advice_ty).d(true).a(Bitmap.Config.RGB_565).a(d.EXACTLY).c(R.drawable.page_advice_ty).a(true).b(true).a();
	public d_2 imageLoader = d_2.a();

	public Family_Item(Context context) {
		super(context, null);
		this.init();
	}

	/**
	 * Builds one row holding up to two members. When title2 is blank, the second title and avatar
	 * are hidden and touxiang2 is never loaded.
	 */
	public Family_Item(Context context, String title1, String touxiang1,
			String title2, String touxiang2) {
		this(context);
		init();

		// Any exception from the avatar load is swallowed, so a bad image path still lets the
		// title below be set.
		try {
			imageLoader.a(touxiang1, tv_touxiang1, options);
		} catch (Exception e) {
		}
		tv_title1.setText(title1);

		// Only title2 decides whether the second member is shown. A blank touxiang2 with a
		// non-blank title2 still shows the slot.
		if (BaseUtil.isSpace(title2)) {
			tv_title2.setVisibility(View.GONE);
			tv_touxiang2.setVisibility(View.GONE);
		} else {
			try {
				imageLoader.a(touxiang2, tv_touxiang2, options);
			} catch (Exception e) {
			}
			tv_title2.setText(title2);
		}

	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.family_item, this, true);

		// 获取控件
		tv_touxiang1 = (ImageView) findViewById(R.id.tv_touxiang1);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_touxiang2 = (ImageView) findViewById(R.id.tv_touxiang2);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		
	}

}
