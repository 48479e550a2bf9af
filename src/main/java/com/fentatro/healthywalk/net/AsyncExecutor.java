package com.fentatro.healthywalk.net;

import org.a.b.a_2;
import org.a.d_2;
import org.a.f.f_2;

public class AsyncExecutor {
	
	public static <T> a_2.b execute(f_2 request, a_2.d<T> callback) {
		// A null request is replaced with a default one instead of failing.
		if (request == null) {
			request = new f_2();
		}
		request.a(true);
		a_2.b responseHandler = d_2.d().a(request, callback);
		return responseHandler;
	}

}
