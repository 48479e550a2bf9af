/*
 * Builds a horizontal row of five cells from five name and photo pairs. Each cell has zero width
 * and weight 1, so the five share the row evenly even when some are empty. A null name leaves its
 * cell blank and loads no image. Otherwise a square image is loaded into the cell through the
 * shared ImageLoader with options, followed by the name on one line.
 */
package com.fentatro.healthywalk.ui.rank.praise;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 点赞人一行：最多5个头像加昵称，昵称为null的位置留空
 */
public class PraiseRow extends LinearLayout {
	/**
	 * Each row builds its own options, using page_advice_ty while loading, for an empty URI and on
	 * failure, with memory and disk caching.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.page_advice_ty).showImageForEmptyUri(R.drawable.page_advice_ty).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.page_advice_ty).cacheInMemory(true).cacheOnDisk(true).build();

	public PraiseRow(Context context, String name1, String photo1, String name2, String photo2,
			String name3, String photo3, String name4, String photo4, String name5, String photo5) {
		super(context);
		setOrientation(HORIZONTAL);
		String[] names = { name1, name2, name3, name4, name5 };
		String[] photos = { photo1, photo2, photo3, photo4, photo5 };
		// This converts 48 dp to pixels; at density 2.0 it gives 96.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < 5; i++) {
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// The cell is added before the null check, so a blank slot still takes its share of
			// the width.
			addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			if (names[i] == null) {
				continue;
			}
			ImageView photo = new ImageView(context);
			cell.addView(photo, new LayoutParams(size, size));
			ImageLoader.getInstance().displayImage(photos[i], photo, options);
			TextView name = new TextView(context);
			name.setText(names[i]);
			name.setSingleLine(true);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
	}
}
