/*
 * Exercises MainActivity.onNewIntent when a link carries a shop id. On a connected home the link
 * reloads the home with that shop's content. On the plain launcher home it starts SellerActivity
 * with the id. ShopInfo.sellerCode is static state shared by these steps, so the first test clears
 * it between its two cases. The second test feeds the intent the start itself produced back
 * through onNewIntent and expects sellerCode cleared and shop 5 shown.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.constants.ShopInfo;

import org.junit.Test;

import static com.ellaza.zbhui.app.fragment.launch.ConnectHomeFragmentTest.connectedHome;
import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity.onNewIntent: a link into a shop (KEY_SID, KEY_CHILD_TYPE). */
public class MainActivityDeepLinkTest extends AppTest {

    /** Delivers the link to the running MainActivity, as a CLEAR_TOP|SINGLE_TOP start does. */
    static void link(Activity main, String sid) {
        // The flags only make the intent match a real start; onNewIntent is called directly on the
        // given instance, which must be a MainActivity or the cast fails.
        Intent i = new Intent(main, MainActivity.class).putExtra("KEY_SID", sid).putExtra("KEY_CHILD_TYPE", 0)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((MainActivity) main).onNewIntent(i);
    }

    @Test
    public void linkReloadsConnectedHomeOrOpensTheSeller() throws Exception {
        Activity main = connectedHome("02:08:D2:00:00:01", "东坡肉", "一品小厨");
        link(main, "2");
        Screens.idleUntil("shop 2 on the home", 30, () -> Taps.shows(main, "邻家便利店") && Taps.shows(main, "坚果礼盒"));
        // Shop 1's dish must be gone, so the link replaced the home's content rather than adding
        // shop 2's to it.
        assertTrue(!Taps.shows(main, "东坡肉"));
        // sellerCode is static, so it is cleared before home() to make the second case start with
        // no connected shop.
        ShopInfo.sellerCode = null;

        Activity plain = home();
        link(plain, "3");
        // With no connected shop, the same link opens SellerActivity and passes the id on
        // unchanged.
        assertEquals("3", Taps.follow(plain, SellerActivity.class).getIntent().getStringExtra("KEY_SID"));
    }

    @Test
    public void shopThatTakesNoOrdersBouncesToItsSellerPage() throws Exception {
        // Setting the seller code before launch makes the start work from shop 5.
        ShopInfo.sellerCode = "02:08:D2:00:00:05";
        Activity main = AppStart.launch();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        Screens.idleUntil("the bounce", 30, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent bounce = shadowOf(main).getNextStartedActivity();
        assertEquals("5", bounce.getStringExtra("KEY_SID"));
        ((MainActivity) main).onNewIntent(bounce);
        // home is still the connected one: it reloads that shop
        assertEquals(null, ShopInfo.sellerCode);
        Screens.idleUntil("shop 5 on the home", 30, () -> Taps.shows(main, "悦读书吧") && Taps.shows(main, "咖啡买一送一"));
    }
}
