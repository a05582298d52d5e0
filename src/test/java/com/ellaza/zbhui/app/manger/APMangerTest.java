/*
 * Checks that APManger asks the access point for the user's record when it is built, and reports
 * through isConnect whether an answer came.
 */
package com.ellaza.zbhui.app.manger;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.Venue;
import com.ellaza.zbhui.app.bean.APBean;

import org.junit.Before;
import org.junit.Test;

import stubs.ApStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class APMangerTest extends AppTest {

    @Before
    public void venue() {
        Venue.reset();
    }

    @Test
    public void asksTheApForTheUsersRecordAndTellsWhetherItAnswered() {
        // The ApStandIn answers with this AC MAC, and the bean must carry the same value back.
        ApStandIn.startOnce().setAcmac("02:08:D2:00:00:02");
        APManger answered = new APManger(Venue.USER_MAC);
        // Asserted straight after construction, so the query has already run by the time the
        // constructor returns.
        assertTrue(answered.isConnect());
        APBean bean = answered.getAPInfo();
        assertEquals(Venue.USER_MAC, bean.getUsermac());
        assertEquals("02:08:D2:00:00:02", bean.getAcmac());
        // Only the prefix is checked, since the exact host address is left to ApStandIn.
        assertTrue(bean.getUserip().startsWith("10.9.8."));

        // A silent access point gives no answer: isConnect is false and there is no bean at all.
        ApStandIn.startOnce().setSilent(true);
        APManger silent = new APManger(Venue.USER_MAC);
        assertFalse(silent.isConnect());
        assertNull(silent.getAPInfo());
    }
}
