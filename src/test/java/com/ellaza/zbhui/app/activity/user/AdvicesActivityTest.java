/*
 * Checks AdvicesActivity reached from the logged-in user tab. Its web view loads the activity
 * page, and its right nav button shares the page through a chooser. The chooser wraps an
 * ACTION_SEND whose subject is the page title and whose text is the description plus the URL.
 */
package com.ellaza.zbhui.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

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

public class AdvicesActivityTest extends AppTest {

    @Test
    public void activityPageShowsTheLinkAndSharesItThroughTheChooser() throws Exception {
        Activity home = UserFragmentTest.loggedInUserTab();
        home.findViewById(R.id.advices_Btn).performClick();
        // The next started activity is read right after the click, so the button must start it
        // before returning.
        Activity page = Robolectric.buildActivity(AdvicesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The page URL is loaded only after a reply arrives, so the test waits for any load before
        // comparing.
        Screens.idleUntil("the activity page", 20, () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://app-api.example/page/activity", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.navRifht_Btn).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("周末美食节 全城五折", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description, a newline, then the page URL.
        assertEquals("本周末参与商家全场五折。\nhttp://app-api.example/page/activity", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
