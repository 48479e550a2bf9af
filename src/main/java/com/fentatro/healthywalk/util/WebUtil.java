/*
 * Runs a request task on a fresh thread pool, blocks the calling thread until the task's String
 * result arrives, and turns that text into a result object. All four methods share this shape:
 * build a Callable from the file, the name "myFile", the URL and the params, submit it, wait on
 * get(), and shut the pool down in finally. They differ in the Callable class used and in how the
 * text is parsed, and each gives null for any failure.
 */
package com.fentatro.healthywalk.util;

import android.content.Context;
import android.util.Log;

import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class WebUtil {

	public static ResultJSONVo getResultJSONVoFile(String serviceURL, Map<String, String> params, Context context, File file) {
		Log.i("net_request", "getResultJSONVoFile url: " +serviceURL);
		CallableThread callableThread = new CallableThread(file, "myFile", serviceURL, params);
		ExecutorService pool = Executors.newCachedThreadPool();
		Future<String> result = pool.submit(callableThread);
		try {
			// get() blocks until the task ends, so callers wait on the calling thread; an
			// interrupt or an exception inside the task lands in the catch below and yields null.
			String resultValue = result.get();
			pool.shutdown();
			
			Log.i("net_request", "getResultJSONVoFile result: " +resultValue);
			
			if (!BaseUtil.isSpace(resultValue)) {
				// Only the span from the first { to the last } is parsed, so surrounding text is
				// dropped, for example abc{"code":"0"}xyz becomes {"code":"0"}.
				if (resultValue.contains("{") && resultValue.contains("}")) {
					int start = resultValue.indexOf("{");
					int end = resultValue.lastIndexOf("}");
					String tar_value = resultValue.substring(start, end + 1);
					LogUtil.i("value", tar_value);
					ResultJSONVo rtv = new ResultJSONVo();
					JSONObject jo = new JSONObject(tar_value);
					// A non-blank data value must itself be JSON object text, and a blank one
					// becomes an empty JSONObject; getString throws when data, code, name or memo
					// is missing, which also returns null.
					if (!BaseUtil.isSpace(jo.getString("data"))) {
						JSONObject jd = new JSONObject(jo.getString("data"));
						rtv.setData(jd);
					} else {
						JSONObject jd = new JSONObject();
						rtv.setData(jd);
					}
					rtv.setCode(jo.getString("code"));
					rtv.setName(jo.getString("name"));
					rtv.setMemo(jo.getString("memo"));
					return rtv;
				}
			}

		} catch (Exception e) {
			return null;
		} finally {
			// The pool is shut down here as well so that a failure before the earlier shutdown
			// still releases it; a second shutdown call has no effect.
			if (pool != null) {
				pool.shutdown();
			}

		}
		return null;
	}
	
	public static ResultJSONVo getResultJSONVoFilePic(String serviceURL, Map<String, String> params, Context context, File file) {
		LogUtil.i("DATA", "与服务器交互信息");
		// Same parsing as getResultJSONVoFile, but the task is a CallableThreadPic.
		CallableThreadPic callableThread = new CallableThreadPic(file, "myFile", serviceURL, params);
		ExecutorService pool = Executors.newCachedThreadPool();
		Future<String> result = pool.submit(callableThread);
		try {
			String resultValue = result.get();
			pool.shutdown();
			
			LogUtil.i("result", resultValue);
			
			if (!BaseUtil.isSpace(resultValue)) {
				if (resultValue.contains("{") && resultValue.contains("}")) {
					int start = resultValue.indexOf("{");
					int end = resultValue.lastIndexOf("}");
					String tar_value = resultValue.substring(start, end + 1);
					LogUtil.i("value", tar_value);
					ResultJSONVo rtv = new ResultJSONVo();
					JSONObject jo = new JSONObject(tar_value);
					if (!BaseUtil.isSpace(jo.getString("data"))) {
						JSONObject jd = new JSONObject(jo.getString("data"));
						rtv.setData(jd);
					} else {
						JSONObject jd = new JSONObject();
						rtv.setData(jd);
					}
					rtv.setCode(jo.getString("code"));
					rtv.setName(jo.getString("name"));
					rtv.setMemo(jo.getString("memo"));
					return rtv;
				}
			}

		} catch (Exception e) {
			return null;
		} finally {
			if (pool != null) {
				pool.shutdown();
			}

		}
		return null;
	}

	/**
	 * 获取上传结果
	 */
	public static ResultVo getResultVoFile(String urls, Map<String, String> params, Context context, File file) {
		LogUtil.i("DATA", "与服务器交互信息");
		CallableThread callableThread = new CallableThread(file, "myFile", urls, params);
		ExecutorService pool = Executors.newCachedThreadPool();
		Future<String> result = pool.submit(callableThread);
		
		LogUtil.i("DATA", "与服务器交互信息1");
		
		try {
			LogUtil.i("DATA", "与服务器交互信息2");
			String resultValue = result.get();
			LogUtil.i("result1", resultValue);
			pool.shutdown();
			
			LogUtil.i("result", resultValue);
			
			if (!BaseUtil.isSpace(resultValue)) {
				if (resultValue.contains("{") && resultValue.contains("}")) {
					int start = resultValue.indexOf("{");
					int end = resultValue.lastIndexOf("}");
					String tar_value = resultValue.substring(start, end + 1);
					LogUtil.i("value", tar_value);
					ResultVo rtv = new ResultVo();
					JSONObject jo = new JSONObject(tar_value);
					// Here data is kept as its raw string rather than parsed, so any nested JSON
					// is left to the caller.
					rtv.setData(jo.getString("data"));
					rtv.setCode(jo.getString("code"));
					rtv.setName(jo.getString("name"));
					rtv.setMemo(jo.getString("memo"));
					return rtv;
				}
			}

		} catch (Exception e) {
			return null;
		} finally {
			if (pool != null) {
				pool.shutdown();
			}

		}
		return null;
	}

	public static String getString(String urls, Map<String, String> params, Context context, File file) {
		LogUtil.i("DATA", "与服务器交互信息");
		CallableThreadUrl callableThread = new CallableThreadUrl(file, "myFile", urls, params);
		ExecutorService pool = Executors.newCachedThreadPool();
		
		Future<String> result = pool.submit(callableThread);
		try {
			String resultValue = result.get();
			pool.shutdown();
			
			LogUtil.e("result", ""+resultValue);
			
			// Returns the raw response text unchanged, or null when it is blank or the task
			// failed.
			if (!BaseUtil.isSpace(resultValue)) {
				return resultValue;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (pool != null) {
				pool.shutdown();
			}
		}
		return null;
	}

}
