/*
 * Builds a list row that shows one or two titled avatar images from the family_item layout. The
 * five-argument constructor chains to the one-argument one, whose init inflates the layout and
 * looks up the four views. Only after that does it load avatars through the shared ImageLoader and
 * set the titles. The second title and avatar are hidden when BaseUtil.isSpace(title2) is true.
 */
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
	/**
	 * page_advice_ty is shown while loading, for an empty URI and on failure; RGB_565 uses half
	 * the bitmap memory of ARGB_8888, and images are cached in memory and on disk.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.page_advice_ty).showImageForEmptyUri(R.drawable.page_advice_ty).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.page_advice_ty).cacheInMemory(true).cacheOnDisk(true).build();
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public Family_Item(Context context) {
		super(context, null);
		this.init();
	}

	public Family_Item(Context context, String title1, String touxiang1,
			String title2, String touxiang2) {
		// Runs init first, so every view field is non-null before the avatars and titles below are
		// applied.
		this(context);

		// Any exception from displayImage is swallowed, so the row still gets its titles and the
		// avatar keeps what the layout gave it.
		try {
			imageLoader.displayImage(touxiang1, tv_touxiang1, options);
		} catch (Exception e) {
		}
		tv_title1.setText(title1);

		if (BaseUtil.isSpace(title2)) {
			// GONE rather than INVISIBLE, so the missing half takes no room in the row; touxiang2
			// is then never loaded.
			tv_title2.setVisibility(View.GONE);
			tv_touxiang2.setVisibility(View.GONE);
		} else {
			try {
				imageLoader.displayImage(touxiang2, tv_touxiang2, options);
			} catch (Exception e) {
			}
			tv_title2.setText(title2);
		}

	}

	private void init() {
		// attachToRoot true makes the inflated layout a child of this view, so the findViewById
		// calls below search inside it.
		LayoutInflater.from(getContext()).inflate(R.layout.family_item, this, true);

		// 获取控件
		tv_touxiang1 = (ImageView) findViewById(R.id.tv_touxiang1);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_touxiang2 = (ImageView) findViewById(R.id.tv_touxiang2);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		
	}

}
