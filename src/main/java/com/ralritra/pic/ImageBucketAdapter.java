package com.ralritra.pic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表：封面（第一张图）、相册名、张数
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity activity;
	private List<ImageBucket> buckets;

	public ImageBucketAdapter(Activity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
	}

	public int getCount() {
		return buckets.size();
	}

	public Object getItem(int position) {
		return buckets.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = buckets.get(position);
		((TextView) convertView.findViewById(R.id.bucket_name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.bucket_count)).setText(String.valueOf(bucket.imageList.size()));
		ImageView cover = (ImageView) convertView.findViewById(R.id.bucket_image);
		cover.setImageBitmap(TestPicActivity.defaultBitmap);
		if (!bucket.imageList.isEmpty()) {
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).imagePath, cover);
		}
		return convertView;
	}
}
