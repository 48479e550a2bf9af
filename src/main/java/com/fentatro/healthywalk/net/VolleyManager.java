package com.fentatro.healthywalk.net;

import android.content.Context;

import com.a.a.a.j;
import com.a.a.e;
import com.a.a.l;
import com.a.a.m;

public class VolleyManager {
	
	public static m queue = null;
	
	public static void initQueue(Context context) {
		// Created once from the application context, so no activity is held by the static queue.
		if (queue == null && context != null) {
			queue = j.a(context.getApplicationContext());
		}
	}
	
	/**
	 * Requires initQueue to have run first, or queue is null.
	 */
	public static void addRequest(l request) {
		queue.a(request);
		queue.a();
	}
	
	public static void addRequestCached(l request, boolean cached) {
		addRequestWithTag(request, cached, request.c());
	}

	public static void addRequestWithTag(l request, boolean cached, Object tag) {
		// 30-second timeout, one retry, backoff multiplier 1.0.
		request.a(new e(30000, 1, 1.0F));
		request.a(cached);
		request.a((Object) "json");
		queue.a(request);
		queue.a();
	}

}
