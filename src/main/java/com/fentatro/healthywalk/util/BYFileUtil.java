package com.fentatro.healthywalk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BYFileUtil {

	/**
	 * The whole raw resource as UTF-8 text; "" if it cannot be read.
	 */
	public static String getFileText(Context context, int rawId) {
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// Any failure, such as a missing resource, is caught below and gives "".
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * Downloads url into the app's files directory as photo_<userSysId>.jpg and returns the local
	 * path; "" if the download fails.
	 */
	public static String saveFileFromUrl(Context context, int userSysId, String url) {
		// There is one file per user, so each download overwrites that user's previous photo.
		File file = new File(context.getFilesDir(), "photo_" + userSysId + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			copy(in, out);
			// A malformed url or any read or write error ends in the catch and returns "".
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		} finally {
			// Both streams are closed whatever happened. close ignores null and swallows its own
			// IOException.
			close(in);
			close(out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
