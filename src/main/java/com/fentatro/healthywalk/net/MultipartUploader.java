package com.fentatro.healthywalk.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MultipartUploader<T> {

    /**
     * 上传表单
     * @param url
     *        上传服务器URL
     * @param errorListener
     *        上传错误监听
     * @param listener
     *        上传成功监听
     * @param files
     *        要上传的文件
     * @param params
     *        表单参数
     * @param partName
     	*        文件对应name
     */
	public static void upload(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, String partName, List<File> files,
			Map<String, String> params) {
		MultipartRequest request = new MultipartRequest(url, errorListener,
				listener, partName, files, params);
		// 50-second timeout, longer than the 30 seconds used for JSON requests, with one retry.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		// Needs VolleyManager.initQueue to have been called earlier.
		VolleyManager.addRequest(request);
	}
}
