/*
 * Holds one shared Volley queue. initQueue builds it from the application context on its first
 * call with a context, and the add methods enqueue onto it, so initQueue must run first.
 */
package com.fentatro.healthywalk.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
	
	public static RequestQueue queue = null;
	
	public static void initQueue(Context context) {
		if (queue == null && context != null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}
	
	public static void addRequest(Request request) {
		queue.add(request);
		queue.start();
	}
	
	public static void addRequestCached(Request request, boolean cached) {
		addRequestWithTag(request, cached, request.getTag());
	}

	public static void addRequestWithTag(Request request, boolean cached, Object tag) {
		// Every request sent through here gets a 30-second timeout, one retry and a backoff
		// multiplier of 1, replacing any policy set earlier.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		request.setShouldCache(cached);
		request.setTag(tag);
		queue.add(request);
		queue.start();
	}

}
