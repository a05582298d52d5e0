/*
 * Checks the update check MainActivity runs at start. With nothing newer published, no dialog
 * appears. After ApiServer publishes version 2, the next start shows the update dialog with its
 * later button visible. The downloaded archive reports another app's package name with the same
 * signature as the app, and confirming the update ends in the failure toast with no activity
 * started.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubs.ApiServer;

import static com.ellaza.zbhui.app.fragment.launch.UserFragmentTest.archive;
import static com.ellaza.zbhui.app.fragment.launch.UserFragmentTest.updateDialogShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update check MainActivity runs at start. */
public class MainActivityUpdateTest extends AppTest {

    @Test
    public void startShowsANewerVersionAndRefusesAPackageOfAnotherApp() throws Exception {
        Activity home = AppStart.launch();
        Screens.idleUntil("the home", 30, () -> Screens.texts(home.getWindow().getDecorView()).contains("一品小厨"));
        assertFalse(updateDialogShown());

        PackageManager pm = home.getPackageManager();
        // The app's package gets one signature and the archive reports that same one, so the
        // refusal can come only from the differing package name.
        Signature ours = new Signature("0a0b0c");
        shadowOf(pm).getInternalMutablePackageInfo(home.getPackageName()).signatures = new Signature[] { ours };
        // The path where the downloaded package is expected; the archive info is registered under
        // this exact absolute path.
        String apk = new File(Environment.getExternalStorageDirectory(), "com/ellaza/zbh/cache/app/zbhui.apk").getAbsolutePath();
        ApiServer.startOnce().publishVersion(2, 0, "another app".getBytes(StandardCharsets.UTF_8));
        shadowOf(pm).setPackageArchiveInfo(apk, archive("com.example.other", ours));

        // The second launch runs the start check again, now seeing version 2.
        Activity again = AppStart.launch();
        Screens.idleUntil("the update dialog", 30, () -> updateDialogShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.LaterBtn).getVisibility());
        dialog.findViewById(R.id.PromptlyBtn).performClick();
        Screens.idleUntil("refusal", 30, () -> "抱歉，下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
        // No activity started means the package was not handed on for install.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
