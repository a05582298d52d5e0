/*
 * Checks the scanned coupon screen: collecting opens My Collect with the coupon listed unused and
 * finishes the coupon screen, while collecting the same coupon again is refused by the server with
 * a toast, and cancel closes the screen. Scanning goes through MipcaActivityCaptureTest's
 * synthetic camera frames.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.app.Activity;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.next;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.offersTab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MipcaCodeActivityTest extends AppTest {

    @Before
    public void beep() {
        // The same media info provider as the capture test, since every scan here goes through the
        // capture screen.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Scans key from the offers tab and returns the coupon screen. */
    static Activity scanned(Activity main, String key) throws Exception {
        MipcaActivityCapture capture = MipcaActivityCaptureTest.capture(main);
        MipcaActivityCaptureTest.showQr(capture, key);
        Screens.idleUntil("the scanned coupon", 30, () -> shadowOf(capture).peekNextStartedActivity() != null);
        return next(capture);
    }

    @Test
    public void collectOpensMyCollectWhereTheCouponStands() throws Exception {
        Activity main = offersTab();
        Activity code = scanned(main, "ZBH-COUPON-203");
        code.findViewById(R.id.Btn_get).performClick();
        // Collecting is answered asynchronously, so the wait is on the started activity before it
        // is built.
        Screens.idleUntil("my collect", 30, () -> shadowOf(code).peekNextStartedActivity() != null);
        Activity collect = next(code);
        assertTrue(code.isFinishing());
        Screens.idleUntil("the coupon", 30, () -> Screens.texts(collect.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("店铺：邻家便利店", "5", "满30元可用", "未使用")));

        // the same coupon again: the server refuses, the screen stays; cancel closes it
        Activity again = scanned(main, "ZBH-COUPON-203");
        again.findViewById(R.id.Btn_get).performClick();
        Screens.idleUntil("refusal", 30, () -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing() && shadowOf(again).peekNextStartedActivity() == null);
        // isFinishing is asserted right after the click, without idling.
        again.findViewById(R.id.Btn_cancel).performClick();
        assertTrue(again.isFinishing());
    }
}
