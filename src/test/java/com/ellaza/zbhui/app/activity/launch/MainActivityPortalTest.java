/*
 * Covers how MainActivity reacts to what APConnectService learns from the venue's access point. In
 * the first test a gateway account and a stored login exist, and joining shop 1's network leads to
 * a success toast. It also sets ShopInfo.sellerCode to shop 1 and makes the home finish and
 * restart as the connected home. In the second test ApStandIn is silent: the service clears
 * sellerCode, and the connected home gives way to the not-connected one with a leave dialog. Each
 * service controller is destroyed in finally so a failed assert doesn't leave the service running
 * into the next test.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.Venue;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.service.APConnectService;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.ApStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The venue's portal login from the AP's answer (MainActivity.onConnect). */
public class MainActivityPortalTest extends AppTest {

    @Before
    public void venue() {
        // Venue's network state outlives a test, so resetting it keeps one test's scan or join
        // from reaching the next.
        Venue.reset();
    }

    @Test
    public void venueApLogsTheUserInAtTheGatewayAndSwitchesHomeToItsShop() throws Exception {
        // registered at the gateway (as RegistActivity does) and logged in (as LoginActivity stores it)
        HttpURLConnection c = (HttpURLConnection) new URL("http://ap-gateway.example/portal/saveAppUserInfo").openConnection();
        // The gateway takes a form-encoded POST, and the account must exist before launch for the
        // later login to get the success toast.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("nickname=13800000001&loginPass=secret1".getBytes(StandardCharsets.UTF_8));
        }
        // A code other than 200 means the account was not stored, and the toast wait below would
        // only time out.
        assertEquals(200, c.getResponseCode());
        Activity home = AppStart.launch();
        // The credentials go into the launched home's preferences before Venue.service starts
        // APConnectService.
        SharedPreferencesUtil.write(home, "KEY_LOGINNAME", "13800000001");
        SharedPreferencesUtil.write(home, "loginPass", "secret1");
        // The scan entry (signal -50) and the join both come before the service starts, so the
        // service finds shop 1's network already joined.
        Venue.scan("周边惠-一品小厨", -50);
        Venue.join("周边惠-一品小厨", "02:08:D2:10:00:01");

        ServiceController<APConnectService> service = Venue.service(home);
        try {
            // The toast is the first sign of the gateway's answer; the asserts after it rely on
            // everything that answer sets having happened by then.
            Screens.idleUntil("the gateway's answer", 20, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(Venue.SHOP1_MAC, ShopInfo.sellerCode);
            // The home doesn't switch in place: it finishes and starts a fresh MainActivity, which
            // the test builds from the recorded intent.
            assertTrue(home.isFinishing());
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            Activity connected = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Screens.idleUntil("shop 1's connected home", 20, () -> Taps.shows(connected, "东坡肉") && Taps.shows(connected, "一品小厨"));

            // the old home ends after the new one started the AP service; the service runs on
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
            // No stopped service recorded means that destroying the old home left APConnectService
            // running.
            assertNull(shadowOf(home.getApplication()).getNextStoppedService());
        } finally {
            // Destroying the service in finally stops it even after a failed assert.
            service.destroy();
        }
    }

    @Test
    public void noApAnswerWhileBoundTakesTheNotConnectedHomeBackWithTheLeaveDialog() throws Exception {
        // Starting with shop 1 as the seller makes the launch build the connected home, which the
        // order icon below confirms.
        ShopInfo.sellerCode = Venue.SHOP1_MAC;
        // ApStandIn is started and set silent before launch, so the service never gets an answer.
        ApStandIn.startOnce().setSilent(true);
        Venue.join("周边惠-老街茶馆", "02:08:D2:10:00:06");
        Activity home = AppStart.launch();
        assertTrue(home.findViewById(R.id.order_icon) != null);
        ServiceController<APConnectService> service = Venue.service(home);
        try {
            // sellerCode going null is the first visible effect of the silence; the home finishing
            // and the new start are checked after it.
            Screens.idleUntil("the AP's silence", 15, () -> ShopInfo.sellerCode == null);
            assertTrue(home.isFinishing());
            Activity next = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("您已离开免费Wifi覆盖区域，欢迎再来踮网哟", ((TextView) dialog.findViewById(R.id.msg_txt)).getText().toString());
            Screens.idleUntil("the not-connected home", 20, () -> Screens.texts(next.getWindow().getDecorView()).contains("邻家便利店"));
            // The order icon, present on the connected home at launch, must be absent from the
            // not-connected one.
            assertNull(next.findViewById(R.id.order_icon));
        } finally {
            service.destroy();
        }
    }
}
