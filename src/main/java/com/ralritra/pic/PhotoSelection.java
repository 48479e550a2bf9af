package com.ralritra.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的共享状态：相册/拍照选中的路径、已解码的缩略图以及已解码的数量（最多6张）
 */
public class PhotoSelection {
	/** 选中的图片路径 */
	public static List<String> selectedPaths = new ArrayList<String>();
	/** 已解码的图片，与 selectedPaths 前 max 项一一对应 */
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/** selectedPaths 中已解码的数量 */
	public static int max = 0;
	/** 相册选完后是否进入发布页面 */
	public static boolean passOver = true;

	/**
	 * 按不超过1000像素的边长缩小解码图片
	 */
	public static Bitmap loadBitmap(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int scale = 1;
		while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		in = new FileInputStream(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}
}
