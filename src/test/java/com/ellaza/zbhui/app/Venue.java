package com.ellaza.zbhui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ellaza.zbhui.app.constants.AppInterface;
import com.ellaza.zbhui.app.service.APConnectService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The device's Wi-Fi (Robolectric's shadow) and the venue's AP and gateway stand-ins, for the Wi-Fi tests. */
public final class Venue {

    public static final String SHOP1_MAC = "02:08:D2:00:00:01";
    public static final String USER_MAC = "aa:bb:cc:00:11:22";

    private Venue() {
    }

    /** Short AP-service rounds, no networks in range; call it @Before (AppTest resets the stand-ins and statics). */
    public static void reset() {
        APConnectService.Time = 200;
        scan();
    }

    public static WifiManager manager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    public static ShadowWifiManager wifi() {
        return shadowOf(manager());
    }

    /** The device is on network ssid/bssid (null ssid: no network). */
    public static void join(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID(bssid);
            shadowOf(info).setNetworkId(1);
        }
        shadowOf(info).setMacAddress(USER_MAC);
        manager().setWifiEnabled(true);
        wifi().setConnectionInfo(info);
    }

    /** Scan results with these SSIDs and signal levels (dBm), in order. */
    public static void scan(Object... ssidLevel) {
        List<ScanResult> out = new ArrayList<>();
        for (int i = 0; i < ssidLevel.length; i += 2) {
            ScanResult r = new ScanResult();
            r.SSID = (String) ssidLevel[i];
            r.level = (Integer) ssidLevel[i + 1];
            out.add(r);
        }
        wifi().setScanResults(out);
    }

    public static void wifiState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
    }

    public static void networkState(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    /**
     * Creates the AP service MainActivity started, as Android would, once the app knows the
     * gateway (baseData_apServer). Destroy it at the end.
     */
    public static ServiceController<APConnectService> service(Activity main) {
        Screens.idleUntil("the gateway's address", 20, () -> AppInterface.loadStaLogin != null);
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        return Robolectric.buildService(APConnectService.class, started).create();
    }
}
