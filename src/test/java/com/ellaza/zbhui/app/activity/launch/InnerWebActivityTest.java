/*
 * Checks that tapping the home's "玩游戏" column opens InnerWebActivity on that column's page. It
 * also checks that a file the web view offers for download brings up a confirmation naming the
 * cache folder, and that the file lands under external storage once confirmed. The steps depend on
 * one another in order: home() builds the launcher home, Taps.follow builds the activity it
 * started, and the download listener is taken from the WebView's shadow only after the loaded URL
 * is checked.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.webkit.WebView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InnerWebActivityTest extends AppTest {

    @Test
    public void columnPageLoadsAndItsDownloadIsSavedAfterConfirming() throws Exception {
        Activity home = home();
        Taps.tap(home, "玩游戏");
        Activity web = Taps.follow(home, InnerWebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://app-api.example/page/column2", shadowOf(view).getLastLoadedUrl());

        // the page offers a file: the web view hands it to the download listener
        shadowOf(view).getDownloadListener().onDownloadStart("http://app-api.example/img/game2.png", "", "", "image/png", 0);
        // getLatestDialog is read right after onDownloadStart, so the listener must show the
        // confirmation before returning; any later dialog would replace it as the latest.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).toString().contains("com/ellaza/zbh/cache/app"));
        ask.findViewById(R.id.submitBtn).performClick();
        // The expected path is the folder the dialog named plus the last segment of the download
        // URL, game2.png.
        File saved = new File(Environment.getExternalStorageDirectory(), "com/ellaza/zbh/cache/app/game2.png");
        // The file is written after the click returns, so the test polls with a limit of 30; a
        // file that exists but is still empty counts as not yet saved.
        Screens.idleUntil("the file", 30, () -> saved.length() > 0);
    }
}
