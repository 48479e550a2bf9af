/*
 * Every public method goes through parse, which reads the text as an array with Gson and copies it
 * into an ArrayList. The methods for address, credit, medal, cache and sport rows then set
 * userSysID on each row, which overwrites any value sent by the server.
 */
package com.fentatro.healthywalk.util;

import com.fentatro.healthywalk.entity.Hospital;
import com.fentatro.healthywalk.entity.SysGift;
import com.fentatro.healthywalk.entity.SysSportsInfo;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.entity.UsrCache;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.entity.UsrMedal;
import com.fentatro.healthywalk.entity.UsrSport;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a JSON array from the server into entities. The keys are the entity field names and dates
 * are "yyyy-MM-dd HH:mm:ss". Rows that belong to a user are given userSysID. A blank or unreadable
 * array gives an empty list.
 */
public class JSONToListUtil {

	/**
	 * Any JsonParseException is caught and gives an empty list, including a date that does not fit
	 * the pattern, so one bad row empties the whole result.
	 */
	private static <E> List<E> parse(String jsonArray, Class<E[]> type) {
		try {
			E[] array = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create().fromJson(jsonArray, type);
			// Gson returns null for null or empty input, which also ends as an empty list.
			if (array != null) {
				// Copied because Arrays.asList is fixed-size; the returned list supports add and
				// remove.
				return new ArrayList<E>(Arrays.asList(array));
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return new ArrayList<E>();
	}

	public static List<SysTopAdvertising> getJSONSysTopAdvertising(int userSysID, String jsonArray) {
		return parse(jsonArray, SysTopAdvertising[].class);
	}

	public static List<SysGift> getJSONSSysGift(int userSysID, String jsonArray) {
		return parse(jsonArray, SysGift[].class);
	}

	public static List<SysSportsInfo> getJSONSSysSportsInfo(int userSysID, String jsonArray) {
		return parse(jsonArray, SysSportsInfo[].class);
	}

	public static List<Hospital> getJSONSHospital(int userSysID, String jsonArray) {
		return parse(jsonArray, Hospital[].class);
	}

	/** A family row keeps the server's userSysID: the group's owner (FamilyRankFragment, FamilyInviteActivity). */
	public static List<UsrFamily> getJSONSUsrFamily(int userSysID, String jsonArray) {
		return parse(jsonArray, UsrFamily[].class);
	}

	public static List<UsrAddress> getJSONSUsrAddress(int userSysID, String jsonArray) {
		List<UsrAddress> list = parse(jsonArray, UsrAddress[].class);
		for (UsrAddress e : list) {
			e.setUserSysID(userSysID);
		}
		return list;
	}

	public static List<UsrCreditDetail> getJSONSUsrCreditDetail(int userSysID, String jsonArray) {
		List<UsrCreditDetail> list = parse(jsonArray, UsrCreditDetail[].class);
		for (UsrCreditDetail e : list) {
			e.setUserSysID(userSysID);
		}
		return list;
	}

	public static List<UsrMedal> getJSONSUsrMedal(int userSysID, String jsonArray) {
		List<UsrMedal> list = parse(jsonArray, UsrMedal[].class);
		for (UsrMedal e : list) {
			e.setUserSysID(userSysID);
		}
		return list;
	}

	public static List<UsrCache> getJSONUsrCache(int userSysID, String jsonArray) {
		List<UsrCache> list = parse(jsonArray, UsrCache[].class);
		for (UsrCache e : list) {
			e.setUserSysID(userSysID);
		}
		return list;
	}

	public static List<UsrSport> getJSONUsrSport(int userSysID, String jsonArray) {
		List<UsrSport> list = parse(jsonArray, UsrSport[].class);
		for (UsrSport e : list) {
			e.setUserSysID(userSysID);
		}
		return list;
	}
}
