/*
 * Formats the great-circle distance between a stored "longitude,latitude" string and the current
 * position held in MyApp, in kilometres above 1 km and whole metres otherwise.
 */
package com.ellaza.zbhui.app.util;

import com.ellaza.zbhui.app.MyApp;

public class DistanceUtil {

	/**
	 * 距离工具
	 */

	private static DistanceUtil instance;
	private static String mLongAlt;

	public static DistanceUtil getInstance(String longAlt) {
		// Each call overwrites the shared string even when the instance exists, so getDistance
		// uses the latest value.
		mLongAlt = longAlt;
		if (instance == null) {
			instance = new DistanceUtil();
		}
		return instance;
	}

	private DistanceUtil() {
	}

	public String getDistance() {
		
		// The split runs before the try, so the string must be non-null; a missing part or bad
		// number yields the fallback text.
		String[] lngLat = mLongAlt.split(",");
		String s = "获取失败";
		double long1;
		double lat1;
		try {
			long1 = Double.parseDouble(lngLat[0]);
			lat1 = Double.parseDouble(lngLat[1]);
		} catch (Exception e) {
			return s;
		}
		double lat2 = MyApp.Latitude;
		double long2 = MyApp.Longitude;

		// A current latitude or longitude at or below zero yields the fallback text.
		if (lat2 > 0 && long2 > 0) {
			final double EARTH_RADIUS = 6378137.0; // 常量 单位M
			double a, b, sa2, sb2; // a、b 两点的纬度差 经度差
			lat1 = Math.PI * lat1 / 180.0;
			lat2 = Math.PI * lat2 / 180.0;
			a = lat1 - lat2;
			b = (long1 - long2) * Math.PI / 180.0;
			sa2 = Math.sin(a / 2.0);
			sb2 = Math.sin(b / 2.0);
			String dis = TextUtil.fomat(((float) (2 * EARTH_RADIUS
					* Math.asin(Math.sqrt((sa2 * sa2 + Math.cos(lat1)
							* Math.cos(lat2) * sb2 * sb2))) / 1000)));
			// e.g. "12.35" gives "12.35km", while exactly "1" goes to the metres branch as
			// "1000m".
			if (Float.valueOf(dis) > 1) {
				s = TextUtil.fomat(Float.valueOf(dis)) + "km";
			} else {
				s = ((int) (Float.valueOf(dis) * 1000)) + "m";
			}

		} else {
			s = "获取失败";
		}
		return s;

	}
}
