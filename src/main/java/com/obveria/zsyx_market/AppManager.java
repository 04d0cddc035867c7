/*
 * Singleton list of live activities. CommonActivity.onCreate appends to it and its onDestroy
 * prunes it, so screens can be closed by exact class or all at once.
 */
package com.obveria.zsyx_market;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的登记表，用于按类关闭或全部关闭
 */
public class AppManager {
	private static final AppManager INSTANCE = new AppManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 最近登记的该类界面，没有则为 null */
	public Activity getActivity(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			// Matches the exact class only: e.g. searching for WebViewActivity does not find a
			// ShopOrderWebViewActivitytwo.
			if (activities.get(i).getClass() == cls)
				return activities.get(i);
		}
		return null;
	}

	public void finishActivity(Class<?> cls) {
		// Iterates a copy because matches are removed from activities inside the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() == cls) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		List<Activity> all = new ArrayList<Activity>(activities);
		// Cleared before finishing, so the later removeActivity from each onDestroy finds nothing
		// to remove.
		activities.clear();
		for (Activity activity : all)
			activity.finish();
	}
}
