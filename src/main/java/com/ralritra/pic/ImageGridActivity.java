/*
 * Shows the ImageItem list from the "imagelist" extra in a grid, and the confirm button appends
 * the adapter's selected paths to PhotoSelection.selectedPaths. onCreate reads the source extra,
 * registers with CareApplication and initializes AlbumHelper. It then reads FROMENAME and the
 * image list, builds the grid, and wires the confirm button and title bar. The adapter reports
 * selection counts through a listener that relabels the confirm button, and it gets the handler so
 * it can trigger the limit toast. When PhotoSelection.passOver is set, confirming also opens
 * PublishedActivity, forwarding FROMENAME and the source value.
 */
package com.ralritra.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.CareApplication;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Grid of the images passed in the "imagelist" extra. "完成" copies the selected paths into
 * PhotoSelection.selectedPaths.
 */
public class ImageGridActivity extends Activity {

	private AlbumHelper imageManager;
	private GridView gridView;
	private Button confirmButton;
	private List<ImageItem> imageList;
	private ImageGridAdapter adapter;
	
	private CareApplication application;
	private String fromName = "";
	private LinearLayout titleLeftView;
	private TextView titleRightView;

	/**
	 * Only message 0 does anything: it shows a toast stating a six-image limit. The adapter
	 * receives this handler in setupGrid.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			case 0:
				Toast.makeText(ImageGridActivity.this, "最多选择6张图片", 400).show();
				break;
			}
		}
	};

	/**
	 * Stays -1 when the intent carries no extras. Bundle.getInt gives 0 when extras exist but lack
	 * the key.
	 */
	private int sourceCome = -1;

	private void readSourceExtra() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				sourceCome = bundle.getInt("web_view_come_source");
			}
		}
	}

	/**
	 * Needs imageList to be set first, because the adapter is built from it.
	 */
	private void setupGrid() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new ImageGridAdapter(ImageGridActivity.this, imageList, handler);
		gridView.setAdapter(adapter);
		adapter.setSelectionListener(new ImageGridAdapter.SelectionListener() {
			@Override
			public void onSelectionChanged(int selectedCount) {
				// Reads the confirmButton field when it fires, so the button must be assigned
				// before any selection change arrives.
				confirmButton.setText("完成(" + selectedCount + ")");
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks only redraw the grid; the selection itself is kept by the adapter.
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		readSourceExtra();
		application = (CareApplication) getApplication();
		application.addActivity(this);
		
		// 初始化图片模块
		imageManager = AlbumHelper.getInstance();
		imageManager.init(ImageGridActivity.this.getApplicationContext());

		fromName = getIntent().getStringExtra("FROMENAME");
		//获取intent中的图片列表并在界面中显示所有图片
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		setupGrid();		
		
		// 找到显示“完成”的Button，添加监听，保存选择了的
		confirmButton = (Button) findViewById(R.id.bt);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				ArrayList<String> list = new ArrayList<String>();
				// Only the map's values are used, and they are the image paths later added to the
				// shared selection.
				Collection<String> c = adapter.selectedMap.values();
				@SuppressWarnings("rawtypes")
				Iterator it = c.iterator();
				for (; it.hasNext();) {
					list.add((String) it.next());
				}

				if (PhotoSelection.passOver) {
					// 当点击“完成”的时候启动本地图片预览。 
					Intent intent = new Intent(ImageGridActivity.this,PublishedActivity.class);
					intent.putExtra("FROMENAME", fromName);
					intent.putExtra("web_view_come_source", sourceCome);
					
                    LogUtils.E("ImageGridActivity", "bt_to_ImageGridActivity+mPassOver:"+sourceCome);
					
					ImageGridActivity.this.startActivity(intent);
				}
				// Appending stops once the shared list holds six. With four already there and
				// three selected, only the first two are added.
				for (int i = 0; i < list.size(); i++) {
					if (PhotoSelection.selectedPaths.size() < 6) {
						PhotoSelection.selectedPaths.add(list.get(i));
					}
				}
			}
		});
		titleLeftView = (LinearLayout) findViewById(R.id.include_title3_left);
		titleRightView = (TextView) findViewById(R.id.include_title3_right);
		titleLeftView.setOnClickListener(clickListener);
		titleRightView.setOnClickListener(clickListener);
	}
	
	/**
	 * The left title area closes the activities tracked by CareApplication; the right one only
	 * writes a log line.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == titleLeftView) {
				application.finishActivities();
			} else if (v == titleRightView) {
                Log.v("gavin", "0000");
			}
		}
	};

}
