package com.ralritra.pic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（同一目录下的图片）
 */
public class ImageBucket implements Serializable {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
