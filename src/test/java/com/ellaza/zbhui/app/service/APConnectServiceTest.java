/*
 * Runs APConnectService against a simulated venue and checks what it reports on each tick. The
 * scope listener gets INSCOPE or NOINSCOPE from each tick's scan. The result listener gets the
 * AP's answer on the main thread, and the AP is asked only once for each connection to the venue.
 * A full tick spent on another network makes the service forget the venue, so the AP is asked
 * again on the next connection. The service is destroyed in finally so its ticks do not outlive
 * the test.
 */
package com.ellaza.zbhui.app.service;

import android.os.Looper;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Venue;
import com.ellaza.zbhui.app.bean.APBean;
import com.ellaza.zbhui.app.constants.ConnectConfig;
import com.ellaza.zbhui.app.constants.ShopInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import stubs.ApStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class APConnectServiceTest extends AppTest {

    @Before
    public void venue() {
        Venue.reset();
    }

    @Test
    public void venueNetworkInRangeIsReportedToTheHome() throws Exception {
        // Starts the service for the launched app; the controller is kept so it can be destroyed.
        ServiceController<APConnectService> service = Venue.service(AppStart.launch());
        try {
            // Two networks in range; only the second one belongs to the venue.
            Venue.scan("HomeNet", -40, "周边惠-一品小厨", -60);
            // The service sets ShopInfo.isConnect once it sees the venue's network in range.
            Screens.idleUntil("the venue in range", 5, () -> ShopInfo.isConnect);
        } finally {
            service.destroy();
        }
    }

    /** Idles through this many of the service's ticks. */
    private static void ticks(int n) {
        // The deadline is n periods of APConnectService.Time from now, so the wait spans at least
        // n ticks.
        final long end = System.currentTimeMillis() + n * APConnectService.Time;
        Screens.idleUntil(n + " ticks", 10, () -> System.currentTimeMillis() > end);
    }

    @Test
    public void scopeEveryTickAndOneApAnswerPerVenueConnectionOnTheMainThread() throws Exception {
        ServiceController<APConnectService> service = Venue.service(AppStart.launch());
        final List<ConnectConfig.StaChanged> scopes = new ArrayList<>();
        final List<APBean> answers = new ArrayList<>();
        // The listeners are static setters, so they take effect for the service already running.
        APConnectService.setOnApScopeListener(s -> scopes.add(s));
        APConnectService.setOnApConnectResultListener(b -> {
            // The answer is delivered on the main looper even if the AP is asked elsewhere.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            answers.add(b);
        });
        try {
            // No venue network is in range yet, so a tick reports NOINSCOPE first.
            Screens.idleUntil("out of range", 5, () -> scopes.contains(ConnectConfig.StaChanged.NOINSCOPE));
            Venue.scan("周边惠-一品小厨", -60);
            Venue.join("周边惠-一品小厨", "02:08:D2:10:00:01");
            Screens.idleUntil("the AP's answer", 10, () -> answers.size() == 1);
            assertEquals(Venue.SHOP1_MAC, answers.get(0).getAcmac());
            assertEquals(ConnectConfig.StaChanged.INSCOPE, scopes.get(scopes.size() - 1));
            // Four more ticks while still connected must not ask the AP again.
            ticks(4);
            // startOnce returns the running ApStandIn, whose request count is still 1.
            assertEquals(1, ApStandIn.startOnce().requests());

            // a whole tick on HomeNet (its scope comes first, the next tick's after it) forgets the venue
            Venue.join("HomeNet", "11:22:33:44:55:66");
            Venue.scan("HomeNet", -40);
            Screens.idleUntil("a tick on HomeNet", 10, () -> scopes.get(scopes.size() - 1) == ConnectConfig.StaChanged.NOINSCOPE);
            // Records the count so the next wait needs one more scope report, the tick after the
            // NOINSCOPE one.
            int seen = scopes.size();
            Screens.idleUntil("the tick after it", 10, () -> scopes.size() > seen);
            Venue.scan("周边惠-一品小厨", -60);
            Venue.join("周边惠-一品小厨", "02:08:D2:10:00:01");
            Screens.idleUntil("the AP asked again", 10, () -> answers.size() == 2);
            // The venue was forgotten, so the new connection asked the AP a second time.
            assertEquals(2, ApStandIn.startOnce().requests());
        } finally {
            service.destroy();
        }
    }
}
