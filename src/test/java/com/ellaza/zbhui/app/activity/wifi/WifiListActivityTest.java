/*
 * Robolectric tests of the Wi-Fi network list. One test starts with Wi-Fi off and goes through the
 * prompt dialog into the list. The list must switch Wi-Fi on, show only the venue networks with
 * signal-strength icons, and join the network that is tapped. The other test checks that a rescan
 * changes the rows only through work run on the main looper. Venue holds the fake Wi-Fi state, and
 * each test destroys its controller at the end.
 */
package com.ellaza.zbhui.app.activity.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Venue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WifiListActivityTest extends AppTest {

    @Before
    public void venue() {
        // Clears the shared Venue Wi-Fi state, so each test sees only the scans it gives itself.
        Venue.reset();
    }

    @Test
    public void wifiOffDialogOpensTheListWhichJoinsTheTappedVenueNetwork() throws Exception {
        Activity home = AppStart.launch();
        Venue.manager().setWifiEnabled(false);
        Venue.wifiState(WifiManager.WIFI_STATE_DISABLED);
        Screens.idleUntil("the open-Wi-Fi dialog", 10, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到您没有打开Wifi,是否打开？", ((TextView) dialog.findViewById(R.id.msg_txt)).getText().toString());
        dialog.findViewById(R.id.submitBtn).performClick();

        // The arguments are name and level pairs. Two names share the venue prefix and HomeNet
        // does not, and the list later shows only those two: the one at -55 with wifi_icon_03 and
        // the one at -85 with wifi_icon_01.
        Venue.scan("周边惠-一品小厨", -55, "HomeNet", -40, "周边惠-邻家", -85);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WifiListActivity.class.getName(), next.getComponent().getClassName());
        // The dialog's button only queues the intent. The list is built from that same intent, so
        // it runs with the extras the start screen set.
        ActivityController<WifiListActivity> controller = Robolectric.buildActivity(WifiListActivity.class, next).setup();
        final Activity list = controller.get();
        assertTrue("the list turns Wi-Fi on", Venue.manager().isWifiEnabled());
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        Screens.idleUntil("the venue networks", 10, () -> rows.getChildCount() == 2);
        assertEquals("周边惠-一品小厨", ((TextView) rows.getChildAt(0).findViewById(R.id.title_txt)).getText().toString());
        assertEquals(R.drawable.wifi_icon_03, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.icon_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.wifi_icon_01, shadowOf(((ImageView) rows.getChildAt(1).findViewById(R.id.icon_img)).getDrawable()).getCreatedFromResId());

        // Tapping the first row must finish the list. It must also leave that network, with its
        // SSID in quotes as WifiConfiguration stores it, as the last one enabled.
        rows.getChildAt(0).performClick();
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        assertEquals("\"周边惠-一品小厨\"", Venue.wifi().getLastEnabledNetwork() == null ? null
                : Venue.wifi().getWifiConfiguration(Venue.wifi().getLastEnabledNetwork().first).SSID);
        controller.destroy();
    }

    @Test
    public void aNewScanReachesTheRowsOnlyOnTheMainThread() throws Exception {
        Venue.scan("周边惠-一品小厨", -55, "周边惠-邻家", -85);
        ActivityController<WifiListActivity> controller = Robolectric.buildActivity(WifiListActivity.class).setup();
        final ListView rows = (ListView) controller.get().findViewById(R.id.listview);
        Screens.idleUntil("the venue networks", 10, () -> rows.getCount() == 2);
        // This rescan drops the second network, so the list should come down to one row only after
        // the main looper runs its pending work.
        Venue.scan("周边惠-一品小厨", -55);
        long end = System.currentTimeMillis() + 10000;
        while (rows.getCount() != 1 && System.currentTimeMillis() < end) {
            // the timer's answer waits on the main looper: until it runs, the rows' data stays as drawn
            Thread.sleep(20);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // While work is still pending, the ListView's count must match its adapter's
                // count. If they differ, the adapter's data changed before the list was told on
                // the main thread.
                assertEquals(rows.getCount(), rows.getAdapter().getCount());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(1, rows.getCount());
        controller.destroy();
    }
}
