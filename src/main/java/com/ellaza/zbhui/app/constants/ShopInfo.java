/*
 * Mutable static state shared across the app: a click-enabled flag, the SSID and BSSID constants,
 * a connected flag, and the current seller code, which starts null.
 */
package com.ellaza.zbhui.app.constants;

public class ShopInfo {
	/**
	 * 标识是否可以点击
	 **/
	public static boolean isClick = true;
	public static final String SSID = "周边惠";
	public static final String BSSID = "02:08:D2";
	/**
	 * 标识是否连接上 周边惠的wifi
	 **/
	public static boolean isConnect = false;

	/** 商家code **/
	public static String sellerCode;
}
