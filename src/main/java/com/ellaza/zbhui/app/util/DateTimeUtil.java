/*
 * Formats the current time in the device's default time zone for list refresh labels. A new
 * formatter is made on every call, so no SimpleDateFormat instance is shared between threads.
 */
package com.ellaza.zbhui.app.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {

	/** 当前时间，格式 yyyy-MM-dd HH:mm（列表刷新时间） */
	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date());
	}
}
