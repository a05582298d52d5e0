/*
 * Looks up one application-level meta-data string in the app's own manifest through
 * PackageManager; a missing package entry or a missing meta-data bundle both end in null.
 */
package com.ellaza.zbhui.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送相关工具
 */
public class ZBHPushUtil {

	/**
	 * 读取 AndroidManifest 中 application 下的 meta-data 字符串值，没有该项时返回 null
	 */
	public static String getMetaValue(Context mContext, String metaKey) {
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application element declares no meta-data at all.
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
