/*
 * Polls Wi-Fi on a timer thread. Each tick first reports whether a shop hotspot is in scan range,
 * then, while connected to a shop network, fetches AP info once per connection. Results are posted
 * to the main thread for listeners held in static fields, so a listener can be set before the
 * service starts and stays set across service instances. isDestroyed and
 * removeCallbacksAndMessages keep queued results from reaching listeners after onDestroy.
 */
package com.ellaza.zbhui.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.ellaza.zbhui.app.bean.APBean;
import com.ellaza.zbhui.app.constants.ConnectConfig;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.manger.APConnectNetManger;
import com.ellaza.zbhui.app.manger.APManger;
import com.ellaza.zbhui.app.manger.TimerManger;
import com.ellaza.zbhui.app.manger.WIFIManger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取AP连接的服务：运行期间每隔 Time 毫秒
 * <ul>
 * <li>查看扫描到的热点里有没有周边惠的 Wifi，有 → onScopeChanged(INSCOPE)，没有 → NOINSCOPE；</li>
 * <li>当前连上的是周边惠的 Wifi（SSID 含 ShopInfo.SSID 或 BSSID 含 ShopInfo.BSSID）时，向 AP 请求一次
 * AP 信息，结果（APBean，没有回复时为 null）交给 onConnect。同一次连接只请求一次，断开或换到别的热点后
 * 再连上才会再请求。</li>
 * </ul>
 * 回调都在主线程。
 */
public class APConnectService extends Service {

	/**
	 * Polling period in milliseconds. It is read in onCreate, so changing it only affects services
	 * created afterwards.
	 */
	public static int Time = 3 * 1000;

	/**
	 * Static, so a listener stays in place after the service stops until it is replaced or set to
	 * null.
	 */
	private static ConnectConfig.ApScopeListener onApScopeListener;
	private static ConnectConfig.ApConnectResultListener onApConnectResultListener;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Timer timer;
	private WIFIManger mWIFIManger;
	private APConnectNetManger mAPConnectNetManger;
	/** 已请求过 AP 信息的那次连接（SSID/BSSID），不在周边惠 Wifi 上时为 null */
	private String mConnectedKey;
	/**
	 * Set in onDestroy. Posted runnables check it so that a result queued just before destruction
	 * is not delivered.
	 */
	private volatile boolean isDestroyed;

	public static void setOnApScopeListener(ConnectConfig.ApScopeListener listener) {
		onApScopeListener = listener;
	}

	public static void setOnApConnectResultListener(ConnectConfig.ApConnectResultListener listener) {
		onApConnectResultListener = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWIFIManger = WIFIManger.getInstance(getApplicationContext());
		mAPConnectNetManger = APConnectNetManger.getInstance(getApplicationContext());
		timer = TimerManger.getInstance().createTimer();
		// A delay of 0 runs the first check at once. schedule uses fixed delay, so a slow AP
		// request pushes later ticks back instead of bunching them up.
		timer.schedule(new TimerCon(), 0, Time);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		isDestroyed = true;
		TimerManger.getInstance().stopTimer(timer);
		// Drops runnables that are still queued, so their pending results are discarded.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 在计时器线程执行，AP 请求会阻塞这一线程最多 5 秒，期间不做下一次检查 */
	public class TimerCon extends TimerTask {

		@Override
		public void run() {
			try {
				checkScope();
				checkConnect();
			} catch (Exception e) {
				// 出错时本次跳过，计时器继续
				Log.e("tag", "AP check err : " + e.toString());
			}
		}
	}

	private void checkScope() {
		// A non-null scan result counts as in scope. The result is reported on every tick, even
		// when it has not changed.
		final ConnectConfig.StaChanged statu = mAPConnectNetManger.getScanResult() != null
				? ConnectConfig.StaChanged.INSCOPE : ConnectConfig.StaChanged.NOINSCOPE;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (!isDestroyed && onApScopeListener != null) {
					onApScopeListener.onScopeChanged(statu);
				}
			}
		});
	}

	private void checkConnect() {
		String ssid = mWIFIManger.getSSID();
		String bssid = mWIFIManger.getBSSID();
		// Either match is enough. A null SSID or BSSID counts as no match for that half of the
		// test.
		boolean isShopWifi = (ssid != null && ssid.contains(ShopInfo.SSID))
				|| (bssid != null && bssid.contains(ShopInfo.BSSID));
		if (!isShopWifi) {
			// Clearing the key while off the shop network makes the next shop connection request
			// AP info again.
			mConnectedKey = null;
			return;
		}
		// The key combines SSID and BSSID, so moving to another access point with the same SSID
		// counts as a new connection.
		String key = ssid + "/" + bssid;
		if (key.equals(mConnectedKey)) {
			return;
		}
		// The key is stored before the request, so a failing request is not retried until the
		// connection changes.
		mConnectedKey = key;
		// Blocks this timer thread until the AP answers or the request gives up. A null bean is
		// still delivered to the listener.
		final APBean apBean = new APManger(mWIFIManger.getMacAddress()).getAPInfo();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (!isDestroyed && onApConnectResultListener != null) {
					onApConnectResultListener.onConnect(apBean);
				}
			}
		});
	}
}
