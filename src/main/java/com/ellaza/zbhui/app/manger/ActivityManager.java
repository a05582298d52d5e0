/*
 * Process-wide singleton that holds weak references to registered activities, so that
 * clearAllActivity can finish them all in one call.
 */
package com.ellaza.zbhui.app.manger;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用内 Activity 管理，可一次关闭所有已登记的 Activity。
 * 只保存弱引用，已销毁的 Activity 不会因登记而无法回收。
 */
public class ActivityManager {

	private static ActivityManager instance;
	private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	public static ActivityManager getInstance() {
		if (null == instance) {
			instance = new ActivityManager();
		}
		return instance;
	}

	private ActivityManager() {
	}

	/** 登记 Activity，同时丢掉已被回收的引用 */
	public void addActivity(Activity activity) {
		// Pruning on each add keeps the list from filling up with entries whose activity has
		// already been collected.
		Iterator<WeakReference<Activity>> it = activityList.iterator();
		while (it.hasNext()) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		activityList.add(new WeakReference<Activity>(activity));
	}

	/** 关闭所有已登记的 Activity 并清空列表 */
	public void clearAllActivity() {
		for (WeakReference<Activity> ref : activityList) {
			Activity activity = ref.get();
			// Activities that are already finishing are not finished a second time. Collected
			// references are simply dropped by the clear below.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
