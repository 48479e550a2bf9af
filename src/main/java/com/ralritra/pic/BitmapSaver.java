package com.ralritra.pic;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片：发布用的压缩副本放在 saveDir 下，文件名 = 原图名 + fileSuffix
 */
public class BitmapSaver {
	public static String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/formats/";
	public static String fileSuffix = ".JPEG";

	/**
	 * 保存到完整路径，目录不存在时创建
	 */
	public static void saveToPath(Bitmap bitmap, String fullPath) {
		File file = new File(fullPath);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void saveWithName(Bitmap bitmap, String name) {
		saveToPath(bitmap, saveDir + name + fileSuffix);
	}

	public static void deleteFile(String fileName) {
		new File(saveDir + fileName).delete();
	}

	public static void clearCache() {
		File[] files = new File(saveDir).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
