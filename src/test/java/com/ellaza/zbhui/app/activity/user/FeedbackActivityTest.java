/*
 * Opens the feedback screen from a logged-in user tab and checks that an empty submission is
 * refused with a toast. It then submits text and reads the stub server's stored feedback,
 * expecting exactly one entry with the user's uid and the typed content.
 */
package com.ellaza.zbhui.app.activity.user;

import android.app.Activity;
import android.widget.EditText;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.fragment.launch.UserFragmentTest;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void feedbackIsStoredWithTheUsersUidAndTheScreenCloses() throws Exception {
        Activity home = UserFragmentTest.loggedInUserTab();
        home.findViewById(R.id.feedback_Row).performClick();
        // Built from the intent the home screen started, so the screen receives the extras the app
        // itself passed.
        Activity fb = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        fb.findViewById(R.id.submitBtn).performClick();
        assertEquals("意见为空", ShadowToast.getTextOfLatestToast());

        ((EditText) fb.findViewById(R.id.EditText_content)).setText("希望增加夜宵商家");
        fb.findViewById(R.id.submitBtn).performClick();
        Screens.idleUntil("the reply", 20, fb::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The stored feedback is read back from the stub server, so the check covers what the app
        // actually sent, not only what it showed.
        List<JsonObject> stored = ApiServer.startOnce().feedbacks();
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).get("uid").getAsString());
        assertEquals("希望增加夜宵商家", stored.get(0).get("content").getAsString());
    }
}
