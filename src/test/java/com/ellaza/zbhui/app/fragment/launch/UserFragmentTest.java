/*
 * Drives the user tab of the main screen under Robolectric, against the local ApiServer.
 * loggedInUserTab starts logged out and checks that every row leads to LoginActivity. It then logs
 * in and returns the rebuilt main screen on tab 3, a path that ZBHPushTest also reuses. The tests
 * check what the logged-in tab shows and that the terms and about rows open the server's pages in
 * InnerWebActivity. The update test registers fake package infos so that only an archive with this
 * app's name and signature is handed to the installer.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.launch.InnerWebActivity;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends AppTest {

    /** From the start, logged out: tab 3, a row, LoginActivity, log in; returns the new main screen on tab 3. */
    public static Activity loggedInUserTab() throws Exception {
        // Registers the account the login below types in, so the server accepts exactly this name
        // and password.
        ApiServer.startOnce().account("13800000008", "pass8");
        Activity main = AppStart.launch();
        main.findViewById(R.id.Btn_tab_user).performClick();
        // The rows are looked up by id below, so the fragment must have inflated before any click.
        Screens.idleUntil("the user tab", 20, () -> main.findViewById(R.id.message_Row) != null);
        Intent toLogin = null;
        // Logged out, every row opens the login.
        for (int row : new int[] { R.id.info_Btn, R.id.advices_Btn, R.id.message_Row, R.id.feedback_Row,
                R.id.agree_Row, R.id.About_Row, R.id.update_Row }) {
            main.findViewById(row).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent and not an earlier one.
            toLogin = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
            assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        // The last row's intent is reused to build the login screen, as the app would have started
        // it.
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.loginName_Edit)).setText("13800000008");
        ((EditText) login.findViewById(R.id.password_Edit)).setText("pass8");
        login.findViewById(R.id.loginBtn).performClick();
        // Peeks rather than pops, so the intent stays queued for the MainActivity built on the
        // next line.
        Screens.idleUntil("login", 20, () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.Btn_tab_user).performClick();
        // The text comes from the server's data, so its presence shows the tab has loaded after
        // the login and not just inflated.
        Screens.idleUntil("the user tab", 20, () -> Screens.texts(home.getWindow().getDecorView()).contains("周末美食节 全城五折"));
        return home;
    }

    @Test
    public void userTabShowsTheLoggedInUserTheActivityTitleAndTheVersion() throws Exception {
        Activity home = loggedInUserTab();
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("13800000008"));
        // The installed version is 1, which is why the update test publishes 2 and 3 as newer
        // versions.
        assertTrue(texts.toString(), texts.contains("当前版本：1"));
        // With no unread notice the mark is hidden but keeps its space; ZBHPushTest makes it
        // visible with a push.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.MsgMark).getVisibility());
    }

    @Test
    public void termsAndAboutOpenTheServersPagesInTheInnerWeb() throws Exception {
        Activity home = loggedInUserTab();
        String[][] rows = { { "agree", "http://app-api.example/page/terms", "用户协议" },
                { "About", "http://app-api.example/page/about", "关于我们" } };
        for (String[] row : rows) {
            // Maps the row's short name to its view id: "agree" clicks the terms row and anything
            // else the about row.
            home.findViewById(row[0].equals("agree") ? R.id.agree_Row : R.id.About_Row).performClick();
            Screens.idleUntil(row[0], 20, () -> shadowOf(home).peekNextStartedActivity() != null);
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(row[1], web.getStringExtra(InnerWebActivity.KEY_URL));
            Activity page = Robolectric.buildActivity(InnerWebActivity.class, web).setup().get();
            // Checks that the page's WebView loaded the same URL the intent carried, not just that
            // the extra was set.
            assertEquals(row[1], shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            // Fetches the URL straight from the server to prove the page exists and carries the
            // expected title text.
            try (InputStream in = new URL(row[1]).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(row[2]));
            }
        }
    }

    /** The update row: a newer version shows the dialog; the download installs only this app's own signed package. */
    @Test
    public void updateRowDownloadsAndInstallsOnlyAPackageOfThisApp() throws Exception {
        Activity home = loggedInUserTab();
        PackageManager pm = home.getPackageManager();
        String pkg = home.getPackageName();
        Signature ours = new Signature("0a0b0c"), theirs = new Signature("0d0e0f");
        // Gives the installed app the signature ours, which the downloaded archive's signature is
        // compared against.
        shadowOf(pm).getInternalMutablePackageInfo(pkg).signatures = new Signature[] { ours };
        // The path the app saves the download to; setPackageArchiveInfo below must use the same
        // path or the app finds no info for it.
        String apk = new File(Environment.getExternalStorageDirectory(), "com/ellaza/zbh/cache/app/zbhui.apk").getAbsolutePath();

        // No newer version: nothing shows.
        home.findViewById(R.id.update_Row).performClick();
        // Waits until the latest dialog, opened while the check ran, has closed, so the check has
        // finished before asserting.
        Screens.idleUntil("the check", 20, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(updateDialogShown());

        // Robolectric cannot parse an archive: getPackageArchiveInfo returns what is registered for the path.
        byte[] v2 = "zbhui version 2".getBytes(StandardCharsets.UTF_8);
        ApiServer.startOnce().publishVersion(2, 1, v2);
        // Same package name and same signature as the installed app, so this download must be
        // accepted.
        shadowOf(pm).setPackageArchiveInfo(apk, archive(pkg, ours));
        Dialog dialog = clickUpdate(home);
        assertEquals(View.GONE, dialog.findViewById(R.id.LaterBtn).getVisibility()); // flag 1: forced
        dialog.findViewById(R.id.PromptlyBtn).performClick();
        Screens.idleUntil("install", 30, () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file holds exactly the bytes published for version 2.
        assertArrayEquals(v2, java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // Same package name, another signature: refused and deleted.
        ApiServer.startOnce().publishVersion(3, 0, "zbhui version 3".getBytes(StandardCharsets.UTF_8));
        // Version 3 is published with flag 0, so the dialog also offers the later button.
        shadowOf(pm).setPackageArchiveInfo(apk, archive(pkg, theirs));
        dialog = clickUpdate(home);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.LaterBtn).getVisibility());
        dialog.findViewById(R.id.PromptlyBtn).performClick();
        Screens.idleUntil("refusal", 30, () -> "抱歉，下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no install activity was started for the refused archive.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertFalse(new File(apk).exists());
    }

    /**
     * Builds the PackageInfo that getPackageArchiveInfo returns for the download path, with one
     * signature.
     */
    public static PackageInfo archive(String pkg, Signature sig) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] { sig };
        return info;
    }

    /**
     * Looks through every dialog shown so far, not just the latest, for an UpdateDialog that is
     * still showing.
     */
    public static boolean updateDialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof com.ellaza.zbhui.app.widget.dialog.UpdateDialog && d.isShowing()) return true;
        return false;
    }

    /**
     * Clicks the update row and waits for the update dialog; it assumes that dialog is then the
     * latest one shown.
     */
    private static Dialog clickUpdate(Activity home) {
        home.findViewById(R.id.update_Row).performClick();
        Screens.idleUntil("the update dialog", 20, UserFragmentTest::updateDialogShown);
        return ShadowDialog.getLatestDialog();
    }
}
