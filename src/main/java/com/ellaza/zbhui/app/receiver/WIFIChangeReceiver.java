/*
 * Maps the system's Wi-Fi state and network state broadcasts onto four StaChanged values and fans
 * each one out to a static list of listeners. The first setOnWifiChangedListener call creates and
 * registers the single receiver; later calls only add listeners. During delivery, listeners that
 * are finished or destroyed activities are dropped.
 */
package com.ellaza.zbhui.app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.ellaza.zbhui.app.constants.ConnectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi 状态监听：Wifi 关闭 → CLOSEWIFI，打开 → OPENWIFI，网络连上 → CONNECTED，断开 → DISCONNECT。
 *
 * 首次设置监听时在 application context 上注册一次，之后一直有效。两个广播都是粘性广播，注册后会立即
 * 收到一次当前状态。
 */
public class WIFIChangeReceiver extends BroadcastReceiver {

	/**
	 * The single registered instance. It is null until the first listener is set and is not
	 * unregistered anywhere here.
	 */
	private static WIFIChangeReceiver mReceiver;

	/** 所有监听者，按设置的先后通知 */
	private static List<ConnectConfig.WifiChangedListener> mListeners = new ArrayList<ConnectConfig.WifiChangedListener>();

	/**
	 * 添加 Wifi 变动监听，同一个监听者只添加一次。监听者是 Activity 时，在它 finish 或销毁之后不再通知并移除。
	 */
	public static void setOnWifiChangedListener(Context mContext,
			ConnectConfig.WifiChangedListener listener) {
		// contains compares with equals, so a listener that is already present is not added again.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		if (mReceiver == null) {
			mReceiver = new WIFIChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			// Registering on the application context ties the receiver to the process rather than
			// to the calling activity.
			mContext.getApplicationContext().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectConfig.StaChanged statu = null;
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// A missing extra defaults to UNKNOWN, which maps to no notification.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			if (state == WifiManager.WIFI_STATE_DISABLED) {
				statu = ConnectConfig.StaChanged.CLOSEWIFI;
			} else if (state == WifiManager.WIFI_STATE_ENABLED) {
				statu = ConnectConfig.StaChanged.OPENWIFI;
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// A missing EXTRA_NETWORK_INFO also produces no notification.
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					statu = ConnectConfig.StaChanged.CONNECTED;
				} else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
					statu = ConnectConfig.StaChanged.DISCONNECT;
				}
			}
		}
		// 过渡状态（正在打开、正在连接等）不通知
		if (statu == null) {
			return;
		}
		// 拷贝一份，监听者在回调里启动的新页面可能会再添加监听
		for (ConnectConfig.WifiChangedListener listener : new ArrayList<ConnectConfig.WifiChangedListener>(mListeners)) {
			// Stale activity listeners are removed from the live list while the loop walks the
			// copy, so removing them cannot disturb the iteration. Listeners that are not
			// activities are never removed here.
			if (listener instanceof Activity && isGone((Activity) listener)) {
				mListeners.remove(listener);
				continue;
			}
			listener.onWifiChanged(statu);
		}
	}

	/** 页面已 finish 或已销毁（如旋转屏幕后的旧实例） */
	private static boolean isGone(Activity activity) {
		// isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
		return activity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
	}
}
