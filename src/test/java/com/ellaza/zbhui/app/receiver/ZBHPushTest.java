/*
 * Checks that ZBHPush turns only notice pushes into unread marks, on both the tab bar and the user
 * tab. The user is logged in first, and the push channel's bind must have given ZBHPush a token.
 * Pushes are delivered through PushManager.sendMessage as app-local broadcasts.
 */
package com.ellaza.zbhui.app.receiver;

import android.app.Activity;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.fragment.launch.UserFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZBHPushTest extends AppTest {

    @Test
    public void pushedNoticeShowsTheUnreadMarksAndOtherPushesDoNot() throws Exception {
        Activity home = UserFragmentTest.loggedInUserTab();
        // A non-empty token means the bind at start-up succeeded.
        assertTrue(ZBHPush.TOKEN != null && !ZBHPush.TOKEN.isEmpty());
        View tabMark = home.findViewById(R.id.MessageMark), userMark = home.findViewById(R.id.MsgMark);

        // Valid JSON but without a noticeId, so it is not a notice.
        PushManager.sendMessage(home, "{\"title\":\"不是消息通知\"}", null);
        // Not JSON at all, and it must be ignored without crashing the receiver.
        PushManager.sendMessage(home, "not json", null);
        // The condition is always true, so the wait ends as soon as idleUntil first checks it.
        Screens.idleUntil("the pushes", 5, () -> true);
        assertEquals(View.GONE, tabMark.getVisibility());
        // The tab mark starts GONE and the user mark INVISIBLE, and both must keep those states.
        assertEquals(View.INVISIBLE, userMark.getVisibility());

        // A notice push in the shape ZBHPush expects, which should show both marks.
        PushManager.sendMessage(home, "{\"noticeId\":\"n2\"}", null);
        Screens.idleUntil("the marks", 10, () -> userMark.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabMark.getVisibility());
    }
}
