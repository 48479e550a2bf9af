/*
 * Full-screen pager preview of the images in PhotoSelection that lets the user drop pictures
 * before confirming. onCreate copies PhotoSelection.bitmaps and selectedPaths into this activity's
 * own lists, wraps each bitmap in an ImageView page and opens at the "ID" extra. Deleting works
 * only on the local copies and records the file's base name. Confirming writes the lists and the
 * remaining count back to PhotoSelection and then deletes the recorded files through BitmapSaver,
 * while the exit button discards the changes. Deleting the only remaining picture instead clears
 * the shared selection and BitmapSaver's cache at once.
 */
package com.ralritra.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentatro.healthywalk.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity {
	private ViewPager viewPager;
	public List<Bitmap> bitmaps;
	public List<String> paths;
	/**
	 * Index of the page shown, kept by pageListener and used by the delete button to choose which
	 * bitmap, path and view to drop.
	 */
	private int currentIndex;

	private PhotoPagerAdapter adapter;
	private ArrayList<View> views = null;

	/**
	 * Starts as PhotoSelection.max, drops by one per delete and is written back as the new max on
	 * confirm.
	 */
	public int position;
	RelativeLayout layout;
	public List<String> deletedNames;

	/**
	 * Creating the lists here means they exist before onCreate copies the shared data into them.
	 */
	public PhotoActivity() {
		bitmaps = new ArrayList<Bitmap>();
		paths = new ArrayList<String>();
		deletedNames = new ArrayList<String>();
	}

	class PhotoPagerAdapter extends PagerAdapter {

		private ArrayList<View> views;
		/**
		 * Cached size of views. setViews must be called after the list changes so getCount and the
		 * modulo indexing stay in step.
		 */
		private int count;

		public PhotoPagerAdapter(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		public void setViews(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position % count));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return count;
		}

		// This is called to update current view when called
		// notifyDatasetChanged().
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so a deleted page disappears.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Any exception from addView is swallowed, and the view is still returned as the page
			// key.
			try {
				((ViewPager) container).addView(views.get(position % count), 0);
			} catch (Exception e) {
			}
			return views.get(position % count);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private void addBitmapView(Bitmap bitmap) {
		// The list is created lazily, so with no bitmaps it stays null and the adapter reports
		// zero pages.
		if (views == null) {
			views = new ArrayList<View>();
		}

		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(0xff000000);
		iv.setImageBitmap(bitmap);

		iv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		views.add(iv);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		layout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		layout.setBackgroundColor(0x70000000);

		for (int i = 0; i < PhotoSelection.bitmaps.size(); i++) {
			bitmaps.add(PhotoSelection.bitmaps.get(i));
		}
		for (int i = 0; i < PhotoSelection.selectedPaths.size(); i++) {
			paths.add(PhotoSelection.selectedPaths.get(i));
		}

		position = PhotoSelection.max;

		// 返回按钮
		((Button) findViewById(R.id.photo_bt_exit)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 删除照片按钮
		((Button) findViewById(R.id.photo_bt_del)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (views.size() == 1) {
							PhotoSelection.bitmaps.clear();
							PhotoSelection.selectedPaths.clear();
							PhotoSelection.max = 0;
							BitmapSaver.clearCache();
							finish();
						} else {
							
							// 将删除的照片名称加入到删除图片名的列表中，等待在确定按键监听中删除文件
							String deleted = paths.get(currentIndex).substring(paths.get(currentIndex).lastIndexOf("/") + 1,paths.get(currentIndex).lastIndexOf("."));
							// The name saved just above is the text between the last '/' and the
							// last '.', so "/a/b/17.jpg" gives "17". The bitmap, path and view at
							// currentIndex are then all removed so the three lists keep matching
							// indexes.
							bitmaps.remove(currentIndex);
							paths.remove(currentIndex);
							deletedNames.add(deleted);
							
							
							position--;
							// All pages are detached before the view list shrinks, and then the
							// adapter gets the shorter list and rebuilds.
							viewPager.removeAllViews();
							views.remove(currentIndex);
							adapter.setViews(views);
							adapter.notifyDataSetChanged();

						}
					}
				});
		// 确定按键
		((Button) findViewById(R.id.photo_bt_enter)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PhotoSelection.bitmaps = bitmaps;
						PhotoSelection.selectedPaths = paths;
						PhotoSelection.max = position;

						// 删除文件
						for (int i = 0; i < deletedNames.size(); i++) {
							// Files are removed only here, on confirm, using each recorded name
							// with BitmapSaver.fileSuffix appended.
							BitmapSaver.deleteFile(deletedNames.get(i)+ BitmapSaver.fileSuffix);
						}
						finish();
					}
				});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(pageListener);

		for (int i = 0; i < bitmaps.size(); i++) {
			addBitmapView(bitmaps.get(i));
		}
		adapter = new PhotoPagerAdapter(views);
		viewPager.setAdapter(adapter);

		// Defaults to the first page when no "ID" extra is given.
		int id = getIntent().getIntExtra("ID", 0);
		viewPager.setCurrentItem(id);
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			currentIndex = index;
		}
	};

}
