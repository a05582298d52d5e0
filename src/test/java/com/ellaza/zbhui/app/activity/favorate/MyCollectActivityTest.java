/*
 * Collects coupons and tips for the logged-in user straight over HTTP, then opens My Collect from
 * the offers tab and checks both pages: the coupon list with its unused and expired states, a
 * coupon's QR image decoded back to its key, the tab indicator's width and slide, and a promotion
 * row opening its page. Collecting happens before the screen opens, so its first load already
 * holds the items.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.find;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.next;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.offersTab;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCollectActivityTest extends AppTest {

    /** Sends collect_coll for the logged-in user as the collect buttons do. */
    static void collect(String type, String... ids) throws Exception {
        for (String id : ids) {
            try (InputStream in = new URL("http://app-api.example/shop/api/collect_coll?uid="
                    + user.get("uid").getAsString() + "&itemId=" + id + "&type=" + type).openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":200"));
            }
        }
    }

    @Test
    public void couponsShowTheirQrAndPromotionsOpenTheirPage() throws Exception {
        Activity main = offersTab();
        collect("4", "201", "204");
        collect("5", "2", "4");
        main.findViewById(R.id.ll_myCollect).performClick();
        Activity my = next(main);
        ViewPager pager = (ViewPager) my.findViewById(R.id.viewpager);
        View root = my.getWindow().getDecorView();
        Screens.idleUntil("the coupons", 30, () -> Screens.texts(pager.getChildAt(0)).containsAll(Arrays.asList(
                "店铺：一品小厨", "10", "满50元可用", "未使用", "店铺：老街茶馆", "8", "已过期")));
        assertEquals(0, pager.getCurrentItem());
        TextView money = find(pager.getChildAt(0), ListView.class).findViewById(R.id.tv_money);
        // The first coupon row's amount must be drawn in opaque colour 0xFF0090FF.
        assertEquals(0xFF0090FF, money.getCurrentTextColor());

        // a coupon shows its QR code, drawn by the server from its key
        ((View) money.getParent().getParent()).performClick();
        Activity two = next(my);
        ImageView qr = (ImageView) two.findViewById(R.id.img_two_code);
        Screens.idleUntil("the QR image", 30, () -> qr.getDrawable() instanceof BitmapDrawable
                && shadowOf(qr.getDrawable()).getCreatedFromResId() != R.drawable.image_loading);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The bitmap's pixels are decoded with ZXing and must give coupon 201's key, so the
        // picture really encodes that coupon.
        assertEquals("ZBH-COUPON-201", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());

        // the promotions tab: the collected tips, newest first; a row opens its page
        my.findViewById(R.id.pushInfo_tv).performClick();
        assertEquals(1, pager.getCurrentItem());
        // the indicator, half the screen wide, slides under the second tab
        View indicator = my.findViewById(R.id.indicator);
        Transformation end = new Transformation();
        // The slide is stepped by hand: initialized with unit sizes, started at time 0 and sampled
        // at 1000 ms, then index 2 of the 3x3 matrix values gives the x translation.
        indicator.getAnimation().initialize(1, 1, 1, 1);
        indicator.getAnimation().setStartTime(0);
        indicator.getAnimation().getTransformation(1000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        assertEquals(root.getWidth() / 2, indicator.getLayoutParams().width);
        // With half-width tabs the end offset equals half the root width, e.g. 240 on a 480-wide
        // window, within 0.5 pixel.
        assertEquals(root.getWidth() / 2, m[2], 0.5);
        Screens.idleUntil("the promotions", 30, () -> Screens.texts(root).containsAll(Arrays.asList(
                "洗衣首单免费取送", "老街茶馆下午茶")));
        ListView list = null;
        // The promotions page is found by its content rather than a fixed child index, then its
        // ListView is taken.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (Screens.texts(pager.getChildAt(i)).contains("洗衣首单免费取送")) list = find(pager.getChildAt(i), ListView.class);
        // Clicking child 1 at position 1 must start an activity whose "KEY_URL" is the tip4 page.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity web = next(my);
        assertEquals("http://app-api.example/page/tip4", web.getIntent().getStringExtra("KEY_URL"));
    }
}
