/*
 * A Volley POST request whose body is a multipart form, built once in the constructor. Each file
 * becomes a part under the shared partName, and each param becomes a UTF-8 text part. getBody
 * serialises that entity, and getBodyContentType reports its matching content type.
 * parseNetworkResponse decodes the reply into a String, which deliverResponse hands to the success
 * listener.
 */
package com.fentatro.healthywalk.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request { 
	 /**
	  * buildEntity fills this, and getBody writes it out whole each time it is called.
	  */
	 private MultipartEntity entity = new MultipartEntity();

	 private final Response.Listener<String> listener; 
	 
	 private Map<String, String> params; 	

	 private List<File> files;
	 
	 private String partName;

	 /**
	  * 构造函数
	  * @param url
	  *        上传服务端的URL
	  * @param errorListener
	  *        服务返回错误监听
	  * @param listener
	  *        成功响应监听
	  * @param partName
	  *        
	  * @param files
	  *        要上传的文件
	  * @param params
	  *        要上传的表单参数
	  */
	 public MultipartRequest(String url, Response.ErrorListener errorListener, 
	   Response.Listener<String> listener, String partName, List<File> files, Map<String, String> params) { 
	  super(Request.Method.POST, url, errorListener); 
	  this.partName = partName;
	  this.listener = listener; 
	  this.files = files; 
	  this.params = params; 
	  // This must come after the fields are set, because buildEntity reads partName, files and
	  // params.
	  buildEntity();
	 } 
	 
	 /**
	  * 构建表单
	  */
	 private void buildEntity() {
		// Every file goes under the same partName, so several files travel as repeated parts of
		// one field. A null or empty list adds no file parts.
		if (files != null && files.size() > 0) {
			for (File file : files) {
				FileBody fb = new FileBody(file);
				entity.addPart(partName, fb);
			}
			long size = entity.getContentLength();
		}
		try {
	    // Text values are UTF-8 encoded, and a null or empty map adds no text parts.
	    if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				entity.addPart(entry.getKey(),
						new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				Log.e("TestVolley", "key:"+entry.getKey()+"value:"+entry.getValue());
			}
		}

		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
	} 

	@Override  
	protected Response<String> parseNetworkResponse(NetworkResponse response) { 
		//打印header信息
		if (VolleyLog.DEBUG && response.headers != null) {
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                VolleyLog.d(entry.getKey() + "=" + entry.getValue());
            }
        }
		String str = null;
		try {
            // Decodes with the charset named in the response headers. If that charset is
            // unsupported, it falls back to the platform default.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.data);
        }
		// The cache entry comes from the response headers.
		return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
	} 
	 
	@Override  
    public void deliverError(VolleyError volleyError) {
        super.deliverError(volleyError);
    }    
	
	 @Override 
    protected void deliverResponse(Object response) { 
       // parseNetworkResponse produces a String, so the cast holds for responses parsed here.
       deliverResult((String)response);
    } 

    protected void deliverResult(String response) { 
    	 listener.onResponse(response); 
    } 
    
    @Override  
    public Map<String, String> getHeaders() throws AuthFailureError { 
    	VolleyLog.d("getHeaders");
    	Map<String, String> headers = super.getHeaders(); 
    	return headers; 
    } 
    @Override
	protected Map < String, String > getParams() throws AuthFailureError {
    	Map < String, String > parms = new HashMap < String, String >();
    	parms.putAll(params);
		return super.getParams();
	}
    @Override
	protected String getParamsEncoding() {
    	String str = super.getParamsEncoding();
		return "UTF-8";
	}
    
	@Override
	public String getBodyContentType() {
		// The entity's content type includes the multipart boundary, which lets the server split
		// the bytes produced by getBody.
		Header h = entity.getContentType();
		return  h.getValue();
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		try {
			// The whole body, every file included, is buffered in memory before Volley sends it.
			// On IOException, whatever was written before the failure is returned.
			entity.writeTo(bos);
		} catch (IOException ex) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		
		return bos.toByteArray();
	} 
}
