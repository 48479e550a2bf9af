package com.ralritra.pic;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentatro.healthywalk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片网格，点击选中/取消；连同已选的图片最多6张，超出时向 handler 发 what=0
 */
public class ImageGridAdapter extends BaseAdapter {
	private Activity activity;
	private List<ImageItem> items;
	private Handler handler;
	private SelectionListener selectionListener;
	/** 选中的图片：imageId → 路径 */
	public Map<String, String> selectedMap = new LinkedHashMap<String, String>();

	public interface SelectionListener {
		void onSelectionChanged(int selectedCount);
	}

	public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
	}

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
		}
		final ImageItem item = items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.grid_image);
		image.setImageBitmap(TestPicActivity.defaultBitmap);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, image);
		convertView.findViewById(R.id.grid_selected).setVisibility(selectedMap.containsKey(item.imageId) ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedMap.containsKey(item.imageId)) {
					selectedMap.remove(item.imageId);
				} else if (PhotoSelection.selectedPaths.size() + selectedMap.size() >= 6) {
					handler.sendEmptyMessage(0);
					return;
				} else {
					selectedMap.put(item.imageId, item.imagePath);
				}
				if (selectionListener != null) {
					selectionListener.onSelectionChanged(selectedMap.size());
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
