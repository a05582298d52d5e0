/*
 * Covers registration opened from the login screen: the captcha image, the SMS code and its
 * countdown, the terms link, the agree toggle that enables the register button, and the validation
 * toasts. open() waits for the captcha bitmap, checks its width and that no dialog is still
 * showing. The captcha and SMS code are read from the stub server. A successful registration is
 * checked on the device, through the user and the stored password, and by logging in directly over
 * HTTP.
 */
package com.ellaza.zbhui.app.activity.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistActivityTest extends Account {

    private RegistActivity open() throws Exception {
        LoginActivity login = Account.next(Account.userTab(null), LoginActivity.class);
        Account.click(login, R.id.regisBtn);
        RegistActivity reg = Account.next(login, RegistActivity.class);
        ImageView img = (ImageView) reg.findViewById(R.id.ImgCode);
        Screens.idleUntil("the captcha", 30, () -> img.getDrawable() instanceof BitmapDrawable);
        // The width confirms the decoded captcha bitmap is the image that was set.
        assertEquals(100, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        // No dialog is left showing once the captcha has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return reg;
    }

    @Test
    public void registerWithCaptchaAndSmsCodeOpensTheProfileAndMakesTheGatewayAccount() throws Exception {
        RegistActivity reg = open();
        Account.type(reg, R.id.phoneNum_Edit, "13900000002");
        Account.type(reg, R.id.imgCode_Edit, server.lastCaptcha());
        TextView sms = (TextView) reg.findViewById(R.id.SendSms_Btn);
        sms.performClick();
        // The button text switches to a countdown ending in that suffix, and the button is
        // disabled while it shows.
        Screens.idleUntil("the countdown", 30, () -> sms.getText().toString().endsWith("s后重新获取"));
        assertFalse(sms.isEnabled());

        Account.click(reg, R.id.agree_txt);
        // The terms link opens the in-app web screen with the page URL in KEY_URL.
        Intent terms = Account.nextIntent(reg);
        assertEquals("http://app-api.example/page/terms", terms.getStringExtra("KEY_URL"));
        assertTrue(terms.getComponent().getClassName().endsWith(".InnerWebActivity"));

        Account.click(reg, R.id.chooseBtn);
        // A single click on agree enables the register button.
        assertTrue(reg.findViewById(R.id.regisBtn).isEnabled());
        Account.type(reg, R.id.inpcode_Edit, server.smsCode("13900000002"));
        Account.type(reg, R.id.password_Edit, "pass1");
        Account.click(reg, R.id.regisBtn);
        Account.next(reg, MaterialActivity.class);
        assertNotNull(MyApp.u);
        assertEquals("pass1", com.ellaza.zbhui.app.util.SharedPreferencesUtil.read(reg, "loginPass"));
        Account.awaitGateway("13900000002", "pass1");
        // Logs in directly against the server API, which takes the MD5 of the password, to prove
        // the account exists with pass1.
        assertEquals("13900000002", Account.http("/shop/api/user_login?loginName=13900000002&password="
                + com.ellaza.zbhui.app.util.MD5Util.toMD5("pass1")).getAsJsonObject("data").getAsJsonObject("obj")
                .get("loginName").getAsString());
    }

    @Test
    public void wrongCaptchaEmptyFieldsAndTheAgreeToggle() throws Exception {
        RegistActivity reg = open();
        assertEquals("手机号码不能为空", Account.toastAfter(reg, R.id.SendSms_Btn));
        Account.type(reg, R.id.phoneNum_Edit, "13900000002");
        Account.type(reg, R.id.imgCode_Edit, "x" + server.lastCaptcha());
        assertEquals("图片验证码错误", Account.toastAfter(reg, R.id.SendSms_Btn));
        // A wrong captcha leaves the button text unchanged, so no countdown starts.
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.SendSms_Btn)).getText().toString());

        // The first click enables register and the second disables it; the third turns it back on
        // for the checks below.
        Account.click(reg, R.id.chooseBtn);
        Account.click(reg, R.id.chooseBtn);
        assertFalse(reg.findViewById(R.id.regisBtn).isEnabled());
        Account.click(reg, R.id.chooseBtn);
        assertEquals("验证码不能为空", Account.toastAfter(reg, R.id.regisBtn));
        Account.type(reg, R.id.inpcode_Edit, "000000");
        Account.type(reg, R.id.password_Edit, "pass1");
        // With every field filled, the wrong code is the only remaining failure.
        assertEquals("验证码错误", Account.toastAfter(reg, R.id.regisBtn));
        // No password is stored when registration is refused.
        assertNull(com.ellaza.zbhui.app.util.SharedPreferencesUtil.read(reg, "loginPass"));
    }
}
