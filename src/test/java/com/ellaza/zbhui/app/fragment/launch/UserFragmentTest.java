package com.ellaza.zbhui.app.fragment.launch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.launch.InnerWebActivity;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class UserFragmentTest {

    @Before
    public void server() {
        ApiServer.startOnce().reset();
    }

    /** From the start, logged out: tab 3, a row, LoginActivity, log in; returns the new main screen on tab 3. */
    public static Activity loggedInUserTab() throws Exception {
        ApiServer.startOnce().account("13800000008", "pass8");
        Activity main = AppStart.launch();
        main.findViewById(R.id.Btn_tab_user).performClick();
        Screens.idleUntil("the user tab", 20, () -> main.findViewById(R.id.message_Row) != null);
        main.findViewById(R.id.message_Row).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.loginName_Edit)).setText("13800000008");
        ((EditText) login.findViewById(R.id.password_Edit)).setText("pass8");
        login.findViewById(R.id.loginBtn).performClick();
        Screens.idleUntil("login", 20, () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.Btn_tab_user).performClick();
        Screens.idleUntil("the user tab", 20, () -> Screens.texts(home.getWindow().getDecorView()).contains("周末美食节 全城五折"));
        return home;
    }

    @Test
    public void userTabShowsTheLoggedInUserTheActivityTitleAndTheVersion() throws Exception {
        Activity home = loggedInUserTab();
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        System.out.println(texts);
        assertTrue(texts.toString(), texts.contains("13800000008"));
        assertTrue(texts.toString(), texts.contains("当前版本：1"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.MsgMark).getVisibility());
    }
}
