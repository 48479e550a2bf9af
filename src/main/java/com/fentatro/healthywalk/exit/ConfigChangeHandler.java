/*
 * Moves the sport and sport-location data to the config's current user id when the configuration
 * changes. It does this through a SportService and a SportLocationService, each built once from
 * the given Context.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;

import com.fentatro.healthywalk.dao.SportLocationService;
import com.fentatro.healthywalk.dao.SportService;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.SysConfig;

public class ConfigChangeHandler {
	private Context context;
	private SportService sportService;
	private SportLocationService sportLocationService;

	public ConfigChangeHandler(Context context){
		this.context = context;
		sportService = new SportService(this.context);
		sportLocationService = new SportLocationService(this.context);
	}
	
	public void onConfigChanged(SysConfig config){
		try{
			LogUtil.e("数据变更","开始变更了");
			// Any exception here is printed and swallowed, so a failure in the sport update skips
			// the location update.
			sportService.updateUserSysId(config.getUserID_());
			sportLocationService.updateUserSysId(config.getUserID_());

			LogUtil.e("数据变更","变更结束了");
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
