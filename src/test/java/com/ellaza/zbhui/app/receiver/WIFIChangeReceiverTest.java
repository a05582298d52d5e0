/*
 * Simulates Wi-Fi changes while the app is bound to a venue's shop and checks how
 * WIFIChangeReceiver reacts. Joining other access points of the venue leaves everything as it is.
 * Joining an unrelated network clears ShopInfo.sellerCode and restarts MainActivity. The restarted
 * screen shows the leave dialog and the shop list of the not-connected home.
 */
package com.ellaza.zbhui.app.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Venue;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.constants.ShopInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WIFIChangeReceiverTest extends AppTest {

    @Before
    public void venue() {
        Venue.reset();
    }

    @Test
    public void leavingTheVenueNetworkWhileBoundTurnsHomeBackAndShowsTheLeaveDialog() throws Exception {
        // Marks the app as bound to shop 1 before launch, so the home opens in its connected form.
        ShopInfo.sellerCode = Venue.SHOP1_MAC;
        Venue.join("周边惠-一品小厨", "02:08:D2:10:00:01");
        final Activity connected = AppStart.launch();
        // The dish name only appears on shop 1's connected home, so finding it shows the bound
        // state loaded.
        Screens.idleUntil("shop 1's connected home", 20, () -> Screens.texts(connected.getWindow().getDecorView()).contains("东坡肉"));

        // still on the venue (SSID or BSSID): nothing changes
        Venue.networkState(NetworkInfo.State.CONNECTED);
        // A different SSID whose BSSID still belongs to the venue.
        Venue.join("Venue-5G", "02:08:D2:10:00:02");
        Venue.networkState(NetworkInfo.State.CONNECTED);
        // Runs the queued broadcast handling before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The binding to shop 1 survives both network changes and no screen was started.
        assertEquals(Venue.SHOP1_MAC, ShopInfo.sellerCode);
        assertNull(shadowOf(connected).getNextStartedActivity());

        // Neither the SSID nor the BSSID matches the venue, so this counts as leaving it.
        Venue.join("HomeNet", "11:22:33:44:55:66");
        Venue.networkState(NetworkInfo.State.CONNECTED);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Leaving clears the bound shop.
        assertNull(ShopInfo.sellerCode);
        Intent next = shadowOf(connected).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The dialog is shown by the restarted MainActivity, so it must be built before the dialog
        // is looked up.
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您已离开免费Wifi覆盖区域，欢迎再来踮网哟", ((TextView) dialog.findViewById(R.id.msg_txt)).getText().toString());
        final ListView shops = (ListView) home.findViewById(R.id.xlistview);
        // Waits until the unbound home's list has an adapter and more than two child views.
        Screens.idleUntil("the not-connected home's shops", 20, () -> shops.getAdapter() != null && shops.getChildCount() > 2);
    }
}
