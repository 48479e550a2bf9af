package com.ralritra.shipin;

/**
 * 跑友圈上传地址：图片帖、文字帖、视频
 */
public class ServerUrls {
	private static String postbarHost = "";
	private static String saveVideoHost = "";
	private static String textPostbarHost = "";
	private static String postbarUrl = null;

	public static void setPostbarHost(String host) {
		postbarHost = host;
	}

	public static void setSaveVideoHost(String host) {
		saveVideoHost = host;
	}

	public static void setTextPostbarHost(String host) {
		textPostbarHost = host;
	}

	/**
	 * @param type 帖子类型，0 = 图片帖
	 */
	public static void setPostbarUrl(String url, int type) {
		postbarUrl = url;
	}

	/**
	 * 没有设置过时用跑友圈的图片帖地址
	 */
	public static String getPostbarUrl() {
		return postbarUrl != null ? postbarUrl : "http://" + postbarHost + "/RunManager/app/saveAndPostbar";
	}

	public static String getTextPostbarUrl() {
		return "http://" + textPostbarHost + "/RunManager/app/saveTextPostbar";
	}

	public static String getSaveVideoUrl() {
		return "http://" + saveVideoHost + "/RunManager/app/saveVideo";
	}
}
