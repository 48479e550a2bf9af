/*
 * Sends a GET through xUtils with cookies on. It uses empty RequestParams when given null and
 * returns a handle that can cancel the request.
 */
package com.fentatro.healthywalk.net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AsyncExecutor {
	
	public static <T> Callback.Cancelable execute(RequestParams request, Callback.CommonCallback<T> callback) {
		if (request == null) {
			request = new RequestParams();
		}
		request.setUseCookie(true);
		Callback.Cancelable responseHandler = x.http().get(request, callback);
		return responseHandler;
	}

}
