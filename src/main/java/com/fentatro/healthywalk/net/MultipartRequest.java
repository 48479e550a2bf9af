package com.fentatro.healthywalk.net;

import android.util.Log;

import com.a.a.j;
import com.a.a.l;
import com.a.a.n;
import com.a.a.s;
import com.a.a.t;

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

/**
 * POST multipart request: files under one part name plus UTF-8 string fields, body built once in
 * the constructor.
 */
public class MultipartRequest extends l { 
	 private MultipartEntity entity = new MultipartEntity();

	 private final n.b<String> listener; 
	 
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
	 public MultipartRequest(String url, n.a errorListener, 
	   n.b<String> listener, String partName, List<File> files, Map<String, String> params) { 
	  super(1, url, errorListener); 
	  this.partName = partName;
	  this.listener = listener; 
	  this.files = files; 
	  this.params = params; 
	  // Built eagerly, so files or params changed after construction are not sent.
	  buildEntity();
	 } 
	 
	 /**
	  * 构建表单
	  */
	 private void buildEntity() {
		if (files != null && files.size() > 0) {
			for (File file : files) {
				FileBody fb = new FileBody(file);
				// Every file shares partName, giving repeated parts with the same name.
				entity.addPart(partName, fb);
			}
			long size = entity.getContentLength();
		}
		try {
	    // A failing encoding is only logged; the entity keeps whatever parts were added before it.
	    if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				entity.addPart(entry.getKey(),
						new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				Log.e("TestVolley", "key:"+entry.getKey()+"value:"+entry.getValue());
			}
		}

		} catch (UnsupportedEncodingException e) {
			t.c("UnsupportedEncodingException");
		}
	} 

	@Override  
	protected n<String> a(j response) { 
		//打印header信息
		if (t.b && response.c != null) {
            for (Map.Entry<String, String> entry : response.c.entrySet()) {
                t.b(entry.getKey() + "=" + entry.getValue());
            }
        }
		String str = null;
		try {
            // Decodes with the charset from the response headers, falling back to the platform
            // default.
            str = new String(response.b, com.a.a.a.e.a(response.c));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.b);
        }
		return n.a(str, com.a.a.a.e.a(response));
	} 
	 
	@Override  
    public void b(s volleyError) {
        super.b(volleyError);
    }    
	
	 @Override 
    protected void b(Object response) { 
       deliverResult((String)response);
    } 

    protected void deliverResult(String response) { 
    	 listener.a(response); 
    } 
    
    @Override  
    public Map<String, String> g() { 
    	t.b("getHeaders");
    	Map<String, String> headers = super.g(); 
    	return headers; 
    } 
    @Override
	protected Map < String, String > l() {
    	Map < String, String > parms = new HashMap < String, String >();
    	// Throws if params is null; the copy is discarded and the parent's params are returned.
    	parms.putAll(params);
		return super.l();
	}
    @Override
	protected String m() {
    	String str = super.m();
		return "UTF-8";
	}
    
	@Override
	public String n() {
		// Content type must come from the entity so it carries the multipart boundary that matches
		// the body.
		Header h = entity.getContentType();
		return  h.getValue();
	}

	@Override
	public byte[] o() {
		// On write failure the partially written bytes are still sent.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		try {
			entity.writeTo(bos);
		} catch (IOException ex) {
			t.c("IOException writing to ByteArrayOutputStream");
		}
		
		return bos.toByteArray();
	} 
}
