/*
 * Asks the server for weather data for one city code and returns the data as JSON text.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import java.util.HashMap;
import java.util.Map;


public class WeatherFetcher {
	
	private Context context;
	
	
	public WeatherFetcher(Context context) {
		this.context = context;
	}


	/**
	 * Uses the token from SysConfig.getConfig(context) rather than a passed config. Returns an
	 * empty string when there is no response, the code is not "100", or reading the data throws.
	 */
	public String getWeather(String key) {
		String result = "";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SysConfig.getConfig(context).getToken());
		paramsMap.put("from", "android");
		paramsMap.put("cityCode", key);

		ResultJSONVo resultVO = WebUtil.getResultJSONVoFile(
				"mobctgettianqi", paramsMap, context, null);
		try {
			if (resultVO != null
					&& resultVO.getCode().equals("100")) {
				result = resultVO.getData().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result; 
	}

	
}
