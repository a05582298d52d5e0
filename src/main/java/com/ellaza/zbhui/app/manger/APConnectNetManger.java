/*
 * Keeps one lazily created instance backed by the WIFIManger singleton and returns, from the
 * latest Wi-Fi scan, the first access point whose SSID contains a fixed marker text, or null when
 * none matches.
 */
package com.ellaza.zbhui.app.manger;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

public class APConnectNetManger {

    private static APConnectNetManger instance;
    private WIFIManger wifiManger;

    /**
     * Only the first caller's Context reaches WIFIManger; later calls ignore their argument.
     */
    public static APConnectNetManger getInstance(Context mContext) {
        if (instance == null)
            instance = new APConnectNetManger(mContext);
        return instance;
    }

    private APConnectNetManger(Context mContext) {
        wifiManger = WIFIManger.getInstance(mContext);
    }

    public ScanResult getScanResult() {
        List<ScanResult> list = wifiManger.getWifiList();
        // When several access points match, the scan order decides which is returned.
        for (ScanResult result : list) {
            if (result.SSID.contains("周边惠")) {
                return result;
            }
        }
        return null;
    }

    public APConnectNetManger getAPConnectNetManger() {
        return instance;
    }

    public WIFIManger getWIFIManger() {
        return wifiManger;
    }
}
