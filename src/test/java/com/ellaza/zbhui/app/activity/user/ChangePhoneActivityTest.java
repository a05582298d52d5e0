/*
 * Checks ChangePhoneActivity, opened from MaterialActivity for an account logged in through
 * Account's helpers. A valid SMS code and the right password move the account to the new phone on
 * the server, on the gateway, in the stored login and on the user tab. After that the gateway
 * login still succeeds, and the server accepts only the new name. The second test walks through
 * each rejection in the order the screen reports them. The material field keeps the
 * MaterialActivity so that the gateway login and the logout can run from it after
 * ChangePhoneActivity finishes.
 */
package com.ellaza.zbhui.app.activity.user;

import android.widget.TextView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.util.MD5Util;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePhoneActivityTest extends Account {

    private MaterialActivity material;

    /**
     * Opens MaterialActivity for the home, then its phone row; Account.next fails if the started
     * activity is not ChangePhoneActivity.
     */
    private ChangePhoneActivity open(ActivityController<MainActivity> home) throws Exception {
        material = MaterialActivityTest.open(home, "13800000005");
        Account.click(material, R.id.phone_Btn);
        return Account.next(material, ChangePhoneActivity.class);
    }

    @Test
    public void smsCodeBindsTheNewPhoneOnServerGatewayUserTabAndStoredLogin() throws Exception {
        // The account exists both on the server and on the gateway before login, so the change has
        // to update both.
        server.account("13800000005", "secret");
        Account.gatewayAccount("13800000005", "secret");
        ActivityController<MainActivity> home = Account.login("13800000005", "secret");
        ChangePhoneActivity c = open(home);
        Account.type(c, R.id.cellPhone_Edit, "13700000005");
        Account.click(c, R.id.getinpcode_Btn);
        // The SMS request shows a dialog, and its closing marks the reply.
        Screens.idleUntil("the sms reply", 30, () -> !ShadowDialog.getLatestDialog().isShowing());
        // The code is read back from the server for the new phone.
        Account.type(c, R.id.inpcode_Edit, server.smsCode("13700000005"));
        Account.type(c, R.id.password_Edit, "secret");
        Account.click(c, R.id.submitBtn);
        Screens.idleUntil("bound", 30, c::isFinishing);
        // The gateway may be updated after the screen finishes, so the test polls for it.
        Account.awaitGateway("13700000005", "secret");
        assertEquals("13700000005", SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "KEY_CELLPHONE"));
        // Pausing and resuming the home makes the user tab show the new phone.
        home.pause().resume();
        assertEquals("13700000005", ((TextView) home.get().findViewById(R.id.phone_txt)).getText().toString());
        // "0" is the gateway code the test expects for a login with the stored credentials after
        // the change.
        assertEquals("0", Account.staLogin(material));
        Account.click(material, R.id.nav_right_txt);
        Account.next(material, LoginActivity.class);
        // 200 for the new name and any other code for the old one show the account was moved, not
        // copied.
        assertEquals(200, Account.loginCode("13700000005", "secret"));
        assertTrue(Account.loginCode("13800000005", "secret") != 200);
    }

    @Test
    public void emptyOrUsedPhoneWrongCodeEmptyOrWrongPassword() throws Exception {
        server.account("13800000005", "secret");
        server.account("13700000006", "other");
        ChangePhoneActivity c = open(Account.login("13800000005", "secret"));
        // Empty phone is the first check, then a phone another account already holds.
        assertEquals("手机号码不能为空", Account.toastAfter(c, R.id.getinpcode_Btn));
        Account.type(c, R.id.cellPhone_Edit, "13700000006");
        assertEquals("该手机号已被使用", Account.toastAfter(c, R.id.getinpcode_Btn));
        Account.type(c, R.id.cellPhone_Edit, "13700000005");
        Account.click(c, R.id.getinpcode_Btn);
        Screens.idleUntil("the sms reply", 30, () -> !ShadowDialog.getLatestDialog().isShowing());
        // With no code typed, submit stops at the code check before the password is looked at.
        assertEquals("请输入正确的验证码", Account.toastAfter(c, R.id.submitBtn));
        Account.type(c, R.id.inpcode_Edit, server.smsCode("13700000005"));
        assertEquals("请输入密码", Account.toastAfter(c, R.id.submitBtn));
        Account.type(c, R.id.password_Edit, "wrong");
        // The password is checked only once the code is right.
        assertEquals("密码错误", Account.toastAfter(c, R.id.submitBtn));
        // the server checks the code (the app no longer compares the one the SMS reply carries)
        Account.type(c, R.id.inpcode_Edit, "x" + server.smsCode("13700000005"));
        Account.type(c, R.id.password_Edit, "secret");
        // The correct password with a prefixed code leaves only the code check to fail.
        assertEquals("验证码错误", Account.toastAfter(c, R.id.submitBtn));
    }
}
