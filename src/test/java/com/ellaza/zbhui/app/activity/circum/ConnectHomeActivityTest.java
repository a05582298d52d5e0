/*
 * Opens a shop page by sid the way a circum list row would, checks that a service shop lists its
 * sections and that a product row opens its detail, and that a second shop's product rows show no
 * add control.
 */
package com.ellaza.zbhui.app.activity.circum;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConnectHomeActivityTest extends AppTest {

    /** The shop page as the circum list opens it (a shop row puts KEY_SID), once it shows its product and title. */
    static Activity open(Activity from, String sid, String product, String title) {
        // Only the "KEY_SID" extra is set; the page counts as loaded when the product, the title
        // and "看电影" all show.
        Intent i = new Intent(from, ConnectHomeActivity.class).putExtra("KEY_SID", sid);
        Activity shop = Robolectric.buildActivity(ConnectHomeActivity.class, i).setup().get();
        Screens.idleUntil("the shop " + sid, 30, () -> Taps.shows(shop, product) && Taps.shows(shop, title)
                && Taps.shows(shop, "看电影"));
        return shop;
    }

    @Test
    public void serviceShopShowsItsSectionsReadOnly() throws Exception {
        Activity home = AppStart.launch();
        Activity shop = open(home, "4", "衬衫干洗", "清泉洗衣");
        List<String> texts = Screens.texts(shop.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("清泉洗衣", "洗护服务", "羽绒服清洗", "上门服务", "上门取送")));
        // Tapping this product row must start a detail whose "KEY_ID" is 402.
        Taps.tap(shop, "羽绒服清洗");
        assertEquals(402, Taps.follow(shop, CircumDetailActivity.class).getIntent().getIntExtra("KEY_ID", 0));
        // A second shop is opened from the same home activity; isShown on add_img is false if the
        // view or any ancestor is not visible.
        shop = open(home, "1", "东坡肉", "一品小厨");
        // read only: no +/- on the product rows
        assertFalse(shop.findViewById(R.id.add_img).isShown());
    }
}
