/*
 * Robolectric tests of the start screen when the device counts as connected at a venue. The screen
 * shows that venue's shop, which can be a menu that builds an order at the table, a shop whose
 * products are promotions, or a news shop of notices. connectedHome picks the venue through
 * ShopInfo.sellerCode before launch and waits for the given texts; row and tap find a product
 * row's buttons, press them and wait for the redraw.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConnectHomeFragmentTest extends AppTest {

    /** MainActivity started at the venue whose AP has this MAC, as the Wi-Fi login leaves it, once it shows these texts. */
    public static Activity connectedHome(String sellerCode, String... shows) throws Exception {
        // Set before AppStart.launch, so the screen starts already tied to that venue. The field
        // is static, so the value stays after the call.
        ShopInfo.sellerCode = sellerCode;
        Activity home = AppStart.launch();
        Screens.idleUntil("the connected home", 30, () -> Arrays.stream(shows).allMatch(s -> Taps.shows(home, s)) && Taps.shows(home, "看电影"));
        return home;
    }

    static View row(Activity a, String title) {
        View v = Taps.text(a.getWindow().getDecorView(), title);
        while (v.findViewById(R.id.add_img) == null) v = (View) v.getParent();
        return v;
    }

    static void tap(View v) {
        v.performClick();
        // Waits until no layout is pending, so the next lookup reads the row's redrawn count.
        Screens.idleUntil("the redraw", 5, () -> !v.isLayoutRequested());
    }

    @Test
    public void picksAndOrdersAtTheTable() throws Exception {
        JsonObject user = ApiServer.startOnce().account("13800000001", "secret");
        // MyApp.u is set to the new account's id before launch, and the stored order is later
        // checked to carry that id.
        MyApp.u = user.get("u").getAsString();
        Activity home = connectedHome("02:08:D2:00:00:01", "东坡肉", "一品小厨");
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一品小厨", "招牌菜", "西湖醋鱼", "主食")));
        home.findViewById(R.id.order_icon).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // Each pick is a three-character title plus a sign: + taps add_img and - taps minus_img.
        // The sequence leaves 东坡肉 at 1 (+1 +1 -1) and 片儿川 at 2, which match the x1 and x2 lines in
        // the order dialog.
        for (String pick : new String[] { "东坡肉+", "东坡肉+", "东坡肉-", "片儿川+", "片儿川+" })
            tap(row(home, pick.substring(0, 3)).findViewById(pick.endsWith("+") ? R.id.add_img : R.id.minus_img));
        assertEquals("2", ((android.widget.TextView) row(home, "片儿川").findViewById(R.id.num_img)).getText().toString());
        home.findViewById(R.id.order_icon).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order.isShowing());
        List<String> lines = Screens.texts(order.getWindow().getDecorView());
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("东坡肉", "x1", "片儿川", "x2", "￥74.00")));
        order.findViewById(R.id.SubmitBtn).performClick();
        // Submitting without a desk number only shows a toast, and the same dialog is then used
        // with desk 8.
        assertEquals("请输入桌号", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.deskNo_Edit)).setText("8");
        order.findViewById(R.id.SubmitBtn).performClick();
        Screens.idleUntil("the order", 30, () -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's first stored order must hold the user id, shop id 1 and the desk number.
        JsonObject stored = ApiServer.startOnce().orders().get(0);
        assertEquals(user.get("u").getAsString(), stored.get("u").getAsString());
        assertEquals("1", stored.get("sid").getAsString());
        assertEquals("8", stored.get("deskNo").getAsString());
        // After a successful order the row's count view is hidden again.
        assertEquals(View.INVISIBLE, row(home, "片儿川").findViewById(R.id.num_img).getVisibility());
    }

    /**
     * The small-screen qualifier makes the 17 rows too tall to fit at once. Scrolling to the end
     * therefore moves the products' title row out of view before the link into shop 5 arrives.
     */
    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void promotionsShopLinkedWhileScrolledDownShowsItsRows() throws Exception {
        Activity home = connectedHome("02:08:D2:00:00:01", "一品小厨");
        ListView list = (ListView) home.findViewById(R.id.listview);
        // the fixed rows and shop 1's three sections of four products
        Screens.idleUntil("shop 1's products", 30, () -> list.getCount() == 17);
        // down to the last product: the products' title row (position 7) is out of sight
        list.setSelection(list.getCount() - 1);
        Screens.idleUntil("the bottom", 5, () -> list.getFirstVisiblePosition() > 7 && Taps.shows(home, "龙井茶"));
        // a link into shop 5, whose products are promotions (proType 5)
        ((MainActivity) home).onNewIntent(new Intent(home, MainActivity.class).putExtra("KEY_SID", "5").putExtra("KEY_CHILD_TYPE", 0));
        Screens.idleUntil("shop 5's products", 30, () -> Taps.shows(home, "读书会") && Taps.shows(home, "咖啡买一送一"));
    }

    @Test
    public void newsShopShowsTitleAndContentOfEachNotice() throws Exception {
        Activity home = connectedHome("02:08:D2:00:00:03", "停水通知");
        assertTrue(Taps.shows(home, "周三9点至12点停水。"));
    }
}
