package com.fentatro.healthywalk.util;

import java.io.File;
import java.util.Map;

/**
 * The request used by WebUtil.getString; it posts like CallableThread.
 */
public class CallableThreadUrl extends CallableThread {

	/**
	 * Same constructor and posting as CallableThread; only the type differs.
	 */
	public CallableThreadUrl(File file, String fileKey, String method, Map<String, String> params) {
		super(file, fileKey, method, params);
	}
}
