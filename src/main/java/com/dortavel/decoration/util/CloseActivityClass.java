/*
 * Keeps a shared static list of activities so that all of them can be finished at once.
 */
package com.dortavel.decoration.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，退出时一并关闭
 */
public class CloseActivityClass {

	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void exitClient(Activity activity) {
		for (Activity a : activityList) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		// The list is emptied after the loop so it holds no finished activities. The passed
		// activity is finished even when it is not in the list.
		activityList.clear();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
