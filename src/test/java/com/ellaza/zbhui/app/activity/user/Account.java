package com.ellaza.zbhui.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the account screens from the start; the account tests' base (test helper). */
abstract class Account extends AppTest {

    final ApiServer server = ApiServer.startOnce();

    /** The start (or the given home), then the "我的" tab's "个人资料" row. */
    static Activity userTab(Activity main) throws Exception {
        Activity home = main != null ? main : AppStart.launch();
        home.findViewById(R.id.Btn_tab_user).performClick();
        Screens.idleUntil("the user tab", 30, () -> home.findViewById(R.id.info_Btn) != null);
        home.findViewById(R.id.info_Btn).performClick();
        return home;
    }

    /** Waits until from starts an activity, checks its class and builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent started = nextIntent(from);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Waits until from starts an activity; its intent. */
    static Intent nextIntent(Activity from) {
        Intent[] started = new Intent[1];
        Screens.idleUntil("an activity", 30, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps and waits until a new toast shows; returns its text. */
    static String toastAfter(Activity a, int id) {
        int before = ShadowToast.shownToastCount();
        click(a, id);
        Screens.idleUntil("a toast", 30, () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the start: the user tab's first row opens the login screen; logs in and returns the new home's controller. */
    static ActivityController<MainActivity> login(String name, String password) throws Exception {
        LoginActivity login = next(userTab(null), LoginActivity.class);
        type(login, R.id.loginName_Edit, name);
        type(login, R.id.password_Edit, password);
        click(login, R.id.loginBtn);
        return nextController(login, MainActivity.class);
    }

    /** A request to the stand-in as the app would send it; the JSON reply. */
    static JsonObject http(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("zbh.bind", "127.0.0.1")
                + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Login as the server checks it (user_login); its code. */
    static int loginCode(String loginName, String password) throws Exception {
        return http("/shop/api/user_login?loginName=" + loginName + "&password=" + MD5Util.toMD5(password)).get("code").getAsInt();
    }

    /** The venue portal login as the app sends it, with the stored login (staLogin at shop 1's AP); the gateway's code. */
    static String staLogin(Activity a) {
        String[] code = new String[1];
        AsyncHttpClientUtil.getInstance(a).loadStaLogin("10.9.8.20", "AABBCC001122", "0208D2000001", "10.9.8.1", "zbh-ac",
                new DefaultAsyncCallback(a) {
                    @Override
                    public void onSuccess(String s) {
                        code[0] = JsonParser.parseString(s).getAsJsonObject().get("code").getAsString();
                    }
                });
        Screens.idleUntil("the gateway's answer", 30, () -> code[0] != null);
        return code[0];
    }

    /** The gateway account, as staLogin would check it (null when none). */
    static JsonObject gateway(String loginName) throws Exception {
        JsonObject accounts = http("/admin/state").getAsJsonObject("data").getAsJsonObject("gatewayAccounts");
        return accounts.has(loginName) ? accounts.getAsJsonObject(loginName) : null;
    }

    /** Makes the gateway account directly (what register's saveAppUserInfo would have made). */
    static void gatewayAccount(String loginName, String loginPass) throws Exception {
        http("/portal/saveAppUserInfo?loginName=" + loginName + "&loginPass=" + loginPass);
    }

    /** Waits until the gateway holds loginName with the password loginPass. */
    static void awaitGateway(String loginName, String loginPass) {
        Screens.idleUntil("the gateway account " + loginName, 30, () -> {
            JsonObject acc = gateway(loginName);
            return acc != null && loginPass.equals(acc.get("loginPass").getAsString());
        });
    }
}
