/*
 * Volley POST request that sends files and string fields as a multipart body and hands the
 * response text to a string listener. The constructor stores its inputs and builds all body parts
 * at once. Changing the list or the map after construction therefore does not change the parts.
 * When Volley sends the request it calls getBodyContentType and getBody, and both read that same
 * entity, so the boundary in the header matches the written bytes. On the way back,
 * parseNetworkResponse decodes the bytes with the charset from the response headers, and
 * deliverResponse passes the string to the listener.
 */
package com.ralritra;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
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
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request {

    /**
     * There is one entity per request, filled once in the constructor. Its boundary is shared by
     * the content type and the body.
     */
    private MultipartEntity multipartEntity = new MultipartEntity();

    private final Response.Listener<String> listener;
    private Map<String, String> stringParams;
    private List<File> files;
    private String fileFieldName;


    /**
     * 多文件上传
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, String fileFieldName, List<File> files,
                            Map<String,String> stringParams) {
        super(Method.POST, url, errorListener);
        this.fileFieldName = fileFieldName;
        this.listener = listener;
        this.files = files;
        this.stringParams = stringParams;
        // This must run after the fields above are assigned, because it reads files, fileFieldName
        // and stringParams.
        buildMultipartBody();
    }

    private void buildMultipartBody() {

        // Every file is added under the same field name, so two files give two parts that are both
        // named fileFieldName. A null or empty list adds no file parts.
        if(files != null && files.size() > 0){
            for(File file:files){
                FileBody fileBody = new FileBody(file);
                multipartEntity.addPart(fileFieldName, fileBody);
            }
            multipartEntity.getContentLength();
        }
        try {
            if (stringParams != null && stringParams.size() > 0) {
                Set<Map.Entry<String, String>> set = stringParams.entrySet();
                for (Map.Entry<String, String> item : set) {
                    // Text values are always encoded as UTF-8. A null or empty map adds no text
                    // parts.
                    multipartEntity.addPart(item.getKey(),
                            new StringBody(item.getValue(), Charset.forName("UTF-8")));
                    Log.e("TestVolley","key:" + item.getKey() + "value:" + item.getValue());
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If a StringBody cannot be built, the remaining fields are skipped, but the file
            // parts already added stay in the body.
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        /*
         * 打印返回header信息
         */
        if (VolleyLog.DEBUG) {
            if (response.headers != null) {
                for (Map.Entry<String, String> item : response.headers
                        .entrySet()) {
                    VolleyLog.d(item.getKey() + "=" + item.getValue());
                }
            }
        }

        String parsed;
        try {
            // Uses the charset named in the response headers, or Volley's default charset when
            // none is named. If that name is not supported, the platform default charset is used
            // instead.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        // The cache entry is derived from the response headers, so Volley can store and reuse the
        // parsed string.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only ever produces a String result.
        notifyListener((String) response);
    }

    protected void notifyListener(String response){
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        return super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> p = new HashMap<>();
        p.putAll(stringParams);
        return super.getParams();
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public String getBodyContentType() {
        // Returns the multipart content type including its boundary, which must match the boundary
        // that getBody writes.
        return multipartEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }
}
