// Stand-in for WXImageObject of the old WeChat SDK com.tencent.mm.sdk (not served by any
// registry): the picture to share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject {
	public final Bitmap bitmap;

	public WXImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
