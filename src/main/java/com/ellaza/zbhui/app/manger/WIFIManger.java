/*
 * Wraps the system WifiManager in a lazily created singleton that reads the current connection,
 * scans, turns Wi-Fi on or off, and can swap the current connection for an open network.
 * ConnectZBHWifi chains three steps: disconnectWifi on the current network id, createWifiInfo,
 * which builds an open KeyMgmt.NONE configuration and removes a saved one with the same SSID, and
 * addNetwork, which adds and enables the new configuration. The connection getters refresh
 * mWifiInfo on each call and return fixed fallback values when no connection info exists. The two
 * static helpers check Wi-Fi and network state without using the singleton.
 */
package com.ellaza.zbhui.app.manger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WIFIManger {

    private static WIFIManger instance;

    private WifiManager mWifiManager;

    private WifiInfo mWifiInfo;

    public static WIFIManger getInstance(Context mContext) {
        if (null==instance)
            instance = new WIFIManger(mContext);
        return instance;
    }

    private WIFIManger(Context mContext) {
        // Only the Context given on first use is read, and only to fetch WIFI_SERVICE.
        mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 获取可连接的wifi热点
     */
    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    /**
     * 获取连接WIFI
     */
    public String getSSID() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        // Returns the text "null", not a null reference, when there is no connection info;
        // getBSSID and getMacAddress do the same.
        return (null==mWifiInfo)? "null":mWifiInfo.getSSID();
    }

    /**
     * 获取连接的wifi 的bssid
     */
    public String getBSSID() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        return (mWifiInfo==null) ? "null":mWifiInfo.getBSSID() ;
    }

    /**
     * 获取连接的wifi的rssi
     */
    public int getRSSI() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        // -200 is returned when there is no connection info.
        return (mWifiInfo==null) ? -200:mWifiInfo.getRssi() ;
    }

    /**
     * 获取连接wifi 的mac地址
     */
    public String getMacAddress(){
        mWifiInfo = mWifiManager.getConnectionInfo();
        return (null==mWifiInfo)? "null":mWifiInfo.getMacAddress();
    }

    /**
     * 获取连接wifi 的ip地址 byte[4]
     */
    public int getIPAddress(){
        mWifiInfo = mWifiManager.getConnectionInfo();
        // The IPv4 address is packed into one int, with 0 returned when there is no info.
        return (null==mWifiInfo)? 0:mWifiInfo.getIpAddress();
    }

    public boolean OpenWifi() {
        // Returns false when Wi-Fi is already on; otherwise it returns whatever setWifiEnabled
        // reports. CloseWifi mirrors this.
        return !mWifiManager.isWifiEnabled()?mWifiManager.setWifiEnabled(true):false;
    }

    public boolean CloseWifi() {
        return mWifiManager.isWifiEnabled()?mWifiManager.setWifiEnabled(false):false;
    }

    /**
     * 创建个配置文件
     */
    public WifiConfiguration createWifiInfo(String SSID) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // Saved SSIDs are stored in double quotes, so the same quoting is used here and in
        // isExsits; for example, abc becomes "abc".
        config.SSID = "\"" + SSID + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        WifiConfiguration tempConfig = this.isExsits(SSID);
        if (tempConfig != null) {
            // Only the first saved entry with that SSID, as found by isExsits, is removed before
            // the new configuration is returned.
            mWifiManager.removeNetwork(tempConfig.networkId);
        }
        return config;
    }

    /**
     * 检测该wifi是否已存在与已配置过的网络中
     */
    public WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, and that case is treated as no match.
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * 添加配置网络
     */
    public boolean addNetwork(WifiConfiguration wcg) {
        int wcgID  = mWifiManager.addNetwork(wcg);
        // Passing true disables the other saved networks, so the device attempts to join only this
        // one.
        return mWifiManager.enableNetwork(wcgID,true);
    }

    /**
     * 断开指定ID的网络
     */
    public void disconnectWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    public int getNetworkId() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        // Returns 0 when there is no connection info.
        return (null==mWifiInfo) ? 0 : mWifiInfo.getNetworkId();
    }

    public boolean ConnectZBHWifi(String SSID) {
        // Drops the current network before the new one is added and enabled.
        disconnectWifi(getNetworkId());
        return addNetwork(createWifiInfo(SSID));
    }

    //--------------------------------------------------------------------------------------------------

    public static boolean isWiFiActive(Context mContext) {
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return mWifiManager.isWifiEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED, and false when the service or its
        // network list is missing.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    	return true;
                    }
                }
            }
        }
        return false;
    }
}
