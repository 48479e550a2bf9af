/*
 * Puts one picture in the static PhotoSelection, clicks seven more in the album grid, and checks
 * that only six end up picked, with a toast for the refusals. It then checks that the post screen
 * shows the six pictures, hides its add cell, and lets the camera start nothing.
 */
package com.ralritra.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * At most six pictures make a post, counting those picked before.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionLimitTest extends TestSupport {

	@Test
	public void noMoreThanSixPicturesArePicked() throws Exception {
		// PhotoSelection's lists and max are static, so they are reset before the test.
		PhotoSelection.selectedPaths.clear();
		PhotoSelection.bitmaps.clear();
		PhotoSelection.max = 0;
		PhotoSelection.selectedPaths.add(picture("p0.png"));
		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		for (int i = 1; i <= 8; i++) {
			ImageItem item = new ImageItem();
			item.imageId = String.valueOf(i);
			item.imagePath = picture("p" + i + ".png");
			album.add(item);
		}
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
				new Intent().putExtra("imagelist", album).putExtra("web_view_come_source", 3)).setup().get();
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		// One picture picked before plus five clicks reach six, so the sixth and seventh clicks
		// are refused.
		for (int i = 0; i < 7; i++) {
			view.getAdapter().getView(i, null, view).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("最多选择6张图片", ShadowToast.getTextOfLatestToast());
		grid.findViewById(R.id.bt).performClick();
		assertEquals(6, PhotoSelection.selectedPaths.size());

		// the post screen shows the six without an add cell, and its camera takes no seventh
		PublishedActivity publish = Robolectric.buildActivity(PublishedActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
		// Takes away any result request the post screen has already made, so the final null check
		// sees only what the camera click starts.
		shadowOf(publish).getNextStartedActivityForResult();
		// await waits for max to reach 6 before the picture grid is read.
		await(() -> PhotoSelection.max == 6);
		shadowOf(Looper.getMainLooper()).idle();
		GridView pictures = (GridView) publish.findViewById(R.id.noScrollgridview);
		// Six pictures plus one add cell, whose image is hidden.
		assertEquals(7, pictures.getAdapter().getCount());
		assertEquals(View.GONE, pictures.getAdapter().getView(6, null, pictures).findViewById(R.id.item_grida_image).getVisibility());
		pictures.performItemClick(null, 6, 6);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		assertNull(shadowOf(publish).getNextStartedActivityForResult());
	}
}
