/*
 * Drives the change-password screen from the profile screen of a logged-in account, then checks
 * the result by logging in again with each password. open() creates the account on the stub server
 * and at the gateway, logs in, opens the profile and follows its password button. The profile
 * screen is kept in material so a test can log out from it after the change.
 */
package com.ellaza.zbhui.app.activity.user;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePwdActivityTest extends Account {

    /**
     * Profile screen that opened the password screen; the first test logs out through its right
     * nav text once the change is done.
     */
    private MaterialActivity material;

    private ChangePwdActivity open() throws Exception {
        server.account("13800000006", "old1");
        Account.gatewayAccount("13800000006", "old1");
        material = MaterialActivityTest.open(Account.login("13800000006", "old1"), "13800000006");
        Account.click(material, R.id.pwd_Btn);
        return Account.next(material, ChangePwdActivity.class);
    }

    /**
     * Login result code for the fixed test phone; the tests treat 200 as a successful login.
     */
    private static int loginCode(String password) throws Exception {
        return Account.loginCode("13800000006", password);
    }

    @Test
    public void newPasswordOnServerAndGatewayKeptForPortalAndLogoutOldOneNoLongerLogsIn() throws Exception {
        ChangePwdActivity c = open();
        Account.type(c, R.id.pwd_Edit_old, "old1");
        Account.type(c, R.id.pwd_Edit, "new2");
        Account.type(c, R.id.pwd_Edit2, "new2");
        Account.click(c, R.id.submitBtn);
        Screens.idleUntil("changed", 30, c::isFinishing);
        Account.awaitGateway("13800000006", "new2");
        assertEquals("0", Account.staLogin(material));
        Account.click(material, R.id.nav_right_txt);
        Account.next(material, LoginActivity.class);
        assertEquals(200, loginCode("new2"));
        // The old password must now be refused, so any code other than 200 passes.
        assertTrue(loginCode("old1") != 200);
    }

    @Test
    public void theThreeEmptyChecksMismatchAndWrongOldPassword() throws Exception {
        ChangePwdActivity c = open();
        assertEquals("原密码不能为空", Account.toastAfter(c, R.id.submitBtn));
        Account.type(c, R.id.pwd_Edit_old, "old1");
        assertEquals("新密码不能为空", Account.toastAfter(c, R.id.submitBtn));
        Account.type(c, R.id.pwd_Edit, "new2");
        assertEquals("再次输入密码不能为空", Account.toastAfter(c, R.id.submitBtn));
        Account.type(c, R.id.pwd_Edit2, "new3");
        assertEquals("两次输入密码的密码不一致", Account.toastAfter(c, R.id.submitBtn));
        // Wrong old password, with the confirmation set back to the new one, so the old-password
        // check is the only one left to fail.
        Account.type(c, R.id.pwd_Edit_old, "wrong");
        Account.type(c, R.id.pwd_Edit2, "new2");
        assertEquals("原密码错误", Account.toastAfter(c, R.id.submitBtn));
        // The refused change leaves the old password working.
        assertEquals(200, loginCode("old1"));
    }
}
