/*
 * Holds app-wide configuration: a config name string, a mutable debug flag, refresh modes for list
 * loading, the four main tab fragment classes, the recreation menu labels, key names for stored
 * user data, and two callback interfaces for data and location changes.
 */
package com.ellaza.zbhui.app.constants;

import android.support.v4.app.Fragment;

import com.ellaza.zbhui.app.fragment.launch.CircumFragment;
import com.ellaza.zbhui.app.fragment.launch.ConnectHomeFragment;
import com.ellaza.zbhui.app.fragment.launch.FavorableFragment;
import com.ellaza.zbhui.app.fragment.launch.UserFragment;

public class AppConfig {
	public static final String CONFIG_TXT = "zbhui";
	/**
	 * Not final, so any code can switch it at runtime; it starts false.
	 */
	public static boolean DEBUGs = false;

	/**
	 * Mode 0 is the first load. ON_REFRESH is 1 and ON_LOAD is 2, so each of the three modes has
	 * its own value.
	 */
	public static final int ON_FIRST_REFRESH = 0;
	/** 刷新后把刷新之前所得数据删除显示最新的数据 **/
	public static final int ON_REFRESH = 1;
	/**
	 * 刷新后把刷新之前所得数据保留新得到的数据在原有的数据尾部添加上一部分数据（相当于数据追加）
	 **/
	public static final int ON_LOAD = 2;

	/** 主界面四个fragment **/
	@SuppressWarnings("unchecked")
	public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] { ConnectHomeFragment.class,
			CircumFragment.class, FavorableFragment.class, UserFragment.class };

	/** 娱乐广场集合 **/
	public static final String[][] RecreationConfig = {
			{ "看电影", "热门影视", "最新上线", "经典影视" },
			{ "玩游戏", "热门游戏", "最新上架", "经典游戏" },
			{ "读小说", "热门小说", "最新上架", "精品阅读" },
			{ "找应用", "热门应用", "装机必备", "最新上线" },
			{ "看资讯", "热门", "最新", "精品" } };

	/**
	 * 用户点击商家的id
	 **/
	public static String SHOP_SID = "SHOP_SID";

	/**
	 * 用户存储的信息
	 **/
	public final static String KEY_U = "KEY_U";
	/**
	 * Like KEY_U, each key's value equals its constant name, so changing a value would lose data
	 * already saved under the old key.
	 */
	public final static String KEY_LOGO = "KEY_LOGO";
	public final static String KEY_USERNAME = "KEY_USERNAME";
	public final static String KEY_CELLPHONE = "KEY_CELLPHONE";
	public final static String KEY_LOGINNAME = "KEY_LOGINNAME";
	public final static String KEY_PASSWORD = "KEY_PASSWORD";
	public final static String KEY_INVITECODE = "KEY_INVITECODE";
	public final static String KEY_UID = "KEY_UID";
	public final static String DOWNLOAD_ID = "DOWNLOAD_ID";

	/**
	 * 数据变动的回调
	 **/
	public interface DBDateChanged {
		/**
		 * The callback carries no details of the change, so an implementer must re-read whatever
		 * data it shows.
		 */
		void onDBDateChanged();
	}

	/**
	 * 地理位置变动的回调
	 **/
	public interface LocationChanged {
		/**
		 * No location is passed in the call, so a listener has to fetch the current position
		 * itself.
		 */
		void onChanged();
	}
}
