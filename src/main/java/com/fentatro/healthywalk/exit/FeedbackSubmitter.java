/*
 * Sends a phone number and feedback text to the server with the user's token and reports whether
 * it was accepted.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import java.util.HashMap;
import java.util.Map;


public class FeedbackSubmitter {
	
	private Context context;
	
	public FeedbackSubmitter(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when the server answers "100". No response or any other code gives false,
	 * and nothing is stored locally.
	 */
	public boolean submitFeedback(SysConfig sysConfig, String phone, String detail) {
		boolean isSaveSucc = false;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone",phone);
		paramsMap.put("feedbackDetail",detail);
		paramsMap.put("token", sysConfig.getToken());
		paramsMap.put("from", "android");
		ResultJSONVo resultVo = WebUtil.getResultJSONVoFile("mobctsavefeedback",
						paramsMap, context, null);
		if (resultVo != null && resultVo.getCode().equals(
				"100")) {		
			isSaveSucc = true;			
		}
		return isSaveSucc; 
	}

}
