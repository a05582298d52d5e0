package com.ellaza.zbhui.app.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialActivityTest extends Account {

    /** Logged in, the "个人资料" row opens the profile, filled by user_info. */
    static MaterialActivity open(ActivityController<MainActivity> home, String phone) throws Exception {
        MaterialActivity m = Account.next(Account.userTab(home.get()), MaterialActivity.class);
        TextView shown = (TextView) m.findViewById(R.id.phone_txt);
        Screens.idleUntil("user_info", 30, () -> shown != null && phone.equals(shown.getText().toString()));
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** True when the drawable's centre is the red of the uploaded photo (JPEG, so roughly). */
    private static boolean isRed(Drawable d) {
        if (d == null) return false;
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    @Test
    public void photoBirthdayGenderNamesSavedAndShownOnTheUserTab() throws Exception {
        server.account("13800000004", "secret");
        ActivityController<MainActivity> home = Account.login("13800000004", "secret");
        MaterialActivity m = open(home, "13800000004");

        Account.click(m, R.id.head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.CameraBtn).performClick();
        Intent camera = Account.nextIntent(m);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String logo = "http://app-api.example/img/head1.png";
        ImageView head = (ImageView) m.findViewById(R.id.head_icon);
        Screens.idleUntil("the uploaded head shown", 30, () -> isRed(head.getDrawable()));

        Account.click(m, R.id.birthday_Btn);
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((DatePicker) birthday.findViewById(R.id.datePicker)).updateDate(1990, 4, 6);
        birthday.findViewById(R.id.nav_right_Btn).performClick();
        assertEquals("1990-5-6", text(m, R.id.birthday_txt));
        Account.click(m, R.id.gender_Btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.womanV).performClick();
        assertEquals("女", text(m, R.id.gender_txt));
        Account.type(m, R.id.trueName_Edit, "王小明");
        Account.type(m, R.id.userName_Edit, "小明");
        Account.click(m, R.id.submitBtn);
        Screens.idleUntil("saved", 30, m::isFinishing);

        JsonObject info = Account.http("/shop/api/user_info?u=" + MyApp.u).getAsJsonObject("data").getAsJsonObject("obj");
        assertEquals("王小明", info.get("trueName").getAsString());
        assertEquals(2, info.get("gender").getAsInt());
        assertEquals("1990-5-6", info.get("birthDay").getAsString());
        assertEquals(logo, info.get("img").getAsString());
        home.pause().resume();
        assertEquals("小明", text(home.get(), R.id.name_txt));
        assertEquals(logo, SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "KEY_LOGO"));
    }

    @Test
    public void emptyNameNicknameBirthday() throws Exception {
        server.account("13800000004", "secret");
        MaterialActivity m = open(Account.login("13800000004", "secret"), "13800000004");
        Account.type(m, R.id.trueName_Edit, "");
        assertEquals("请填写姓名", Account.toastAfter(m, R.id.submitBtn));
        Account.type(m, R.id.trueName_Edit, "王小明");
        Account.type(m, R.id.userName_Edit, " ");
        assertEquals("请填写昵称", Account.toastAfter(m, R.id.submitBtn));
        Account.type(m, R.id.userName_Edit, "小明");
        assertEquals("请选择生日", Account.toastAfter(m, R.id.submitBtn));
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        server.account("13800000004", "secret");
        MaterialActivity m = open(Account.login("13800000004", "secret"), "13800000004");
        Account.click(m, R.id.nav_right_txt);
        Account.next(m, LoginActivity.class);
        assertTrue(m.isFinishing());
        assertNull(MyApp.u);
        assertNull(SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "KEY_U"));
    }
}
