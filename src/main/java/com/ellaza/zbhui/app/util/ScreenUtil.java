/*
 * Reads the display metrics of a Context's resources to give the screen size in pixels and to turn
 * dp values into pixels.
 */
package com.ellaza.zbhui.app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/** 屏幕宽度 (px) */
	public static int getScreenWidth(Context mContext) {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度 (px) */
	public static int getScreenHeight(Context mContext) {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp 转 px，例如 density 为 3 时 getPixel(4) = 12 */
	public static int getPixel(Context mContext, int dp) {
		// applyDimension multiplies by the density and the cast truncates toward zero, so at
		// density 1.5 getPixel(3) gives 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}
}
