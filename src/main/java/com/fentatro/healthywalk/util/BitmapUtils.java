package com.fentatro.healthywalk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Decodes a drawable resource sampled down by a power of two while it stays at least
	 * reqWidth x reqHeight, to save memory on large images.
	 */
	public static Bitmap compressBitmapFromResourse(Context context, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the size into options and loads no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int sampleSize = 1;
		// e.g. a 4000x3000 image with 1000x750 requested gets a sample size of 4 and decodes at
		// 1000x750. A size of 8 would fall below the request.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
