/*
 * Reads and writes key-value settings in one private SharedPreferences file, and stores a UserBean
 * as eight string entries. Each write helper opens the file, applies its change and commits
 * synchronously, and does nothing when the context is null. The read helpers have no null check
 * and return the given default, or null for strings, when a key is absent. writeUser, getUser and
 * clearUser use the same KEY_ names, so what one writes is what the others read or remove.
 */
package com.ellaza.zbhui.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.zbhui.app.bean.UserBean;

import java.util.Iterator;
import java.util.Map;

/**
 * 本地存储读取工具
 */

public class SharedPreferencesUtil {

	/** SharedPreferences文件名 */
	private static final String INFO_NAME = "zbhui";

	/**
	 * Returns an uncommitted editor; its changes take effect only after the caller commits or
	 * applies it.
	 */
	public static SharedPreferences.Editor getEditor(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				INFO_NAME, Context.MODE_PRIVATE);
		return preferences.edit();
	}

	public static void write(Context mContext,
			Map<String, String> keyValueInsert) {
		if (mContext != null) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// All entries go into one editor and a single commit, unlike calling write once per
			// key.
			Iterator<String> iterator = keyValueInsert.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = keyValueInsert.get(key);
				editor.putString(key, value);
			}
			editor.commit();
		}
	}

	public static void write(Context mContext, String key, String value) {
		if (mContext != null) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// A null value removes the key, which clearUser relies on.
			editor.putString(key, value);
			// commit blocks until the file is written; its success flag is ignored.
			editor.commit();
		}
	}

	public static void writeBoolean(Context mContext, String key, boolean value) {
		if (mContext != null) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static void writeInt(Context mContext, String key, int value) {
		if (mContext != null) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void writeLong(Context mContext, String key, long value) {
		if (mContext != null) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}

	}

	public static void writeDouble(Context mContext, String key, double value) {
		if (mContext != null) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Stored as a float, so precision drops: 0.1 reads back through readDouble as about
			// 0.10000000149.
			editor.putFloat(key, (float) value);
			editor.commit();

		}
	}

	public static String read(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		// null marks a missing key.
		return preferences.getString(key, null);
	}

	public static boolean readBoolean(Context context, String key) {
		// Missing keys read as false.
		return readBoolean(context, key, false);
	}

	public static boolean readBoolean(Context context, String key,
			boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);
	}

	public static int readInt(Context context, String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}

	/**
	 * The float default and getFloat match how writeDouble stores values; a key stored with
	 * another type throws ClassCastException here.
	 */
	public static double readDouble(Context context, String key, float defValue) {
		SharedPreferences preferences = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return preferences.getFloat(key, defValue);
	}

	public static long readLong(Context context, String key, long defValue) {
		SharedPreferences preferences = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return preferences.getLong(key, defValue);
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param user
	 */
	public static void writeUser(Context context, UserBean user) {
		// Each field is its own commit, so eight separate writes to the file happen here.
		write(context, "KEY_UID", user.getUid());
		write(context, "KEY_LOGO", user.getLogo());
		write(context, "KEY_U", user.getU());
		write(context, "KEY_INVITECODE", user.getInviteCode());
		write(context, "KEY_CELLPHONE", user.getCellPhone());
		write(context, "KEY_USERNAME", user.getUserName());
		write(context, "KEY_PASSWORD", user.getPassword());
		write(context, "KEY_LOGINNAME", user.getLoginName());
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 */
	public static UserBean getUser(Context context) {
		// Missing keys leave fields null, so after clearUser every field comes back null.
		UserBean user = new UserBean();
		user.setUid(read(context, "KEY_UID"));
		user.setLogo(read(context, "KEY_LOGO"));
		user.setU(read(context, "KEY_U"));
		user.setInviteCode(read(context, "KEY_INVITECODE"));
		user.setCellPhone(read(context, "KEY_CELLPHONE"));
		user.setUserName(read(context, "KEY_USERNAME"));
		user.setPassword(read(context, "KEY_PASSWORD"));
		user.setLoginName(read(context, "KEY_LOGINNAME"));
		return user;
	}

	/**
	 * 清除用户信息
	 * 
	 * @param context
	 */
	public static void clearUser(Context context) {
		write(context, "KEY_UID", null);
		write(context, "KEY_LOGO", null);
		write(context, "KEY_U", null);
		write(context, "KEY_INVITECODE", null);
		write(context, "KEY_CELLPHONE", null);
		write(context, "KEY_USERNAME", null);
		write(context, "KEY_PASSWORD", null);
		write(context, "KEY_LOGINNAME", null);
		// loginPass is not set by writeUser but is cleared along with the user data.
		write(context, "loginPass", null);
	}

}
