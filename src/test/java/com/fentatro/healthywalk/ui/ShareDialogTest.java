/*
 * Checks poster sharing from ShareActivity and ShareDialog with Robolectric in native graphics
 * mode. The first test opens the share panel and taps the chat target. It reads the captured
 * request from WXAPIFactory.lastRequest and checks that the panel has closed. The second test
 * builds a ShareDialog directly and reads WeiboShareSDK.lastRequest.
 */
package com.fentatro.healthywalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.ui.share.ShareActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Sharing the poster: a tap hands the picture to the chosen app and closes the panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogTest {

	/**
	 * The class does not extend TestSupport, so its database reset is called explicitly before
	 * each test.
	 */
	@Before
	public void freshDatabase() throws Exception {
		// this sandbox (native graphics) needs no stand-in: see TestSupport
		TestSupport.freshDatabase();
	}

	@Test
	public void posterGoesToWeChatChatAndPanelCloses() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// base_right opens the share panel.
		share.findViewById(R.id.base_right).performClick();
		LinearLayout panel = (LinearLayout) share.findViewById(R.id.share_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.findViewById(R.id.share_wx_friend).performClick();
		SendMessageToWX.Req req = WXAPIFactory.lastRequest;
		// WXSceneSession sends the share to a chat rather than to another scene.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("运动分享", req.message.description);
		Bitmap poster = req.message.mediaObject.bitmap;
		assertNotNull(poster);
		// A positive width and height show that a poster bitmap was actually produced.
		assertTrue(poster.getWidth() > 0 && poster.getHeight() > 0);
		assertEquals(View.GONE, panel.getVisibility());
		// After the share, the panel is hidden and also emptied of its items.
		assertEquals(0, panel.getChildCount());
	}

	@Test
	public void weiboGetsTextAndPictureWithoutStoredToken() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		final boolean[] closed = {false};
		// The listener's itemSubmit is the closing signal checked at the end of the test.
		new ShareDialog(share, share, "悦动人生", "运动轨迹", bitmap, new ShareDialog.ShareListener() {
			@Override
			public void itemSubmit() {
				closed[0] = true;
			}
		}).findViewById(R.id.share_wb).performClick();
		// The text is the title and the description joined by one space. The picture is the very
		// bitmap passed in, and no stored token is needed.
		assertEquals("悦动人生 运动轨迹", WeiboShareSDK.lastRequest.multiMessage.textObject.text);
		assertSame(bitmap, WeiboShareSDK.lastRequest.multiMessage.imageObject.bitmap);
		assertTrue(closed[0]);
	}
}
