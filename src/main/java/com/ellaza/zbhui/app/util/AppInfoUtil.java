/*
 * Two lookups on the running app: its versionCode, read from the package manager, and whether a
 * named service is among the running services that ActivityManager reports.
 */
package com.ellaza.zbhui.app.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ellaza.zbhui.app.MyApp;

import java.util.List;

/**
 * 应用信息工具
 */
public class AppInfoUtil {

	/**
	 * 当前应用的版本号 (versionCode)，以字符串返回。依赖 MyApp.Instance，须在 MyApp.onCreate 之后调用。
	 */
	public static String getVersionCode() {
		try {
			PackageInfo info = MyApp.Instance.getPackageManager().getPackageInfo(
					MyApp.Instance.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// 自身的包总能查到
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 判断服务是否在运行
	 * 
	 * @param className
	 *            服务类名。调用处传 Service.class.toString()，即 "class " 加完整类名，
	 *            所以按结尾比较，不带前缀的完整类名同样可用。
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. From Android O, this call only reports
		// the caller's own services.
		List<RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo info : services) {
			// Example: "class com.x.MyService".endsWith("com.x.MyService") is true, so both forms
			// of the name match.
			if (className.endsWith(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
