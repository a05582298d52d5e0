/*
 * Walks the three password-recovery screens opened from the login screen: phone number, SMS code,
 * then new password. The first test takes the SMS code from the stub server and finishes on the
 * login screen. It waits for the gateway account to carry the new password, then logs in with it.
 * The second test checks each step's refusal toast and that a failed recovery leaves the old
 * password working.
 */
package com.ellaza.zbhui.app.activity.user;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FindPwd1ActivityTest extends Account {

    private FindPwd1Activity open() throws Exception {
        LoginActivity login = Account.next(Account.userTab(null), LoginActivity.class);
        Account.click(login, R.id.findpwd_Btn);
        return Account.next(login, FindPwd1Activity.class);
    }

    @Test
    public void phoneSmsCodeNewPasswordThenTheNewPasswordLogsIn() throws Exception {
        server.account("13800000003", "old");
        Account.gatewayAccount("13800000003", "old");
        FindPwd1Activity step1 = open();
        Account.type(step1, R.id.EditText_phone, "13800000003");
        Account.click(step1, R.id.Btn_submit);
        FindPwd2Activity step2 = Account.next(step1, FindPwd2Activity.class);
        // The code comes from the stub server, which holds what the SMS step generated for this
        // phone.
        Account.type(step2, R.id.EditText_acode, server.smsCode("13800000003"));
        Account.click(step2, R.id.Btn_submit);
        FindPwd3Activity step3 = Account.next(step2, FindPwd3Activity.class);
        Account.type(step3, R.id.EditText_pwd, "new1");
        Account.click(step3, R.id.Btn_submit);
        LoginActivity login = Account.next(step3, LoginActivity.class);
        // The new password must reach the gateway account before the login below relies on it.
        Account.awaitGateway("13800000003", "new1");

        Account.type(login, R.id.loginName_Edit, "13800000003");
        Account.type(login, R.id.password_Edit, "new1");
        Account.click(login, R.id.loginBtn);
        Account.next(login, com.ellaza.zbhui.app.activity.launch.MainActivity.class);
    }

    @Test
    public void emptyPhoneUnknownPhoneWrongCodeEmptyPassword() throws Exception {
        server.account("13800000003", "old");
        FindPwd1Activity step1 = open();
        assertEquals("请输入手机号码", Account.toastAfter(step1, R.id.Btn_submit));
        // A number with no account on the server draws the not-registered toast instead of
        // advancing.
        Account.type(step1, R.id.EditText_phone, "13800000009");
        assertEquals("该手机号未注册", Account.toastAfter(step1, R.id.Btn_submit));
        Account.type(step1, R.id.EditText_phone, "13800000003");
        Account.click(step1, R.id.Btn_submit);
        FindPwd2Activity step2 = Account.next(step1, FindPwd2Activity.class);
        // An empty code is refused on step two before anything moves on.
        assertEquals("请输入正确的验证码", Account.toastAfter(step2, R.id.Btn_submit));
        // the server checks the code with the new password (the app no longer compares the one the SMS reply carries)
        Account.type(step2, R.id.EditText_acode, "x" + server.smsCode("13800000003"));
        Account.click(step2, R.id.Btn_submit);
        FindPwd3Activity step3 = Account.next(step2, FindPwd3Activity.class);
        assertEquals("请输入密码", Account.toastAfter(step3, R.id.Btn_submit));
        Account.type(step3, R.id.EditText_pwd, "new1");
        // Only once a password is typed does the wrong code get checked, so step three is where it
        // fails.
        assertEquals("验证码错误", Account.toastAfter(step3, R.id.Btn_submit));
        // The failed reset leaves the old password accepted.
        assertEquals(200, Account.loginCode("13800000003", "old"));
    }
}
