/*
 * Success must be implemented, and failure may be ignored.
 */
package com.fentatro.healthywalk.net;

public abstract class ResultCallback<T> {
	
	public void onFailure(Response<T> response) {
	}
	
	public abstract void onSuccess(Response<T> response);

}
