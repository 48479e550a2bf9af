/*
 * Sends a Volley string request and reports the outcome to a ResultCallback as a Response carrying
 * the caller's requestCode. The shared queue is created on first use from the context. The request
 * is then added with response caching on. The overrides choose where params travel, force UTF-8,
 * and log headers and the encoding.
 */
package com.fentatro.healthywalk.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class JsonRequester {

	public static void sendRequest(final Context context, String url, final Map<String, String> params, final int requestCode, final ResultCallback callback, String tag, final boolean post) {
		VolleyManager.initQueue(context);
		
		// post selects POST with params in the body; otherwise GET with params appended to
		// the URL, each value encoded.
		int method = Request.Method.GET;
		if (post) {
			// POST，参数放在请求体中
			method = Request.Method.POST;
		} else {
			if (params != null && params.size() > 0) {
				// Builds the query string by hand, in the map's iteration order. Keys are appended
				// raw and values go through Uri.encode, so {a=1, b=x y} yields ?a=1&b=x%20y.
				url += "?";
				int i = 1;
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String key = entry.getKey();
				    String val = entry.getValue();
				    // The counter only marks the first pair, which gets no leading ampersand.
				    if (i == 1) {
				    	url += (key + "=" + Uri.encode(val));
				    } else {
				        url += ("&" + key + "=" + Uri.encode(val));
				    }
				    i++;
				}
			}
		}
		
		Log.e("requesurl:---",url+"");
		// The true flag enables Volley's response cache, and the request keeps whatever tag it
		// already holds.
		VolleyManager.addRequestCached(new StringRequest(method, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (callback != null) {
		        	callback.onSuccess(new Response<String>(requestCode, response));
		        }
			}
			
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
		        	// On failure, the data is the VolleyError's toString text, under the same
		        	// requestCode used for success.
		        	callback.onFailure(new Response<String>(requestCode, error.toString()));
		        }
			}
			
		}) {
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				VolleyLog.d("getHeaders");
				Map<String, String> headers=super.getHeaders();
				if(headers!=null&&headers.size()>0){
					for(Map.Entry<String, String> entry:headers.entrySet()){
						Log.e("getHeaders", "key:"+entry.getKey()+"value:"+entry.getValue());
					}
				}
				return headers;
			}
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley's default body is form-encoded from this map. So only POST sends params
				// in the body, while GET already carries them in the URL.
				if (post) {
					if (params != null) {
						return params;
					} else {
						return super.getParams();
					}
				} else {
					return super.getParams();
				}
			}
			@Override
			protected String getParamsEncoding() {
				String str=super.getParamsEncoding();
				// Params are encoded as UTF-8 whatever the default would be.
				return "UTF-8";
			}
			@Override
			public byte[] getBody() throws AuthFailureError {
				Map<String, String> params=getParams();
				String str=super.getParamsEncoding();
				Log.e("getBody", "getParamsEncoding:"+str);
				// Volley builds the default body from getParams and getParamsEncoding above.
				return super.getBody();
			}
			
		},true);
	}
}
