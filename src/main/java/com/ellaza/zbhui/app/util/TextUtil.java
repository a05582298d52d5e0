/*
 * Holds string helpers: number parsing with a default when the string is null or unparsable,
 * decimal formatting, date reformatting, password and code checks, and sp-to-pixel conversion.
 */
package com.ellaza.zbhui.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextUtil {
	/** 判断是否为NULL */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 四舍五入保留小数点后 位 例如 2 保留两位小数
	 * 
	 * @param ft
	 * @param i
	 * @return
	 */
	public static String getScaleValue(float ft, int i) {
		// Going through String.valueOf avoids the float's binary expansion: 1.005f becomes "1.005"
		// and rounds to "1.01" at scale 2, whereas its raw value 1.00499999... would round to
		// "1.00".
		BigDecimal bd = new BigDecimal(String.valueOf(ft));
		return bd.setScale(i, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 保留两位小数
	 */
	public static String fomat(Object obj) {
		// Up to two decimals with trailing zeros dropped, e.g. 3.10 gives "3.1"; obj must be a
		// Number, or format throws IllegalArgumentException.
		DecimalFormat df = new DecimalFormat("#.##");// 格式化小数
		return df.format(obj);// 返回的是String类型
	}

	/**
	 * 保留两位小数
	 */
	public static String fomat1(Object obj) {
		// Always two decimals, e.g. 3.1 gives "3.10".
		DecimalFormat df = new DecimalFormat("#.00");// 格式化小数
		return df.format(obj);// 返回的是String类型
	}

	/** string转float */
	public static float toFloat(String str, float defValue) {
		float r = defValue;
		if (str != null) {
			try {
				// Unparsable text is swallowed, and the default is returned.
				r = Float.valueOf(str);
			} catch (Exception e) {
			}
		}
		return r;
	}

	/** string转Double */
	public static double toDouble(String str, double defValue) {
		double r = defValue;
		if (str != null) {
			try {
				r = Double.valueOf(str);
			} catch (Exception e) {
			}
		}
		return r;
	}

	/** string转int */
	public static int toInt(String str, int defValue) {
		int r = defValue;
		if (str != null) {
			try {
				r = Integer.valueOf(str);
			} catch (Exception e) {
			}
		}
		return r;
	}

	/**
	 * 按指定格式格式化日期
	 * 
	 * @param f
	 *            格式yyyy-MM-dd
	 * @param date
	 *            当前时间
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String toDate(String f, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);

		try {
			// Parsing and formatting with the same pattern normalises the text; if parsing fails,
			// the input comes back unchanged.
			Date d = sdf.parse(date);
			date = sdf.format(d);
		} catch (Exception e) {
		}
		return date;
	}

	/** 密码检查 */
	public static boolean isCheckPwd(String str) {
		// Any string of 6 or more characters passes.
		return str == null || str.length() < 6 ? false : true;
	}

	/** 验证码检查 */
	public static boolean isCheckACode(String str) {
		// Only exactly six ASCII digits match.
		return str == null ? false : str.matches("[0-9]{6}");
	}

	public static int spToPx(Context mContext, int sp) {
		
		// The float result is truncated toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				mContext.getResources().getDisplayMetrics());
	}

}
