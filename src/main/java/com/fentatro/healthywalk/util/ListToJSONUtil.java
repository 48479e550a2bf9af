package com.fentatro.healthywalk.util;

import com.fentatro.healthywalk.entity.UsrAccessTracking;
import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.entity.UsrSport;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * Turns local rows into a JSON array for upload: keys are the entity field names, dates
 * "yyyy-MM-dd HH:mm:ss".
 */
public class ListToJSONUtil {

	private static String toJSON(List<?> list) {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(list);
	}

	public static String getJSONUsrSport(List<UsrSport> list) {
		return toJSON(list);
	}

	public static String getJSONUsrCache(List<UsrCache> list) {
		return toJSON(list);
	}

	public static String getJSONUsrAccessTracking(List<UsrAccessTracking> list) {
		return toJSON(list);
	}
}
