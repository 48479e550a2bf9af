/*
 * Pairs a caller-chosen request code with the result data.
 */
package com.fentatro.healthywalk.net;

public class Response<T> {
	
	private int code;
	
	private T data;
	
	public Response() {
		
	}
	
	public Response(int code, T data) {
		this.code = code;
		this.data = data;
	}

	public T getData() {
		return data;
	}

}
