/*
 * Keeps a static list of activities that callers add and remove, and finishes every listed
 * activity whose simple class name matches.
 */
package com.fentatro.healthywalk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，按类名关掉
 */
public class ActivityCollecor {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关掉类名为 name 的页面
	 */
	public static void getQuActivity(String name) {
		// Loops over a copy, so the list may change while the loop runs.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getSimpleName().equals(name)) {
				activity.finish();
			}
		}
	}
}
