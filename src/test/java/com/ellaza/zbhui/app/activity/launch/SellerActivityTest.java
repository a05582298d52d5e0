/*
 * Covers SellerActivity. Opened from the first page of the home banner, it shows the shop with its
 * columns and product sections. Tapping a product starts CircumDetailActivity with the product id,
 * and tapping a column starts RecreationActivity with the column bean. The second test opens shop
 * 5 on a short screen and scrolls its list to check that the promotions title row is still drawn
 * after scrolling back up.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.activity.circum.CircumDetailActivity;
import com.ellaza.zbhui.app.activity.recreation.RecreationActivity;
import com.ellaza.zbhui.app.bean.HomeColumnBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SellerActivityTest extends AppTest {

    @Test
    public void bannerOpensTheShopWithColumnsAndProductSections() throws Exception {
        Activity home = home();
        // The pager's first attached child is tapped, which at start is the first banner page.
        Taps.tap(Taps.find(home.findViewById(R.id.imgRollView), ViewPager.class).getChildAt(0));
        Activity seller = Taps.follow(home, SellerActivity.class);
        // The wait covers a product, a column and the shop name together before the full text list
        // is read.
        Screens.idleUntil("the shop", 30, () -> Taps.shows(seller, "东坡肉") && Taps.shows(seller, "看电影")
                && Taps.shows(seller, "一品小厨"));
        List<String> texts = Screens.texts(seller.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("周边惠", "一品小厨", "餐饮美食", "招牌菜", "西湖醋鱼", "主食", "片儿川")));
        Taps.tap(seller, "西湖醋鱼");
        // 102 is the id the server gives 西湖醋鱼; 0 would mean the extra is missing.
        assertEquals(102, Taps.follow(seller, CircumDetailActivity.class).getIntent().getIntExtra("KEY_ID", 0));
        Taps.tap(seller, "看电影");
        HomeColumnBean column = (HomeColumnBean) Taps.follow(seller, RecreationActivity.class).getIntent().getSerializableExtra("KEY_DATA");
        assertEquals("看电影", column.getTitle());
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void promotionsTitleStaysWhenScrolledBackUp() throws Exception {
        Activity home = AppStart.launch();
        Activity seller = Robolectric.buildActivity(SellerActivity.class,
                new Intent(home, SellerActivity.class).putExtra("KEY_SID", "5")).setup().get();
        ListView list = (ListView) seller.findViewById(R.id.listview);
        // the fixed rows and shop 5's two sections of one promotion each
        Screens.idleUntil("the shop", 30, () -> list.getCount() == 14 && Taps.shows(seller, "悦读书吧"));
        // down to the products' title row (position 7), on to the last product and back up
        list.setSelection(7);
        Screens.idleUntil("the title row", 5, () -> Taps.shows(seller, "优惠推荐"));
        list.setSelection(list.getCount() - 1);
        // A first visible position past 7 proves the list scrolled, not just that the bottom row
        // fit on screen.
        Screens.idleUntil("the bottom", 5, () -> list.getFirstVisiblePosition() > 7 && Taps.shows(seller, "咖啡买一送一"));
        list.setSelection(7);
        // Row 7 is back at the top, where the title row showed on the way down.
        Screens.idleUntil("the title row again", 5, () -> list.getFirstVisiblePosition() == 7);
        assertTrue(Screens.texts(seller.getWindow().getDecorView()).toString(), Taps.shows(seller, "优惠推荐"));
    }
}
