/*
 * Lists nearby Wi-Fi networks whose SSID contains "周边惠" and connects to the one tapped, then
 * closes. A Timer rescans every Time milliseconds on its own thread and posts the filtered list to
 * mHandler, which swaps it into mData on the main thread and refreshes the adapter. Wi-Fi is
 * switched on while the views are built; if that call returns true, a loading dialog stays up
 * until WIFIChangeReceiver reports a Wi-Fi state change.
 */
package com.ellaza.zbhui.app.activity.wifi;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.adapter.wifi.WifiListAdapter;
import com.ellaza.zbhui.app.constants.ConnectConfig;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.manger.TimerManger;
import com.ellaza.zbhui.app.manger.WIFIManger;
import com.ellaza.zbhui.app.receiver.WIFIChangeReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 标题：扫描WiFi列表
 */
public class WifiListActivity extends BaseActivity implements ConnectConfig.WifiChangedListener {

    private WIFIManger wifiManger;
    private List<ScanResult> mData;
    private WifiListAdapter mAdapter;
    /**
     * Scan period in milliseconds, 3000, read once when initDatas schedules the timer.
     */
    public static int Time = 3 * 1000;
    private Timer timer;
    private boolean isOpenWifi;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Clearing then adding replaces the contents in place, keeping the same list instance
            // the adapter was built with.
            mData.clear();
            mData.addAll((List<ScanResult>) msg.obj);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_wifi_wifilist);
        initNav("WIFI列表");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        wifiManger = WIFIManger.getInstance(mContext);
        isOpenWifi = wifiManger.OpenWifi();
        mData = new ArrayList<ScanResult>();
        mAdapter = new WifiListAdapter(mData, mContext);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(mAdapter);
        mAdapter.setOnWifiListListener(new WifiListAdapter.WifiListListener() {

            @Override
            public void onItem(ScanResult result) {
                boolean connected = wifiManger.ConnectZBHWifi(result.SSID);
                ShopInfo.isClick = !connected;
                Toast.makeText(mContext, connected ? "连接成功" : "连接失败 ", Toast.LENGTH_SHORT).show();
                // ShopInfo.isClick is left holding the connect result; the screen closes whether
                // or not the connection succeeded.
                ShopInfo.isClick = connected;
                finish();
            }
        });
        WIFIChangeReceiver.setOnWifiChangedListener(this, this);
    }

    @Override
    protected void initDatas() {
        timer = TimerManger.getInstance().createTimer();
        // The first scan runs at once, then every Time ms.
        timer.schedule(new TimerCon(), 0, Time);
        // Shown only when OpenWifi returned true; onWifiChanged closes it.
        if (isOpenWifi) {
            mLoadingDialog.show();
        }
    }

    public class TimerCon extends TimerTask {

        @Override
        public void run() {
            List<ScanResult> data = new ArrayList<ScanResult>();
            List<ScanResult> scanResults = wifiManger.getWifiList();
            // Filtering happens on the timer thread; only the new filtered list is passed to the
            // main thread.
            for (ScanResult result : scanResults) {
                if (result.SSID.contains("周边惠")) {
                    data.add(result);
                }
            }
            mHandler.sendMessage(mHandler.obtainMessage(0, data));
        }
    }

    @Override
    public void onWifiChanged(ConnectConfig.StaChanged statu) {
        // Any reported Wi-Fi change closes the dialog, whatever the state.
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Hands the timer from initDatas to TimerManger before the base teardown.
        TimerManger.getInstance().stopTimer(timer);
        super.onDestroy();
    }
}
