package com.fentatro.healthywalk.util;

import java.io.File;
import java.util.Map;

/**
 * The upload used by WebUtil.getResultJSONVoFilePic; it posts like CallableThread.
 */
public class CallableThreadPic extends CallableThread {

	/**
	 * Same constructor and posting as CallableThread; only the type differs.
	 */
	public CallableThreadPic(File file, String fileKey, String method, Map<String, String> params) {
		super(file, fileKey, method, params);
	}
}
