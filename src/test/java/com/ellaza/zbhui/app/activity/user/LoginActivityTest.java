/*
 * Covers the login screen. It checks that a successful login stores the user and schedules the
 * clock alarms, checks the empty-field and wrong-password toasts, and checks the double-press
 * back-to-exit behaviour. The first test waits for the app to start ClockSetService with its
 * KEY_DATA extra. Robolectric only records started services, so the test then runs the service by
 * hand and reads the alarms it set through the shadow AlarmManager.
 */
package com.ellaza.zbhui.app.activity.user;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.service.ClockSetService;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends Account {

    @Test
    public void loginStoresTheUserOpensTheHomeAndSetsTheClocks() throws Exception {
        // The server's u value for the account is what the app must copy into MyApp.u after
        // logging in.
        String u = server.account("13800000001", "secret").get("u").getAsString();
        Account.login("13800000001", "secret");
        assertEquals(u, MyApp.u);
        assertEquals("13800000001", SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "KEY_LOGINNAME"));

        // A one-element array lets the lambda below hand the found intent out, since lambdas may
        // only capture effectively final locals.
        Intent[] service = new Intent[1];
        Screens.idleUntil("ClockSetService", 30,
                () -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                        && service[0].hasExtra("KEY_DATA"));
        // Runs the recorded service intent with flags 0 and start id 1, so its alarms are actually
        // scheduled.
        Robolectric.buildService(ClockSetService.class, service[0]).create().startCommand(0, 1);
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // seed clockSet: three times, every 1, 1 and 2 days (the list runs from the next one due, which the hour decides)
        assertEquals(Arrays.asList(1L, 1L, 2L), shadowOf(am).getScheduledAlarms().stream()
                .map(a -> a.getIntervalMs() / AlarmManager.INTERVAL_DAY).sorted().collect(Collectors.toList()));
    }

    @Test
    public void emptyFieldsAndWrongPassword() throws Exception {
        server.account("13800000001", "secret");
        LoginActivity login = Account.next(Account.userTab(null), LoginActivity.class);
        assertEquals("请输入账号", Account.toastAfter(login, R.id.loginBtn));
        Account.type(login, R.id.loginName_Edit, "13800000001");
        assertEquals("请输入密码", Account.toastAfter(login, R.id.loginBtn));
        Account.type(login, R.id.password_Edit, "wrong");
        assertEquals("账号或密码错误", Account.toastAfter(login, R.id.loginBtn));
        // A failed login leaves no user in memory and no stored password.
        assertNull(MyApp.u);
        assertNull(SharedPreferencesUtil.read(login, "loginPass"));
    }

    /**
     * System.exit is turned into an exception by a security manager (Java 17 allows it with a warning). The app's
     * System.currentTimeMillis is the real clock here (Robolectric does not shadow it in app code), hence the sleep.
     */
    @Test
    public void backTogglesTheExitToastAndASecondPressWithinTwoSecondsLeaves() throws Exception {
        LoginActivity login = Account.next(Account.userTab(null), LoginActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Toasts are counted from the current total, because earlier steps may already have shown
        // some.
        int toasts = ShadowToast.shownToastCount();
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // 2.1 seconds puts the second press outside the two-second window, so it shows the exit
        // toast again instead of leaving.
        Thread.sleep(2100);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Every permission check passes so the test keeps running; only exit is turned into an
        // exception carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkPermission(Permission p, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // This third press comes right after the second, inside the window, so the app kills
            // its process and calls System.exit(0).
            login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit-blocking manager.
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(login.isFinishing());
        // The exiting press shows no further toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }
}
