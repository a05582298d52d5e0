/*
 * Wi-Fi state values and three callback interfaces that report Wi-Fi and AP status changes, either
 * as a StaChanged value or as an APBean.
 */
package com.ellaza.zbhui.app.constants;

import com.ellaza.zbhui.app.bean.APBean;

public class ConnectConfig {
	// WIFI状态
	public enum StaChanged {
		/**
		 * The values come in pairs: closed/open, connected/disconnected, and in/out of scope.
		 */
		CLOSEWIFI, OPENWIFI, CONNECTED, DISCONNECT, INSCOPE, NOINSCOPE;
	}

	/**
	 * wifi变动监听
	 **/
	public interface WifiChangedListener {
		void onWifiChanged(StaChanged mStaChanged);
	}

	/**
	 * ap状态回调
	 **/
	public interface ApConnectResultListener {
		void onConnect(APBean mConnectResultBean);
	}

	/**
	 * ap状态回调
	 **/
	public interface ApScopeListener {
		void onScopeChanged(StaChanged mStaChanged);
	}
}
