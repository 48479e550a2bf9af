package com.fentatro.healthywalk.util;

import java.util.List;

public class DoArrayUtil {

	/**
	 * True when the list holds an equal string; a null list holds nothing.
	 */
	public static boolean isInList(String s, List<String> list) {
		// A null s is found only if the list holds a null.
		return list != null && list.contains(s);
	}
}
